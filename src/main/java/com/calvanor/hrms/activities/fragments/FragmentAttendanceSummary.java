/*
 * Shows eleven attendance totals from the "summary" object of a JSON response, in the TextViews of
 * the attendance_report_summary layout. newInstance puts the JSON into the arguments bundle.
 * onCreateView reads it back and hands it to populateData, which fills each TextView with the
 * value that getJsonString finds for one key. Each field is looked up on its own, so a missing or
 * bad key blanks only its own view and leaves the others filled.
 */
package com.calvanor.hrms.activities.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvanor.hrms.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAttendanceSummary extends Fragment {

    static Context context;
    static String data;

    static SharedPreferences preferences;

    /**
     * The JSON goes into the arguments bundle, so each instance, and one the system restores,
     * shows its own summary.
     */
    public static FragmentAttendanceSummary newInstance(Context con, String string) {
        Bundle args = new Bundle();
        context = con;

        data = string;
        args.putString("data", string);
        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);


        FragmentAttendanceSummary fragment = new FragmentAttendanceSummary();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.attendance_report_summary, container, false);
        // The summary comes from the arguments bundle, not the static data field, so each instance
        // shows the JSON it was created with.
        populateData(view, getArguments().getString("data"));
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * View IDs and JSON keys are paired one to one. The keys contain spaces and their own
     * spelling, for example "Week Off" and "Late Ariv", and must match the response exactly or
     * that view shows an empty string.
     */
    private void populateData(View view, String data) {
        TextView presents = view.findViewById(R.id.presents);
        TextView absent = view.findViewById(R.id.absent);
        TextView week_off = view.findViewById(R.id.week_off);
        TextView holidays = view.findViewById(R.id.holidays);
        TextView early_dept = view.findViewById(R.id.early_dept);
        TextView late_ariv = view.findViewById(R.id.late_ariv);
        TextView paid_leaves = view.findViewById(R.id.paid_leaves);
        TextView Unpaid_Leaves = view.findViewById(R.id.Unpaid_Leaves);
        TextView Working_Hours = view.findViewById(R.id.Working_Hours);
        TextView Over_Time = view.findViewById(R.id.Over_Time);
        TextView Total_Presents = view.findViewById(R.id.Total_Presents);

        presents.setText(getJsonString(data, "Presents"));
        absent.setText(getJsonString(data, "Absent"));
        week_off.setText(getJsonString(data, "Week Off"));
        holidays.setText(getJsonString(data, "Holidays"));
        early_dept.setText(getJsonString(data, "Early Dept"));
        late_ariv.setText(getJsonString(data, "Late Ariv"));
        paid_leaves.setText(getJsonString(data, "Paid Leaves"));
        Unpaid_Leaves.setText(getJsonString(data, "Unpaid Leaves"));
        Working_Hours.setText(getJsonString(data, "Working Hours"));
        Over_Time.setText(getJsonString(data, "Over Time"));
        Total_Presents.setText(getJsonString(data, "Total Presents"));

    }

    /**
     * Parses the whole string on every call, so populateData parses it eleven times. It returns ""
     * when the text is not JSON, when data.summary is missing, or when the key is absent. For
     * example, with {"data":{"summary":{"Presents":"20"}}}, the key "Presents" gives "20" and
     * "Absent" gives "".
     */
    private String getJsonString(String data, String key) {
        String value = "";
        try {
            value = new JSONObject(data).getJSONObject("data").getJSONObject("summary").getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }
}
