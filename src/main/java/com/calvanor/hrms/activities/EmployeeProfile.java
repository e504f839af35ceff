/*
 * Shows the employee profile. onCreate only sets the layout and starts one MyAsynctask request
 * with the session values; nothing in this class reads the response.
 */
package com.calvanor.hrms.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calvanor.hrms.R;
import com.calvanor.hrms.myutils.MyAsynctask;
import com.calvanor.hrms.myutils.MyConstants;
import com.calvanor.hrms.myutils.Session;

/**
 * The employee's whole profile and photo, filled by MyAsynctask's employee_detail case.
 */
public class EmployeeProfile extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_profile);
        // This runs on every creation, rotation included, so the profile is fetched again each
        // time.
        new MyAsynctask(this, MyConstants.EMPLOYEE_DETAILS, MyConstants.EMPLOYEE_PROFILE, "POST", Session.values(this)).execute();
    }
}
