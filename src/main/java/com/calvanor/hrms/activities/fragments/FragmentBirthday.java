/*
 * Requests the upcoming birthday list from the server and shows it in a RecyclerView. onCreateView
 * inflates fragment_birthday, resets the static context and preferences from the attached
 * fragment, and calls callAsyncTask. That method builds the request fields from stored credentials
 * and starts a FragmentAsynctask. When the task calls onTaskDone, populateList binds the received
 * list to BirthDayAdapter inside the view that was captured for that request.
 */
package com.calvanor.hrms.activities.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.beans.BirthDayList;
import com.calvanor.hrms.adapters.BirthDayAdapter;
import com.calvanor.hrms.myutils.FragmentAsynctask;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentBirthday extends Fragment {

    static Context context;
    static SharedPreferences preferences;

    RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    ArrayList<BirthDayList> birthList;


    /**
     * Context and preferences are static and shared by all instances. callAsyncTask reads them;
     * onCreateView sets them again, since a fragment the system restores skips newInstance.
     */
    public static FragmentBirthday newInstance(Context con) {
        Bundle args = new Bundle();
        context = con;

        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);
        FragmentBirthday fragment = new FragmentBirthday();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_birthday, container, false);
        // Must run before callAsyncTask, which reads the request fields from these preferences.
        // Setting them here covers a fragment the system recreated without calling newInstance.
        context = getContext();
        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);
        callAsyncTask(view);
        return view;
    }

    private void callAsyncTask(final View view) {
        // The company id, employee id and token come from the "myoffice" preferences. An entry
        // that is missing is sent as an empty string rather than left out.
        HashMap<String, String> values = new HashMap<>();

        values.put("company_id", preferences.getString("company_unique_id", ""));
        values.put("employee_id", preferences.getString("employee_id", ""));
        values.put("api_token", preferences.getString("api_token", ""));

        // The anonymous callback captures the view inflated in onCreateView, so the list is placed
        // into the layout that made this request.
        FragmentAsynctask asynctask = new FragmentAsynctask(new FragmentCallback() {
            @Override
            public void onTaskDone(ArrayList<BirthDayList> birthDays) {
                populateList(view, birthDays);
            }
        }, getContext(), "upcoming_birthday", "Dashboard1", "POST", values);
        asynctask.execute();
    }

    private void populateList(final View view, ArrayList<BirthDayList> birthDays) {

        // The layout manager and adapter are created when the results arrive, so the list stays
        // without an adapter until onTaskDone is called.
        recyclerView = view.findViewById(R.id.birthdayRecyclerView);
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        BirthDayAdapter adapter = new BirthDayAdapter(birthDays, context);
        recyclerView.setAdapter(adapter);

    }

    /**
     * The FragmentAsynctask constructor used above takes this fragment's own callback type, whose
     * onTaskDone receives the birthday list.
     */
    public interface FragmentCallback {
        // you can define any parameter as per your requirement
        void onTaskDone(ArrayList<BirthDayList> birthDaysBeans);
    }

}
