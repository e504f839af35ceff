/*
 * Turns the "status_symbol" object of a JSON response into a list of key/value rows shown in a
 * RecyclerView. newInstance puts the JSON into the arguments bundle. onCreateView inflates the
 * shared list layout and passes that string to populateList, which gets its rows from getAttStat
 * and gives them to AttendanceStatAdapter. Context and preferences are static fields written only
 * by newInstance, so the adapter receives the context from the most recent newInstance call.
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
import com.calvanor.hrms.activities.fragments.beans.AttStatsBean;
import com.calvanor.hrms.adapters.AttendanceStatAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAttendanceLeaveCategory extends Fragment {

    static Context context;
    static String data;
    static SharedPreferences preferences;

    RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;


    /**
     * The JSON string goes into the arguments bundle, so each instance, and one the system
     * restores, shows its own symbols.
     */
    public static FragmentAttendanceLeaveCategory newInstance(Context con, String string) {
        context = con;
        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);

        Bundle args = new Bundle();
        data = string;
        args.putString("data", string);

        FragmentAttendanceLeaveCategory fragment = new FragmentAttendanceLeaveCategory();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        // The JSON comes from the arguments bundle rather than the static data field, because the
        // next newInstance call on any instance overwrites that field.
        populateList(view, getArguments().getString("data"));
        return view;
    }

    private void populateList(final View view, String json) {
        recyclerView = view.findViewById(R.id.holidayRecyclerView);
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        // Rows are built once, when the view is created. Showing other symbols means creating a
        // new fragment.
        AttendanceStatAdapter adapter = new AttendanceStatAdapter(getAttStat(json), context);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Makes one bean per key of data.status_symbol, holding that key and its value as a string.
     * For example, {"data":{"status_symbol":{"A":"x","B":"y"}}} gives two beans. If the text is
     * not JSON or either object is missing, the exception is logged and whatever beans were
     * already collected are returned, so an empty list is the usual result.
     */
    private ArrayList<AttStatsBean> getAttStat(String json) {
        ArrayList<AttStatsBean> attStatsBeans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json).getJSONObject("data").getJSONObject("status_symbol");
            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()){
                AttStatsBean attStatsBean = new AttStatsBean();
                String key = keys.next();
                attStatsBean.setKey(key);
                attStatsBean.setValue(jsonObject.getString(key));
                attStatsBeans.add(attStatsBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attStatsBeans;
    }
}
