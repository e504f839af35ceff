/*
 * Runs one HR API call off the main thread and applies its JSON reply to the calling screen. The
 * request name picks both the endpoint in doInBackground and the branch in onPostExecute, while
 * page picks which activity's progress indicator is shown before the call and hidden after it.
 * doInBackground leaves the HTTP status in statuscode and, for a login, the employee code in
 * emp_code, and onPostExecute reads both back on the main thread. Only a 200 reply whose top-level
 * error flag is false reaches the per-request handlers; any other reply toasts the server's
 * message or a generic error.
 */
package com.calvanor.hrms.myutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.AttendanceReport;
import com.calvanor.hrms.activities.CompanyLogin;
import com.calvanor.hrms.activities.Dashboard1;
import com.calvanor.hrms.activities.EmployeeProfile;
import com.calvanor.hrms.activities.GenerateAttendanceActivity;
import com.calvanor.hrms.activities.MarkAttendance;
import com.calvanor.hrms.activities.OtpLoginActivity;
import com.calvanor.hrms.activities.fragments.LeaveApplicationFragment;
import com.calvanor.hrms.activities.fragments.LeaveReportFragment;
import com.calvanor.hrms.activities.fragments.beans.LeaveReportBean;
import com.calvanor.hrms.database.MyDatabaseHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the request name, page name, HTTP method and optional form fields at construction; of the
 * arguments given to execute, only the first is read, and only for a login, as the employee code.
 */
public class MyAsynctask extends AsyncTask<String, Void, String> {

    /**
     * request is one of the MyConstants endpoint names and page one of its page names; both are
     * switched on, so neither may be null.
     */
    String request, page;
    Context context;
    String req_type;
    /**
     * Sent as a url-encoded form body when non-null; when null, no body is written.
     */
    HashMap<String, String> postData;
    SharedPreferences preferences;
    private LeaveApplicationFragment.resetCallback leaveApplication;
    private LeaveReportFragment.resetCallback report;
    /**
     * Set by doInBackground and read by onPostExecute; it stays 0 when no response code is
     * obtained, which onPostExecute treats as a server error.
     */
    private int statuscode;
    private AttendanceReport.ResetCallback resetCallback;
    /**
     * Filled only for a LOGIN request, then forwarded to the OTP screen once the login succeeds.
     */
    String emp_code;

