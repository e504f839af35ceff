/*
 * Loads the leave types for the signed-in employee, then builds a leave request form from them and
 * posts it. onCreateView refreshes the static context and "myoffice" preferences and starts
 * callAsyncTask, which sends the stored company id, employee id and api token with the
 * "leave_application_page" action. Its FragmentCallback hands the returned list to populateData.
 * Only then are the spinner filled and the button and date listeners attached, so the form does
 * nothing until the fetch returns. Apply runs validate, posts the form as
 * "save_leave_application", and resetData clears the date and reason fields when that task reports
 * done.
 */
package com.calvanor.hrms.activities.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.beans.LeaveTypes;
import com.calvanor.hrms.activities.fragments.dates.FromDateLeaveFragment;
import com.calvanor.hrms.activities.fragments.dates.ToDateLeaveFragment;
import com.calvanor.hrms.adapters.MySpinnerAdapter;
import com.calvanor.hrms.myutils.FragmentAsynctask;
import com.calvanor.hrms.myutils.MyAsynctask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class LeaveApplicationFragment extends Fragment {
    /**
     * Static, so the most recent newInstance or onCreateView call decides the context every
     * instance uses for preferences, adapters and toasts.
     */
    static Context context;

    /**
     * Holds the session values company_unique_id, employee_id and api_token; each lookup falls
     * back to an empty string when a key is absent.
     */
    static SharedPreferences preferences;

    public LeaveApplicationFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the context and the "myoffice" preferences in static fields shared by every instance.
     * callAsyncTask and the apply handler read the session values from them; onCreateView sets
     * them again for a fragment the system restores. The bundle carries no arguments.
     */
    public static LeaveApplicationFragment newInstance(Context context1) {
        LeaveApplicationFragment fragment = new LeaveApplicationFragment();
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
        View v = inflater.inflate(R.layout.fragment_leave_application, container, false);
        // Set again here because a fragment the system recreates does not pass through
        // newInstance; without these lines the statics could be null or still point to an older
        // context.
        context = getContext();
        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);
        // Passes the inflated view so the callback can fill it later; the view is returned before
        // the request completes.
        callAsyncTask(v);
        return v;
    }

    /**
     * Sends the three session values and routes the resulting list of LeaveTypes to populateData
     * through the FragmentCallback declared below.
     */
    private void callAsyncTask(final View view) {

        HashMap<String, String> params = new HashMap<>();
        params.put("company_id", preferences.getString("company_unique_id", ""));
        params.put("employee_id", preferences.getString("employee_id", ""));
        params.put("api_token", preferences.getString("api_token", ""));

        FragmentAsynctask mAsyncTask = new FragmentAsynctask(new FragmentCallback() {
            @Override
            public void onTaskDone(ArrayList<LeaveTypes> leaveTypes) {
                populateData(view, leaveTypes);
            }
        }, getContext(), "leave_application_page", "LeaveActivity", "POST", params);
        mAsyncTask.execute();

    }

    /**
     * Runs once the fetch succeeds; it looks up the form widgets in the given root view, and the
     * anonymous listeners capture them as finals.
     */
    private void populateData(final View view, ArrayList<LeaveTypes> leaveTypes) {


        final View fromclick = view.findViewById(R.id.fromclick);
        final View toclick = view.findViewById(R.id.toclick);
        final TextView fromdate = view.findViewById(R.id.fromDate);
        final TextView todate = view.findViewById(R.id.toDate);
        final Switch halfday = view.findViewById(R.id.halfday);
        final Spinner leaveType = view.findViewById(R.id.leaveType);
        final Button apply = view.findViewById(R.id.apply);
        final TextView reason = view.findViewById(R.id.reason);

        // The spinner shows the fetched leave types, and its selected item is what apply sends as
        // leave_category_id.
        MySpinnerAdapter adapter = new MySpinnerAdapter(context, leaveTypes);
        leaveType.setAdapter(adapter);

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // validate reports every failing field at once, so several toasts can appear;
                // nothing is sent unless all checks pass.
                if (validate(view)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("company_id", preferences.getString("company_unique_id", ""));
                    params.put("employee_id", preferences.getString("employee_id", ""));
                    params.put("api_token", preferences.getString("api_token", ""));
                    // Sends the string form of the spinner's selected item as the category id.
                    params.put("leave_category_id", leaveType.getSelectedItem().toString());
                    // The switch is sent as "1" when checked and "0" otherwise.
                    String isHalfDay = (halfday.isChecked()) ? "1" : "0";
                    params.put("leave_halfDay", isHalfDay);
                    params.put("reason", reason.getText().toString());
                    // Both picker texts are joined with " - ", so a from text A and a to text B
                    // are sent as "A - B".
                    String daterange = fromdate.getText().toString() + " - " + todate.getText().toString();
                    params.put("date_range", daterange);

                    // The reset callback clears the date and reason fields after the save task
                    // reports done; the spinner and the half-day switch keep their values.
                    MyAsynctask mAsyncTask = new MyAsynctask(context, "save_leave_application", "", "POST", params, new resetCallback() {
                        @Override
                        public void onTaskDone() {
                            resetData(view);
                        }
                    });
                    mAsyncTask.execute();
                }
            }
        });

        fromclick.setOnClickListener(new View.OnClickListener() {

            // The picker's month is zero-based, so month + 1 is written; day and month are not
            // zero-padded, e.g. day 5 and month index 2 become "5/3/" followed by the year.
            DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
                    String date = String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year);
                    fromdate.setText(date);

                }
            };


            @Override
            public void onClick(View v) {
                // Clearing the to-date forces it to be picked again after the from-date changes,
                // so the range check in the to-date listener runs against the new from-date.
                todate.setText("");
                FromDateLeaveFragment datePickerDialog = FromDateLeaveFragment.newInstance(context, "from");
                datePickerDialog.setCallBack(ondate);
                datePickerDialog.show(getFragmentManager(), "DatePicker");

            }
        });


        toclick.setOnClickListener(new View.OnClickListener() {

            DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {

                    try {
                        Calendar fromdateCal = Calendar.getInstance();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                        // Parses the from text, written by the from listener as day/month/year,
                        // back into a date for comparison; if it cannot be parsed, the exception
                        // below is logged and the to-date stays unchanged.
                        Date fromdateDate = dateFormat.parse(fromdate.getText().toString());
                        fromdateCal.setTime(fromdateDate);

                        // Starts from the current instant and replaces only year, month and day.
                        Calendar todateCal = Calendar.getInstance();
                        todateCal.set(Calendar.YEAR, year);
                        todateCal.set(Calendar.MONTH, month);
                        todateCal.set(Calendar.DAY_OF_MONTH, day);

                        // Accepts the to-date only when its instant in milliseconds is later than
                        // the from-date's; otherwise the field is left as it was and a toast is
                        // shown.
                        if (fromdateCal.getTimeInMillis() < todateCal.getTimeInMillis()) {
                            String date = String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year);
                            todate.setText(date);
                        } else {
                            Toast.makeText(context, "To date must be greater than from date", Toast.LENGTH_SHORT).show();
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                }
            };


            @Override
            public void onClick(View v) {
                // The to-date dialog is built from the from text, so with an empty from-date only
                // a toast is shown.
                if (!fromdate.getText().toString().equals("")) {
                    ToDateLeaveFragment datePickerDialog = ToDateLeaveFragment.newInstance(context, fromdate.getText().toString());
                    datePickerDialog.setCallBack(ondate);
                    datePickerDialog.show(getFragmentManager(), "DatePicker");

                } else
                    Toast.makeText(context, "select the from date first", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Lets callAsyncTask receive the fetched leave types; the anonymous implementation forwards
     * them to populateData.
     */
    public interface FragmentCallback {
        void onTaskDone(ArrayList<LeaveTypes> leaveTypes);
    }

    /**
     * Signals that the save request finished so the form can be cleared.
     */
    public interface resetCallback {
        void onTaskDone();
    }

    /**
     * Looks the fields up again in the root view rather than keeping references; only the two
     * dates and the reason are cleared.
     */
    private void resetData(View view) {

        final TextView fromdate = view.findViewById(R.id.fromDate);
        final TextView todate = view.findViewById(R.id.toDate);
        final TextView reason = view.findViewById(R.id.reason);
        fromdate.setText("");
        todate.setText("");
        reason.setText("");
    }


    /**
     * Each failing check adds its own toast or error rather than stopping at the first, and the
     * method returns true only when all four pass.
     */
    private boolean validate(View view) {
        final TextView fromdate = view.findViewById(R.id.fromDate);
        final TextView todate = view.findViewById(R.id.toDate);
        final Spinner spinner = view.findViewById(R.id.leaveType);
        final TextView reason = view.findViewById(R.id.reason);
        boolean passed = true;

        if (fromdate.getText().toString().equals("")) {
            Toast.makeText(context, "Please select a start date", Toast.LENGTH_SHORT).show();
            passed = false;
        }
        if (todate.getText().toString().equals("")) {
            Toast.makeText(context, "Please select an end date", Toast.LENGTH_SHORT).show();
            passed = false;
        }
        // A null selection, as with an empty leave type list, fails here.
        if (spinner.getSelectedItem() == null || spinner.getSelectedItem().toString().equals("")) {
            Toast.makeText(context, "Please select a Leave type", Toast.LENGTH_SHORT).show();
            passed = false;
        }
        // The reason field gets an inline "Required" error on the view instead of a toast.
        if (reason.getText().toString().equals("") || reason.getText().toString() == null) {
            reason.setError("Required");
            passed = false;
        }

        return passed;
    }

}
