/*
 * Starting screen of the login flow. onCreate first checks the ISLOGGEDIN flag in private
 * preferences and, when it is set, opens Dashboard1 without building this layout. Otherwise the
 * login button stores the company id in preferences. It then posts the company id and employee
 * code to MyAsynctask with LOGIN, passing the employee code again as the execute argument.
 */
package com.calvanor.hrms.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.calvanor.hrms.R;
import com.calvanor.hrms.myutils.MyAsynctask;
import com.calvanor.hrms.myutils.MyConstants;

import java.util.HashMap;

/**
 * The launcher: company id and employee code ask the server for a one-time code. A device that
 * is already logged in goes straight to the dashboard.
 */
public class CompanyLogin extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences preferences = getSharedPreferences(MyConstants.MY_PREFERENCES, MODE_PRIVATE);
        if (preferences.getBoolean(MyConstants.ISLOGGEDIN, false)) {
            startActivity(new Intent(this, Dashboard1.class));
            // finish keeps this screen off the back stack, so Back from the dashboard does not
            // return here. The return skips setContentView and the findViewById calls, which would
            // otherwise run on a closing screen.
            finish();
            return;
        }
        setContentView(R.layout.activity_company_login);
        final EditText companyId = findViewById(R.id.company_id);
        final EditText empCode = findViewById(R.id.emp_code);

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyAsynctask keeps this unique id when it stores the login's answer
                preferences.edit().putString(MyConstants.COMPANY_UNIQUE_ID, companyId.getText().toString()).commit();
                // commit writes synchronously, so the company id is already saved before the
                // request below starts.
                HashMap<String, String> values = new HashMap<>();
                values.put(MyConstants.COMPANY_ID, companyId.getText().toString());
                values.put(MyConstants.EMP_CODE, empCode.getText().toString());
                new MyAsynctask(CompanyLogin.this, MyConstants.LOGIN, MyConstants.COMPANY_LOGIN_PAGE, "POST", values)
                        .execute(empCode.getText().toString());
            }
        });
    }

    /**
     * Shows or hides the progress bar; GONE removes it from the layout instead of leaving a blank
     * gap.
     */
    public void showProgress(boolean show) {
        findViewById(R.id.progressBar).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