    /**
     * No callback is set here, so this form suits only requests whose handlers act on the context
     * directly; SAVE_LEAVE, LEAVE_REPORT and GET_ATTENDANCE_REPORT each need the constructor that
     * sets their callback.
     */
    public MyAsynctask(Context context, String request, String page, String req_type, HashMap<String, String> postData) {
        this.request = request;
        this.page = page;
        this.context = context;
        this.req_type = req_type;
        this.postData = postData;
        preferences = context.getSharedPreferences(MyConstants.MY_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Needed for SAVE_LEAVE, whose success branch calls this callback.
     */
    public MyAsynctask(Context context, String request, String page, String req_type, HashMap<String, String> postData, LeaveApplicationFragment.resetCallback leaveApplication) {
        this.request = request;
        this.page = page;
        this.context = context;
        this.req_type = req_type;
        this.postData = postData;
        preferences = context.getSharedPreferences(MyConstants.MY_PREFERENCES, Context.MODE_PRIVATE);
        this.leaveApplication = leaveApplication;
    }

    /**
     * Needed for LEAVE_REPORT, which hands the parsed leave list to this callback.
     */
    public MyAsynctask(Context context, String request, String page, String req_type, HashMap<String, String> postData, LeaveReportFragment.resetCallback report) {
        this.request = request;
        this.page = page;
        this.context = context;
        this.req_type = req_type;
        this.postData = postData;
        preferences = context.getSharedPreferences(MyConstants.MY_PREFERENCES, Context.MODE_PRIVATE);
        this.report = report;
    }

    /**
     * Needed for GET_ATTENDANCE_REPORT, which hands the raw reply body to this callback.
     */
    public MyAsynctask(Context context, String request, String page, String req_type, HashMap<String, String> postData, AttendanceReport.ResetCallback resetCallback) {
        this.request = request;
        this.page = page;
        this.context = context;
        this.req_type = req_type;
        this.postData = postData;
        preferences = context.getSharedPreferences(MyConstants.MY_PREFERENCES, Context.MODE_PRIVATE);
        this.resetCallback = resetCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Pages not listed here get no progress indicator; each listed case casts context to that
        // page's activity, so the task must be started from that activity.
        switch (page) {
            case MyConstants.COMPANY_LOGIN_PAGE:
                ((CompanyLogin) context).showProgress(true);
                break;
            case MyConstants.OTP_LOGIN_PAGE:
                ((OtpLoginActivity) context).showProgress(true);
                break;
            case MyConstants.CHECKINPAGE:
                ((MarkAttendance) context).showProgress(true);
                break;
            case MyConstants.GEN_REPORT:
                ((GenerateAttendanceActivity) context).showProgress(true);
                break;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // the response body may hold the otp or api token, so only the request and status are logged
        Log.d("onPostExecute: ", request + " " + statuscode);

        // Hides the indicator shown in onPreExecute before any branch below can finish the
        // activity.
        switch (page) {
            case MyConstants.COMPANY_LOGIN_PAGE:
                ((CompanyLogin) context).showProgress(false);
                break;
            case MyConstants.OTP_LOGIN_PAGE:
                ((OtpLoginActivity) context).showProgress(false);
                break;
            case MyConstants.CHECKINPAGE:
                ((MarkAttendance) context).showProgress(false);
                break;
            case MyConstants.GEN_REPORT:
                ((GenerateAttendanceActivity) context).showProgress(false);
                break;

        }

        // A failed connection leaves statuscode at 0, and a non-200 reply leaves it at that code;
        // either way only the generic toast is shown.
        if (statuscode == HttpURLConnection.HTTP_OK) {
            // checkError reports true when the body cannot be parsed or lacks the flag, so an
            // empty body falls through to the message toast.
            if (!checkError(result, "error")) {
                switch (request) {
                    case MyConstants.LOGIN:

                        // Company and employee fields come from the reply's data object;
                        // COMPANY_UNIQUE_ID is written back with its stored value, and the OTP is
                        // stored as an int, which is 0 if absent. commit writes synchronously,
                        // before the next screen starts.
                        preferences.edit()
                                .putString(MyConstants.COMPANY_ID, getJsonString(result, MyConstants.COMPANY_ID))
                                .putString(MyConstants.COMPANY_UNIQUE_ID, preferences.getString(MyConstants.COMPANY_UNIQUE_ID, ""))
                                .putString(MyConstants.COMPANY_NAME, getJsonString(result, MyConstants.COMPANY_NAME))
                                .putString(MyConstants.COMPANY_LOGO, getJsonString(result, MyConstants.COMPANY_LOGO))
                                .putString(MyConstants.EMPLOYE_ID, getJsonString(result, MyConstants.EMPLOYE_ID))
                                .putInt(MyConstants.OTP, getJsonInt(result, MyConstants.OTP)).commit();

                        // The OTP screen receives the employee code captured in doInBackground.
                        Intent intent = new Intent(context, OtpLoginActivity.class);
                        intent.putExtra(MyConstants.EMP_CODE, emp_code);
                        context.startActivity(intent);
                        ((CompanyLogin) context).finish();
                        break;

                    case MyConstants.OTP:
                        // The token and logged-in flag are committed before the dashboard opens,
                        // so the dashboard can read them at once.
                        preferences.edit()
                                .putString(MyConstants.API_TOKEN, getJsonString(result, MyConstants.API_TOKEN))
                                .putBoolean(MyConstants.ISLOGGEDIN, true)
                                .commit();
                        Intent dashboard = new Intent(context, Dashboard1.class);
                        context.startActivity(dashboard);
                        ((OtpLoginActivity) context).finish();
                        break;

                    case MyConstants.EMPLOYEE_DETAILS:
                        // Fills the profile screen's views by id; each value is taken from the
                        // data object and shown as an empty string when missing.
                        TextView name = ((Activity) context).findViewById(R.id.empname);
                        TextView code = ((Activity) context).findViewById(R.id.code);
                        TextView designation = ((Activity) context).findViewById(R.id.designation);
                        TextView department = ((Activity) context).findViewById(R.id.department);
                        TextView f_name=((Activity) context).findViewById(R.id.father_name);
                        TextView date_of_birth=((Activity) context).findViewById(R.id.dob);
                        TextView gender=((Activity) context).findViewById(R.id.gender);
                        TextView email=((Activity) context).findViewById(R.id.email);
                        TextView mobile=((Activity) context).findViewById(R.id.mobile);
                        TextView address=((Activity) context).findViewById(R.id.address);

                        name.setText(getJsonString( result,"name"));
                        code.setText(getJsonString( result,"code"));
                        designation.setText(getJsonString( result,"designation"));
                        f_name.setText(getJsonString(result,"father_name"));
                        date_of_birth.setText(getJsonString(result,"date_of_birth"));
                        gender.setText(getJsonString(result,"gender"));
                        department.setText(getJsonString(result,"department"));
                        email.setText(getJsonString(result,"email"));
                        mobile.setText(getJsonString(result,"mobile"));
                        address.setText(getJsonString(result,"address"));

                        ImageView imageView= ((Activity) context).findViewById(R.id.emp_image);
                        //get image from api (server uri)
                        Picasso.get().load(getJsonString(result,"photo")).into(imageView);
                        break;

                    case MyConstants.GET_HEADERS:
                        // Served by the employee_detail endpoint, like GET_NAV_HEADERS, but fills
                        // the navigation header views instead.
                        TextView get_name = ((Activity) context).findViewById(R.id.nav_name);
                        TextView get_designation = ((Activity) context).findViewById(R.id.nav_designation);
                        TextView get_code = ((Activity) context).findViewById(R.id.nav_emp_code);
                        TextView get_department = ((Activity) context).findViewById(R.id.nav_department);
                        get_name.setText(getJsonString(result, "name"));
                        get_designation.setText(getJsonString(result, "designation"));
                        // The code is shown with a leading hash, for example E101 becomes #E101.
                        get_code.setText("#" + getJsonString(result, "code"));
                        get_department.setText(getJsonString(result, "department"));

                        CircleImageView imageView1 = ((Activity) context).findViewById(R.id.profile_image);
                        // Tapping the header photo opens the employee profile.
                        imageView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, EmployeeProfile.class);
                                context.startActivity(intent);
                            }
                        });
                        //get image from api (server uri)
                        Picasso.get().load(getJsonString(result, "photo")).into(imageView1);
                        break;

                    case MyConstants.GET_NAV_HEADERS:
                        // Same reply as EMPLOYEE_DETAILS but written into a different set of view
                        // ids, such as f_name and e_code.
                        TextView n_name = ((Activity) context).findViewById(R.id.empname);
                        TextView n_email = ((Activity) context).findViewById(R.id.email);
                        TextView n_department = ((Activity) context).findViewById(R.id.department);
                        TextView n_mobile = ((Activity) context).findViewById(R.id.mobile);
                        TextView n_dob = ((Activity) context).findViewById(R.id.dob);
                        TextView n_address = ((Activity) context).findViewById(R.id.address);
                        TextView n_f_name = ((Activity) context).findViewById(R.id.f_name);
                        TextView n_id = ((Activity) context).findViewById(R.id.e_code);
                        TextView n_gender = ((Activity) context).findViewById(R.id.gender);
                        TextView n_desig = ((Activity) context).findViewById(R.id.designation);

                        n_name.setText(getJsonString(result, "name"));
                        n_email.setText(getJsonString(result, "email"));
                        n_department.setText(getJsonString(result, "department"));
                        n_mobile.setText(getJsonString(result, "mobile"));
                        n_dob.setText(getJsonString(result, "date_of_birth"));
                        n_address.setText(getJsonString(result, "address"));
                        n_f_name.setText(getJsonString(result, "father_name"));
                        n_id.setText(getJsonString(result, "code"));
                        n_gender.setText(getJsonString(result, "gender"));
                        n_desig.setText(getJsonString(result, "designation"));
                        break;

                    case MyConstants.MARK_ATTENDANCE:
                        // The toast is created before finish, so it stays visible after the screen
                        // closes.
                        Toast.makeText(context, "Attendance successfully marked.", Toast.LENGTH_SHORT).show();
                        ((MarkAttendance) context).finish();
                        break;

                    case MyConstants.SAVE_LEAVE:
                        // The message comes from the top level of the reply, not from data.
                        Toast.makeText(context, getJsonMessage(result, "message"), Toast.LENGTH_SHORT).show();
                        leaveApplication.onTaskDone();
                        break;

                    case MyConstants.LEAVE_REPORT:
                        // On a parse error the callback still runs, with whatever entries were
                        // read.
                        report.onTaskDone(getLeaveReport(result));
                        break;

                    case MyConstants.REQ_ATTENDANCE_REPORT:
                        // The report screen receives only the report id; the report itself is
                        // fetched later.
                        Intent attendanceReport = new Intent(context, AttendanceReport.class);
                        attendanceReport.putExtra("report_id", getJsonString(result, "report_id"));
                        context.startActivity(attendanceReport);
                        break;

                    case MyConstants.GET_ATTENDANCE_REPORT:
                        // Passes the raw body unparsed, leaving the parsing to the callback.
                        resetCallback.onTaskDone(result);
                        break;

                    case MyConstants.TRACK_LOCATION:
                        // A successful upload updates the status of the locally stored location
                        // rows.
                        MyDatabaseHelper helper = MyDatabaseHelper.getInstance(context);
                        helper.changeStatus();
                        break;
                }
            } else {
                // Shows the server's top-level message, or an empty toast when the body has none.
                Toast.makeText(context, getJsonMessage(result, "message"), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads data.leave_history into beans; an empty array gives an empty list. If any element
     * lacks a key, the loop stops there, so if the third element has no reason, the list holds
     * only the first two entries.
     */
    private ArrayList<LeaveReportBean> getLeaveReport(String result) {
        ArrayList<LeaveReportBean> leaveReports = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray leave_history = jsonObject.getJSONObject("data").getJSONArray("leave_history");

            for (int i = 0; i < leave_history.length(); i++) {
                LeaveReportBean leaveReport = new LeaveReportBean();
                leaveReport.setStart_date(leave_history.getJSONObject(i).getString("start_date"));
                leaveReport.setEnd_date(leave_history.getJSONObject(i).getString("end_date"));
                leaveReport.setNo_of_days(leave_history.getJSONObject(i).getString("no_of_days"));
                leaveReport.setLeave_cateogry(leave_history.getJSONObject(i).getString("leave_cateogry"));
                leaveReport.setReason(leave_history.getJSONObject(i).getString("reason"));
                leaveReport.setStatus(leave_history.getJSONObject(i).getString("status"));
                leaveReport.setHalf_day(leave_history.getJSONObject(i).getString("leave_half_day"));
                leaveReport.setApplied_date(leave_history.getJSONObject(i).getString("applied_on"));

                leaveReports.add(leaveReport);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return leaveReports;
    }

    /**
     * Reads a top-level key, unlike getJsonString and getJsonInt, which read inside data; the
     * result is an empty string on any parse failure or missing key.
     */
    private String getJsonMessage(String result, String msg) {
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            message = jsonObject.getString(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Returns 0 when the body cannot be parsed or data lacks the key, so a missing OTP is stored
     * as 0.
     */
    private int getJsonInt(String result, String int_value) {
        int value = 0;
        try {
            JSONObject jsonObject = new JSONObject(result);
            value = jsonObject.getJSONObject("data").getInt(int_value);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns an empty string when the body is not JSON, has no data object, or lacks the key.
     */
    private String getJsonString(String result, String str_value) {
        String value = "";

        try {
            JSONObject jsonObject = new JSONObject(result);
            value = jsonObject.getJSONObject("data").getString(str_value);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    protected String doInBackground(String... params) {
        String content = "";
        String url = MyConstants.HTTPS + MyConstants.URL;

        switch (request) {
            case MyConstants.LOGIN:
                // Only the login branch reads a parameter, so the other requests ignore whatever
                // is passed to execute.
                emp_code = params[0];
                url += MyConstants.LOGIN;
                break;

            case MyConstants.OTP:
                url += MyConstants.OTP;
                break;

            case MyConstants.GET_BIRTHDAYS:
                url += MyConstants.GET_BIRTHDAYS;
                break;

            case MyConstants.EMPLOYEE_DETAILS:
                url += MyConstants.EMPLOYEE_DETAILS;
                break;

            case MyConstants.GET_HEADERS:
                // Both header requests reuse the employee_detail endpoint; only onPostExecute
                // tells them apart.
                url += MyConstants.EMPLOYEE_DETAILS;
                break;

            case MyConstants.GET_NAV_HEADERS:
                url += MyConstants.EMPLOYEE_DETAILS;
                break;

            case MyConstants.MARK_ATTENDANCE:
                url += MyConstants.MARK_ATTENDANCE;
                break;

            case MyConstants.SAVE_LEAVE:
                url += MyConstants.SAVE_LEAVE;
                break;

            case MyConstants.LEAVE_REPORT:
                url += MyConstants.LEAVE_REPORT;
                break;

            case MyConstants.REQ_ATTENDANCE_REPORT:
                url += MyConstants.REQ_ATTENDANCE_REPORT;
                break;

            case MyConstants.GET_ATTENDANCE_REPORT:
                url += MyConstants.GET_ATTENDANCE_REPORT;
                break;

            case MyConstants.TRACK_LOCATION:
                url += MyConstants.TRACK_LOCATION;
                break;

            default:
                // An unknown request leaves an empty url, so new URL throws a
                // MalformedURLException, which is an IOException; it is caught, content stays
                // empty and statuscode stays 0.
                url = "";
                break;

        }

        try {
            Log.i("doInBackground: ", url);
            // apiUrl may swap the host and path prefix for one given as a JVM property.
            URL uri = new URL(MyConstants.apiUrl(url));
            HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
            // Both the read and connect timeouts are 30 seconds; a timeout is an IOException and
            // ends with an empty body.
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.setRequestMethod(req_type);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // The body is written before the response code is read, because getResponseCode sends
            // the request.
            if (postData != null) {
                OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
                out.write(getPostDataString(postData));
                // only the names: the values hold the one-time code and the api token
                Log.i("doInBackground: ", postData.keySet().toString());
                out.flush();
                out.close();
            }

            System.out.println("Response Code: " + conn.getResponseCode());
            // Recorded before the body is read, so a status is still known when reading the body
            // throws.
            statuscode = conn.getResponseCode();
            // HttpURLConnection throws on getInputStream for error statuses, so those replies
            // yield an empty body but keep their status code.
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            // readLine drops line breaks, so a body split over several lines is joined into one
            // string.
            while ((line = rd.readLine()) != null) {
                content += line;
            }
            conn.disconnect();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Encodes each key and value as UTF-8 form text and joins the pairs with an ampersand, for
     * example a key emp_code with the value E 1 gives emp_code=E+1; HashMap iteration fixes the
     * order of the pairs.
     */
    private String getPostDataString(HashMap<String, String> postData) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : postData.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));

        }
        Log.i("getPostDataString: ", postData.keySet().toString());
        return result.toString();
    }

    /**
     * Starts from true, so a body that is not JSON, or has no error key, counts as an error.
     */
    private boolean checkError(String result, String err) {
        boolean e_value = true;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // org.json also accepts the strings true and false here; any other value throws and
            // leaves the result true.
            e_value = jsonObject.getBoolean(err);
            return e_value;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return e_value;
    }

}
