/*
 * Robolectric tests that walk the two-step login against the stub HR API: the company screen posts
 * the company and employee code, then the one-time-code screen posts the code the app stored, and
 * that opens the dashboard. setUp starts the stub through StubApi.start before each test. The
 * helpers click a button and then idle the main looper, so the app's request and its result are
 * handled before any assertion. Data passes between the steps through the intent the login screen
 * starts and the "myoffice" shared preferences, which the tests read to check the session.
 */
package com.calvanor.hrms;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calvanor.hrms.activities.CompanyLogin;
import com.calvanor.hrms.activities.Dashboard1;
import com.calvanor.hrms.activities.OtpLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.calvanor.hrms.StubApi.idle;
import static com.calvanor.hrms.StubApi.preferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        // Starts the stub process only once per run, but repeats the in-place AsyncTask executor
        // and the Picasso provider setup for every test.
        StubApi.start();
    }

    private CompanyLogin loginAs(String company, String empCode) {
        CompanyLogin activity = Robolectric.buildActivity(CompanyLogin.class).setup().get();
        ((EditText) activity.findViewById(R.id.company_id)).setText(company);
        ((EditText) activity.findViewById(R.id.emp_code)).setText(empCode);
        activity.findViewById(R.id.login).performClick();
        // Without this idle the response would not yet be delivered, and the toast, the started
        // intent and the preferences would still be empty.
        idle();
        return activity;
    }

    private OtpLoginActivity enterOtp(Intent intent, String otp) {
        // The intent must be the one the login screen started, so that the code screen gets its
        // "emp_code" extra.
        OtpLoginActivity activity = Robolectric.buildActivity(OtpLoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.otp)).setText(otp);
        activity.findViewById(R.id.verify).performClick();
        idle();
        return activity;
    }

    @Test
    public void launcherShowsTheLoginForm() {
        CompanyLogin activity = Robolectric.buildActivity(CompanyLogin.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.company_id).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emp_code).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void companyLoginThenOneTimeCodeOpensTheDashboard() {
        CompanyLogin login = loginAs(StubApi.COMPANY, "EMP002");
        Intent otpScreen = shadowOf(login).getNextStartedActivity();
        assertEquals(OtpLoginActivity.class.getName(), otpScreen.getComponent().getClassName());
        assertEquals("EMP002", otpScreen.getStringExtra("emp_code"));
        assertTrue(login.isFinishing());
        assertEquals("102", preferences().getString("employee_id", ""));
        assertEquals(StubApi.COMPANY, preferences().getString("company_unique_id", ""));
        // The default of 0 fails the check below, so a missing code is caught just as a code
        // shorter than six digits is.
        int otp = preferences().getInt("otp", 0);
        assertTrue(otp >= 100000);

        OtpLoginActivity otpLogin = enterOtp(otpScreen, String.valueOf(otp));
        assertEquals(Dashboard1.class.getName(), shadowOf(otpLogin).getNextStartedActivity().getComponent().getClassName());
        assertTrue(otpLogin.isFinishing());
        assertTrue(preferences().getBoolean("isloggedin", false));
        assertEquals(32, preferences().getString("api_token", "").length());
        // Neither the code nor the employee code may show up in the log in its request form.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("otp=" + otp) || log.msg.contains("emp_code=EMP002"));
        }

        // a second start goes straight to the dashboard
        CompanyLogin again = Robolectric.buildActivity(CompanyLogin.class).setup().get();
        // The "isloggedin" flag stored earlier in this test makes a fresh login screen forward at
        // once, without showing the form.
        assertEquals(Dashboard1.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void wrongEmployeeCodeShowsTheServersMessageAndStays() {
        CompanyLogin login = loginAs(StubApi.COMPANY, "EMP999");
        assertEquals("Invalid employee code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void wrongOneTimeCodeShowsTheServersMessageAndKeepsNoToken() {
        Intent otpScreen = shadowOf(loginAs(StubApi.COMPANY, "EMP003")).getNextStartedActivity();
        assertNotNull(otpScreen);
        int otp = preferences().getInt("otp", 0);
        // Sends a code that differs from the stored one but still has six digits: 123456 becomes
        // 123457, and 999999 wraps to 100000.
        OtpLoginActivity otpLogin = enterOtp(otpScreen, String.valueOf(otp == 999999 ? 100000 : otp + 1));
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otpLogin).getNextStartedActivity());
        // The empty default shows that no token was stored.
        assertEquals("", preferences().getString("api_token", ""));
        assertFalse(preferences().getBoolean("isloggedin", false));
    }

    @Test
    public void anAnswerOtherThan200IsAServerError() {
        // The steps run while hrms.api points at a path the stub does not serve. The property is
        // reset in a finally block, so later tests see the real address even if an assertion
        // fails.
        StubApi.withApiAnswering404(() -> {
            CompanyLogin login = loginAs(StubApi.COMPANY, "EMP001");
            assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
        });
    }
}
