/*
 * Fetches one attendance report and spreads it over three fragments. onCreate posts the session
 * values plus the report_id extra to MyAsynctask with GET_ATTENDANCE_REPORT. When the task calls
 * back, the same response string goes to the summary, the day list and the status key fragments.
 */
package com.calvanor.hrms.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.FragmentAttendanceLeaveCategory;
import com.calvanor.hrms.activities.fragments.FragmentAttendanceReport;
import com.calvanor.hrms.activities.fragments.FragmentAttendanceSummary;
import com.calvanor.hrms.myutils.MyAsynctask;
import com.calvanor.hrms.myutils.MyConstants;
import com.calvanor.hrms.myutils.Session;

import java.util.HashMap;

/**
 * Fetches the attendance report named by the report_id extra and shows its summary, its days and
 * its status symbols.
 */
public class AttendanceReport extends FragmentActivity {

    /**
     * Called by MyAsynctask with the whole report response.
     */
    public interface ResetCallback {
        void onTaskDone(String result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_report);
        HashMap<String, String> values = Session.values(this);
        // getStringExtra gives null when the intent carries no report_id, and the HashMap then
        // holds null under that key.
        values.put("report_id", getIntent().getStringExtra("report_id"));
        new MyAsynctask(this, MyConstants.GET_ATTENDANCE_REPORT, "", "POST", values, new ResetCallback() {
            @Override
            public void onTaskDone(String result) {
                // All three containers change in one transaction, so they show the same response
                // together. Using replace rather than add keeps one fragment per container if the
                // callback runs more than once.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.summary_container, FragmentAttendanceSummary.newInstance(AttendanceReport.this, result))
                        .replace(R.id.report_container, FragmentAttendanceReport.newInstance(AttendanceReport.this, result))
                        .replace(R.id.stats_container, FragmentAttendanceLeaveCategory.newInstance(AttendanceReport.this, result))
                        .commit();
            }
        }).execute();
    }
}
