/*
 * Shows one of three leave pages in leave_container. One listener serves all three tab buttons and
 * passes the clicked view id to show, which replaces whatever page was there. A fresh start opens
 * the application page; after a restore the fragment manager brings back the page that was
 * showing.
 */
package com.calvanor.hrms.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.LeaveApplicationFragment;
import com.calvanor.hrms.activities.fragments.LeaveHistoryFragment;
import com.calvanor.hrms.activities.fragments.LeaveReportFragment;

/**
 * Leave: the application form, the history and the report, one at a time behind three buttons.
 */
public class LeaveActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        View.OnClickListener tabs = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(v.getId());
            }
        };
        findViewById(R.id.apply_tab).setOnClickListener(tabs);
        findViewById(R.id.history_tab).setOnClickListener(tabs);
        findViewById(R.id.report_tab).setOnClickListener(tabs);
        if (savedInstanceState == null) {
            show(R.id.apply_tab);
        }
    }

    private void show(int tab) {
        // Any id other than the history or report tab gives the application page, the apply tab
        // included. Each click builds a new fragment, so tapping the current tab reloads it.
        Fragment page = tab == R.id.history_tab ? LeaveHistoryFragment.newInstance(this)
                : tab == R.id.report_tab ? LeaveReportFragment.newInstance(this)
                : LeaveApplicationFragment.newInstance(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.leave_container, page).commit();
    }
}
