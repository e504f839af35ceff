/*
 * Turns the "report" array of a JSON response into attendance rows shown in a RecyclerView.
 * newInstance puts the JSON into the arguments bundle. onCreateView passes that string to
 * populateList, which builds the beans with getAttReport and binds them through
 * AttendanceReportAdapter. The static context set by newInstance is the one handed to the adapter.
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
import com.calvanor.hrms.activities.fragments.beans.AttReportBean;
import com.calvanor.hrms.adapters.AttendanceReportAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAttendanceReport extends Fragment {

    static Context context;
    static SharedPreferences preferences;

    RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;

    /**
     * Only written, never read here. The view uses the copy in the arguments bundle, which
     * survives the fragment being recreated.
     */
    static String data;

    /**
     * The JSON goes into the arguments bundle, so each instance, and one the system restores,
     * shows its own report.
     */
    public static FragmentAttendanceReport newInstance(Context con, String string) {
        context = con;
        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);

        Bundle args = new Bundle();

        data = string;
        args.putString("data", string);

        FragmentAttendanceReport fragment = new FragmentAttendanceReport();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        // The view reads the JSON from the arguments bundle, so a fragment the system restores
        // still has its own report.
        populateList(view, getArguments().getString("data"));
        return view;
    }

    private void populateList(final View view, String json) {
        recyclerView = view.findViewById(R.id.holidayRecyclerView);
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        AttendanceReportAdapter adapter = new AttendanceReportAdapter(getAttReport(json), context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each element of data.report becomes one bean built from its DATE, IN, WORKING HOUR, OUT and
     * STATUS fields. The key "WORKING HOUR" contains a space and must match the response exactly.
     * An empty array gives an empty list. A missing field throws JSONException, which ends the
     * loop: if the third element lacks "OUT", the first two rows are kept and the rest are
     * dropped.
     */
    private ArrayList<AttReportBean> getAttReport(String json) {

        ArrayList<AttReportBean> attReportBeans = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONObject(json).getJSONObject("data").getJSONArray("report");

            for(int i = 0; i < jsonArray.length(); i++) {
                AttReportBean attReportBean = new AttReportBean();

                attReportBean.setDATE(jsonArray.getJSONObject(i).getString("DATE"));
                attReportBean.setIN(jsonArray.getJSONObject(i).getString("IN"));
                attReportBean.setWORKING_HOUR(jsonArray.getJSONObject(i).getString("WORKING HOUR"));
                attReportBean.setOUT(jsonArray.getJSONObject(i).getString("OUT"));
                attReportBean.setSTATUS(jsonArray.getJSONObject(i).getString("STATUS"));

                // The bean is added only after all five fields are set, so a half-filled row never
                // reaches the list.
                attReportBeans.add(attReportBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return attReportBeans;
    }
}
