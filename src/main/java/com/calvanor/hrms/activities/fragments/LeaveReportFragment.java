/*
 * Lets the employee pick a date range and shows the leave report for it. onCreateView refreshes
 * the static context and "myoffice" preferences and calls setupViews, which wires the from-date
 * and to-date pickers and the apply button. Apply checks that both dates are set and posts the
 * session values and the joined range with the "leave_report" action through MyAsynctask. The
 * resetCallback passes the returned reports to populateData, which fills the RecyclerView. The
 * list appears only after apply, and this file takes the to-date as picked, with no range check.
 */
package com.calvanor.hrms.activities.fragments;

import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.beans.LeaveReportBean;
import com.calvanor.hrms.activities.fragments.dates.FromDateLeaveRepFragment;
import com.calvanor.hrms.activities.fragments.dates.ToDateLeaveRepFragment;
import com.calvanor.hrms.adapters.LeaveReportAdapter;
import com.calvanor.hrms.myutils.MyAsynctask;

import java.util.ArrayList;
import java.util.HashMap;

public class LeaveReportFragment extends Fragment {

    /**
     * Static and shared by all instances; the last newInstance or onCreateView call sets it.
     */
    static Context context;
    static SharedPreferences preferences;
    private LinearLayoutManager mLayoutManager;
    RecyclerView recyclerView;

    public LeaveReportFragment() {
        // Required empty public constructor
    }

    /**
     * Sets the static context and preferences shared by all instances. The apply handler reads the
     * session values from them; onCreateView sets them again for a fragment the system restores.
     */
    public static LeaveReportFragment newInstance(Context context1) {
        LeaveReportFragment fragment = new LeaveReportFragment();
        context = context1;
        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_leave_report, container, false);
        // Set again because a fragment the system restores does not go through newInstance.
        context = getContext();
        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);
        setupViews(v);

        return v;
    }

    /**
     * All listeners are attached at once, without waiting on any request, and capture the found
     * views as finals.
     */
    private void setupViews(final View rootView) {

        final View fromclick = rootView.findViewById(R.id.fromclick);
        final View toclick = rootView.findViewById(R.id.toclick);
        final TextView todate = rootView.findViewById(R.id.toDate);
        final TextView fromdate = rootView.findViewById(R.id.fromDate);
        final Button apply = rootView.findViewById(R.id.apply);

        //apply listener
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With either date missing, validate shows a toast for each and nothing is sent.
                if (validate(rootView)) {

                    rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("company_id", preferences.getString("company_unique_id", ""));
                    params.put("employee_id", preferences.getString("employee_id", ""));
                    params.put("api_token", preferences.getString("api_token", ""));
                    // The range is sent as the two picker texts joined by " - ", e.g. from text A
                    // and to text B give "A - B".
                    String daterange = fromdate.getText().toString() + " - " + todate.getText().toString();
                    params.put("date_range", daterange);

                    // The resetCallback declared in this file carries the report list, and the
                    // implementation here renders it through populateData rather than clearing the
                    // form.
                    MyAsynctask mAsyncTask = new MyAsynctask(context, "leave_report", "", "POST", params, new LeaveReportFragment.resetCallback() {
                        @Override
                        public void onTaskDone(ArrayList<LeaveReportBean> leaveReports) {
                            populateData(rootView, leaveReports);
                        }
                    });
                    mAsyncTask.execute();

                    rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                }
            }
        });

        //from date listener
        fromclick.setOnClickListener(new View.OnClickListener() {

            DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
                    // The picker's month is zero-based, hence month + 1; the text is
                    // day/month/year without zero padding.
                    String date = String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year);
                    fromdate.setText(date);

                }
            };


            @Override
            public void onClick(View v) {
                // Clearing the to-date on each from-date pick means a range is complete only after
                // both are picked again in that order.
                todate.setText("");
                FromDateLeaveRepFragment datePickerDialog = FromDateLeaveRepFragment.newInstance(context, "");
                datePickerDialog.setCallBack(ondate);
                datePickerDialog.show(getFragmentManager(), "DatePicker");

            }
        });

        //end date listener
        toclick.setOnClickListener(new View.OnClickListener() {

            DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {


                    // Written as picked; this listener makes no comparison with the from-date.
                    String date = String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year);
                    todate.setText(date);


                }
            };


            @Override
            public void onClick(View v) {
                // The to-date is cleared before the from-date check, so clicking it empties the
                // field even when the toast follows.
                todate.setText("");
                if (!fromdate.getText().toString().equals("")) {
                    // The dialog factory receives the current from text.
                    ToDateLeaveRepFragment datePickerDialog = ToDateLeaveRepFragment.newInstance(context, fromdate.getText().toString());
                    datePickerDialog.setCallBack(ondate);
                    datePickerDialog.show(getFragmentManager(), "DatePicker");

                } else
                    Toast.makeText(context, "select the from date first", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Checks only that both date fields are non-empty; each missing one gets its own toast, and
     * the result is true only when both are set.
     */
    private boolean validate(View view) {
        final TextView fromdate = view.findViewById(R.id.fromDate);
        final TextView todate = view.findViewById(R.id.toDate);
        boolean passed = true;

        if (fromdate.getText().toString().equals("")) {
            Toast.makeText(context, "Please select a start date", Toast.LENGTH_SHORT).show();
            passed = false;
        }
        if (todate.getText().toString().equals("")) {
            Toast.makeText(context, "Please select an end date", Toast.LENGTH_SHORT).show();
            passed = false;
        }


        return passed;
    }

    /**
     * Called from the report callback after each apply; a fresh layout manager and adapter replace
     * the previous ones, so the list shows only the latest range.
     */
    private void populateData(View view, ArrayList<LeaveReportBean> leaveReports) {

        recyclerView = view.findViewById(R.id.leave_report);
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        LeaveReportAdapter mLeaveReportAdapter = new LeaveReportAdapter(leaveReports, context);
        recyclerView.setAdapter(mLeaveReportAdapter);
    }


    public interface FragmentCallback {
        void onTaskDone(ArrayList<LeaveReportBean> leaveReports);
    }

    /**
     * Carries the report list from the leave_report task back to this fragment.
     */
    public interface resetCallback {
        void onTaskDone(ArrayList<LeaveReportBean> leaveReports);
    }



}
