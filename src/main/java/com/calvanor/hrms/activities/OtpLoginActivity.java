/*
 * Second login step: the verify button posts the session values, with the typed code added, to
 * MyAsynctask with the OTP action.
 */
package com.calvanor.hrms.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.calvanor.hrms.R;
import com.calvanor.hrms.myutils.MyAsynctask;
import com.calvanor.hrms.myutils.MyConstants;
import com.calvanor.hrms.myutils.Session;

import java.util.HashMap;

/**
 * The one-time code sent after the company login; the right code opens the dashboard.
 */
public class OtpLoginActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_login);
        final EditText otp = findViewById(R.id.otp);

        findViewById(R.id.verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> values = Session.values(OtpLoginActivity.this);
                // The API token is removed from the values before the code is added, so the verify
                // request does not carry it.
                values.remove(MyConstants.API_TOKEN);
                values.put(MyConstants.OTP, otp.getText().toString());
                // MyConstants.OTP serves both as the action and as the key of the typed code.
                new MyAsynctask(OtpLoginActivity.this, MyConstants.OTP, MyConstants.OTP_LOGIN_PAGE, "POST", values).execute();
            }
        });
    }

    public void showProgress(boolean show) {
        findViewById(R.id.progressBar).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
