/*
 * Fetches the signed-in employee's leave history and shows it in a vertical list. onCreateView
 * refreshes the static context and "myoffice" preferences, then callAsyncTask posts the stored
 * company id, employee id and api token with the "leave_page" action. The FragmentCallback passes
 * the returned list to populateData, which attaches a LinearLayoutManager and a
 * LeaveHistoryAdapter to the RecyclerView, so the list stays empty until that request completes.
 */
package com.calvanor.hrms.activities.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.beans.LeaveHistoryBean;
import com.calvanor.hrms.adapters.LeaveHistoryAdapter;
import com.calvanor.hrms.myutils.FragmentAsynctask;

import java.util.ArrayList;
import java.util.HashMap;

public class LeaveHistoryFragment extends Fragment {
    /**
     * Static and shared by all instances, so the most recent assignment in newInstance or
     * onCreateView wins.
     */
    static Context context;
    static SharedPreferences preferences;
    private LinearLayoutManager mLayoutManager;

    /**
     * Sets the static context and preferences shared by all instances. onCreateView, which reads
     * the session values from them, sets them again for a fragment the system restores.
     */
    public static LeaveHistoryFragment newInstance(Context context1) {
        LeaveHistoryFragment fragment = new LeaveHistoryFragment();
        context = context1;
        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_leave_history, container, false);
        // Set again here because a fragment the system recreates does not pass through
        // newInstance.
        context = getContext();
        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);
        callAsyncTask(v);
        return v;
    }

    /**
     * Reads the three session values, each defaulting to an empty string when its key is missing.
     */
    private void callAsyncTask(final View view) {

        HashMap<String, String> params = new HashMap<>();
        params.put("company_id", preferences.getString("company_unique_id", ""));
        params.put("employee_id", preferences.getString("employee_id", ""));
        params.put("api_token", preferences.getString("api_token", ""));

        FragmentAsynctask mAsyncTask = new FragmentAsynctask(new FragmentCallback() {
            @Override
            public void onTaskDone(ArrayList<LeaveHistoryBean> leaveHistoryBeans) {
                populateData(view, leaveHistoryBeans);
            }
        }, getContext(), "leave_page", "LeaveActivity", "POST", params);
        mAsyncTask.execute();

    }

    /**
     * Declared here so callAsyncTask can hand the fetched history to populateData.
     */
    public interface FragmentCallback {
        void onTaskDone(ArrayList<LeaveHistoryBean> leaveHistoryBeans);
    }

    /**
     * Builds a new layout manager and adapter on every call; the recyclerView field is assigned
     * here, so it stays null until the first fetch completes.
     */
    private void populateData(View view, ArrayList<LeaveHistoryBean> leaveHistoryBeans) {
        recyclerView = view.findViewById(R.id.leaveRecyclerView);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        LeaveHistoryAdapter mLeaveHistoryAdapter = new LeaveHistoryAdapter(leaveHistoryBeans, context);
        recyclerView.setAdapter(mLeaveHistoryAdapter);

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    RecyclerView recyclerView;


}
