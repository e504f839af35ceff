/*
 * Collects a date range with two pickers and posts it, with the session values, to MyAsynctask
 * with REQ_ATTENDANCE_REPORT. Each date lives only as the text of its TextView, which the pickers
 * write in d/M/yyyy and the apply button reads back. Picking a start date clears the end date, and
 * the end picker opens at the start date text.
 */
package com.calvanor.hrms.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.dates.DatePickerFragment;
import com.calvanor.hrms.activities.fragments.dates.FromDateLeaveRepFragment;
import com.calvanor.hrms.activities.fragments.dates.ToDateLeaveRepFragment;
import com.calvanor.hrms.myutils.MyAsynctask;
import com.calvanor.hrms.myutils.MyConstants;
import com.calvanor.hrms.myutils.Session;

import java.util.HashMap;

/**
 * Asks the server for an attendance report over a date range; MyAsynctask opens it in
 * AttendanceReport.
 */
public class GenerateAttendanceActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_attendance);
        final TextView fromdate = findViewById(R.id.fromDate);
        final TextView todate = findViewById(R.id.toDate);

        findViewById(R.id.fromclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the end date forces it to be picked again whenever the start changes,
                // so an old end never stays paired with a new start.
                todate.setText("");
                pick(FromDateLeaveRepFragment.newInstance(GenerateAttendanceActivity.this, ""), fromdate);
            }
        });
        findViewById(R.id.toclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start text seeds the end picker. While it is empty the picker cannot parse
                // it and opens at today.
                pick(ToDateLeaveRepFragment.newInstance(GenerateAttendanceActivity.this, fromdate.getText().toString()), todate);
            }
        });
        findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> values = Session.values(GenerateAttendanceActivity.this);
                // the same "d/M/yyyy - d/M/yyyy" form as the leave screens
                values.put("date_range", fromdate.getText().toString() + " - " + todate.getText().toString());
                new MyAsynctask(GenerateAttendanceActivity.this, MyConstants.REQ_ATTENDANCE_REPORT, MyConstants.GEN_REPORT, "POST", values).execute();
            }
        });
    }

    private void pick(DatePickerFragment picker, final TextView date) {
        picker.setCallBack(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months run 0 to 11, hence the +1. There is no zero padding, so day 5,
                // month index 2, year Y gives "5/3/Y".
                date.setText(day + "/" + (month + 1) + "/" + year);
            }
        });
        picker.show(getSupportFragmentManager(), "DatePicker");
    }

    public void showProgress(boolean show) {
        findViewById(R.id.progressBar).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
