/*
 * Requests the holiday list from the server and shows it in the shared RecyclerView layout.
 * onCreateView resets the static context and preferences from the attached fragment, then calls
 * callAsyncTask, which sends the stored company id, employee id and token through a
 * FragmentAsynctask. When the task calls onTaskDone with the holiday beans, populateList binds
 * them through HolidayAdapter inside the view captured for that request.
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
import com.calvanor.hrms.activities.fragments.beans.HolidaysBean;
import com.calvanor.hrms.adapters.HolidayAdapter;
import com.calvanor.hrms.myutils.FragmentAsynctask;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentHoliday extends Fragment {

    static Context context;
    static SharedPreferences preferences;

    RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;


    /**
     * Context and preferences are static, so every instance uses the values from the latest
     * newInstance call or view creation.
     */
    public static FragmentHoliday newInstance(Context con) {
        Bundle args = new Bundle();
        context = con;

        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);
        FragmentHoliday fragment = new FragmentHoliday();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        // Must come before callAsyncTask, which reads the credentials from these preferences. A
        // fragment the system recreated has not gone through newInstance.
        context = getContext();
        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);
        callAsyncTask(view);
        return view;
    }

    private void callAsyncTask(final View view) {
        HashMap<String, String> values = new HashMap<>();

        // Missing entries in the "myoffice" preferences are sent as empty strings.
        values.put("company_id", preferences.getString("company_unique_id", ""));
        values.put("employee_id", preferences.getString("employee_id", ""));
        values.put("api_token", preferences.getString("api_token", ""));

        // The callback captures the view inflated in onCreateView, so the results go into the
        // layout that made this request.
        FragmentAsynctask asynctask = new FragmentAsynctask(new FragmentCallback() {
            @Override
            public void onTaskDone(ArrayList<HolidaysBean> holidaysBeans) {
                populateList(view, holidaysBeans);
            }
        }, getContext(), "holidays", "Dashboard1", "POST", values);
        asynctask.execute();

    }

    private void populateList(final View view, ArrayList<HolidaysBean> holidaysBeans) {
        // The layout manager and adapter are created only when the results arrive. Until then the
        // list has no adapter and shows no rows.
        recyclerView = view.findViewById(R.id.holidayRecyclerView);
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        HolidayAdapter adapter = new HolidayAdapter(holidaysBeans, context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The FragmentAsynctask constructor used above takes this callback type, whose onTaskDone
     * receives the holiday list.
     */
    public interface FragmentCallback {
        // you can define any parameter as per your requirement
        void onTaskDone(ArrayList<HolidaysBean> holidaysBeans);
    }
}
