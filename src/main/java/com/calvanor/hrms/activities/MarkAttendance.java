/*
 * Opens with a GET_NAV_HEADERS request to show the employee, and the mark button sends a
 * MARK_ATTENDANCE request. Both post the session values to the CHECKINPAGE page through
 * MyAsynctask.
 */
package com.calvanor.hrms.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.calvanor.hrms.R;
import com.calvanor.hrms.myutils.MyAsynctask;
import com.calvanor.hrms.myutils.MyConstants;
import com.calvanor.hrms.myutils.Session;

/**
 * Shows who is checking in and marks their attendance; MyAsynctask closes the screen once the
 * server has it.
 */
public class MarkAttendance extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_attendance);
        new MyAsynctask(this, MyConstants.GET_NAV_HEADERS, MyConstants.CHECKINPAGE, "POST", Session.values(this)).execute();

        findViewById(R.id.mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyAsynctask(MarkAttendance.this, MyConstants.MARK_ATTENDANCE, MyConstants.CHECKINPAGE, "POST",
                        Session.values(MarkAttendance.this)).execute();
            }
        });
    }

    /**
     * Shows or hides the progress bar; GONE takes it out of the layout.
     */
    public void showProgress(boolean show) {
        findViewById(R.id.progressBar).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
