/*
 * Runs one HTTP request off the main thread for a fragment and hands the parsed reply back to it.
 * Each constructor takes a different fragment's callback type and stores only that one. The
 * request name then picks both the endpoint in doInBackground and, in onPostExecute, which
 * callback gets the result, so the name must match the callback the task was built with.
 * doInBackground returns the raw body and records the HTTP status in a field that onPostExecute
 * reads on the main thread; replies with status 200 and a false "error" flag are parsed into bean
 * lists, and all other replies end in a toast.
 */
package com.calvanor.hrms.myutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.calvanor.hrms.activities.fragments.FragmentBirthday;
import com.calvanor.hrms.activities.fragments.FragmentGeneral;
import com.calvanor.hrms.activities.fragments.FragmentHoliday;
import com.calvanor.hrms.activities.fragments.LeaveApplicationFragment;
import com.calvanor.hrms.activities.fragments.LeaveHistoryFragment;
import com.calvanor.hrms.activities.fragments.LeaveReportFragment;
import com.calvanor.hrms.activities.fragments.beans.BirthDayList;
import com.calvanor.hrms.activities.fragments.beans.HolidayListBean;
import com.calvanor.hrms.activities.fragments.beans.HolidaysBean;
import com.calvanor.hrms.activities.fragments.beans.LeaveHistoryBean;
import com.calvanor.hrms.activities.fragments.beans.LeaveTypes;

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

public class FragmentAsynctask extends AsyncTask<String, Void, String> {
    /**
     * Exactly one of these six callbacks is non-null in a task: the one passed to the constructor
     * that was used.
     */
    private FragmentGeneral.FragmentCallback mFragmentCallback;
    private FragmentBirthday.FragmentCallback birthCallback;
    private FragmentHoliday.FragmentCallback holidayCallback;
    private LeaveHistoryFragment.FragmentCallback leavecallback;
    private LeaveReportFragment.FragmentCallback leaveReport;
    private LeaveApplicationFragment.FragmentCallback leaveapply;
    /**
     * Written in doInBackground and read in onPostExecute; it stays 0 if the connection fails
     * before any response arrives, and onPostExecute then shows the server error toast.
     */
    private int statuscode;

    HashMap<String, String> postData;
    String request;
    String page;
    Context context;
    String req_type;
    String emp_code;
    SharedPreferences preferences;

    /**
     * req_type is the HTTP method given to setRequestMethod; postData, when not null, becomes the
     * form-encoded request body.
     */
    public FragmentAsynctask(FragmentGeneral.FragmentCallback mFragmentCallback, Context context, String request, String page, String req_type, HashMap<String, String> postData) {
        this.mFragmentCallback = mFragmentCallback;
        this.request = request;
        this.page = page;
        this.context = context;
        this.req_type = req_type;
        this.postData = postData;
        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);
    }

    public FragmentAsynctask(FragmentBirthday.FragmentCallback birthCallback, Context context, String request, String page, String req_type, HashMap<String, String> postData) {
        this.birthCallback = birthCallback;
        this.request = request;
        this.page = page;
        this.context = context;
        this.req_type = req_type;
        this.postData = postData;
        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);
    }

    public FragmentAsynctask(FragmentHoliday.FragmentCallback holidayCallback, Context context, String request, String page, String req_type, HashMap<String, String> postData) {
        this.holidayCallback = holidayCallback;
        this.request = request;
        this.page = page;
        this.context = context;
        this.req_type = req_type;
        this.postData = postData;
        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);
    }

    public FragmentAsynctask(LeaveHistoryFragment.FragmentCallback leavecallback, Context context,
                             String request, String page, String req_type,
                             HashMap<String, String> postData) {
        this.leavecallback = leavecallback;
        this.request = request;
        this.page = page;
        this.context = context;
        this.req_type = req_type;
        this.postData = postData;
        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);
    }

    public FragmentAsynctask(LeaveReportFragment.FragmentCallback leavecallback, Context context,
                             String request, String page, String req_type,
                             HashMap<String, String> postData) {
        this.leaveReport = leavecallback;
        this.request = request;
        this.page = page;
        this.context = context;
        this.req_type = req_type;
        this.postData = postData;
        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);
    }

    public FragmentAsynctask(LeaveApplicationFragment.FragmentCallback leavecallback, Context context,
                             String request, String page, String req_type,
                             HashMap<String, String> postData) {
        this.leaveapply = leavecallback;
        this.request = request;
        this.page = page;
        this.context = context;
        this.req_type = req_type;
        this.postData = postData;
        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);
    }


    @Override
    protected String doInBackground(String... strings) {
        String content = "";
        String server_path = "";
        // Only the six known request names get a path; any other name leaves server_path empty.
        switch (request) {
            case "upcoming_birthday":
                server_path = "https://login.staffdesk.example/v_1_1/api/upcoming_birthday";
                break;
            case "employee_detail":
                server_path = "https://login.staffdesk.example/v_1_1/api/employee_detail";
                break;
            case "holidays":
                server_path = "https://login.staffdesk.example/v_1_1/api/holidays";
                break;
            case "leave_page":
                server_path = "https://login.staffdesk.example/v_1_1/api/leave_page";
                break;
            case "leave_application_page":
                server_path = "https://login.staffdesk.example/v_1_1/api/leave_application_page";
                break;
            case "save_leave_application":
                server_path = "https://login.staffdesk.example/v_1_1/api/save_leave_application";
                break;

        }
        try {
            Log.i("doInBackground: ", server_path);
            URL url = new URL(MyConstants.apiUrl(server_path));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod(req_type);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // The body has to be written before getResponseCode, which completes the request, so
            // no output can be sent after that call.
            if (postData != null) {
                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write(getPostDataString(postData));
                // only the names: the values hold the api token
                Log.i("doInBackground: ", postData.keySet().toString());
                writer.flush();
                writer.close();
            }
            // For an error status such as 404, getInputStream throws IOException, so the catch
            // leaves content empty while statuscode keeps 404, and onPostExecute shows "Server
            // Error".
            statuscode = connection.getResponseCode();
            System.out.println("Response Code: " + statuscode);
            BufferedReader inputStream = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String inputline;
            // Lines are joined without their line breaks, which the JSON parsing later does not
            // need.
            while ((inputline = inputStream.readLine()) != null) {
                content += inputline;
            }
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Builds an application/x-www-form-urlencoded body: each key and value is URL-encoded as
     * UTF-8, and the pairs are joined with "&" in the HashMap's iteration order. For
     * {"reason":"sick leave"} the result is "reason=sick+leave"; an empty map gives "".
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        Log.i("getPostDataString: ", params.keySet().toString());
        return result.toString();
    }
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        Log.i("onPostExecute: ",s);
        // The status is checked first so that a failed request, which has an empty body, shows the
        // generic "Server Error" instead of an empty server message.
        if (statuscode == HttpURLConnection.HTTP_OK) {
            if (!checkError(s, "error")) {
                switch (request) {
                    case "upcoming_birthday":
                        birthCallback.onTaskDone(getBirthdayList(s));
                        break;
                    case "employee_detail":
                        mFragmentCallback.onTaskDone(s);
                        break;
                    case "holidays":
                        holidayCallback.onTaskDone(getHolidays(s));
                        break;
                    case "leave_page":
                        leavecallback.onTaskDone(getLeaveList(s));
                        break;
                    case "leave_application_page":
                        leaveapply.onTaskDone(getLeaveTypes(s));
                        break;
                    // Saving a leave only shows a success toast; no callback is called for this
                    // request.
                    case "save_leave_application":
                        Toast.makeText(context,"Leave applied successfully",Toast.LENGTH_SHORT).show();
                        break;

                }
            } else {
                // Shows the server's "message" text; if that key is missing or the body is not
                // JSON, the toast is empty.
                Toast.makeText(context, getJsonErrorMessage(s, "message"), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads data.leave_info. The try wraps the whole loop, so a JSON error stops parsing and
     * returns the entries built so far: if the third entry lacks "balance", two items come back,
     * and a body with no data object gives an empty list. The other parsers below follow the same
     * pattern.
     */
    private ArrayList<LeaveTypes> getLeaveTypes(String s) {
        ArrayList<LeaveTypes> item=new ArrayList<>();
        try {
            JSONArray jsonarray=new JSONObject(s).getJSONObject("data").getJSONArray("leave_info");
            for(int i=0;i<jsonarray.length();i++) {
                LeaveTypes items = new LeaveTypes();
                items.setName(jsonarray.getJSONObject(i).getString("name"));
                items.setLeave_cat_id(jsonarray.getJSONObject(i).getString("leave_cat_id"));
                items.setShort_name(jsonarray.getJSONObject(i).getString("short_name"));
                items.setBalance(jsonarray.getJSONObject(i).getString("balance"));
                item.add(items);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Reads data.leave_application_history; every field is taken with getString, so values such as
     * the half-day flag keep the text form the server sent.
     */
    private ArrayList<LeaveHistoryBean> getLeaveList(String s) {
        ArrayList<LeaveHistoryBean> item=new ArrayList<>();
        try {
            JSONArray jsonarray=new JSONObject(s).getJSONObject("data").getJSONArray("leave_application_history");
            for(int i=0;i<jsonarray.length();i++) {
                LeaveHistoryBean items = new LeaveHistoryBean();
                Log.i("getHolidayList: ",jsonarray.getJSONObject(i).getString("leave_category"));
                items.setLeave_category_short_name(jsonarray.getJSONObject(i).getString("leave_category_short_name"));
                items.setLeave_category(jsonarray.getJSONObject(i).getString("leave_category"));
                items.setLeave_half_day(jsonarray.getJSONObject(i).getString("leave_half_day"));
                items.setLeave_start_date(jsonarray.getJSONObject(i).getString("leave_start_date"));
                items.setLeave_end_date(jsonarray.getJSONObject(i).getString("leave_end_date"));
                items.setApplied_on(jsonarray.getJSONObject(i).getString("applied_on"));
                items.setLeave_status(jsonarray.getJSONObject(i).getString("leave_status"));
                items.setReason(jsonarray.getJSONObject(i).getString("reason"));
                item.add(items);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Reads the top-level data array into HolidayListBean items, keeping start and end dates as
     * the raw strings.
     */
    private ArrayList<HolidayListBean> getHolidayList(String s) {
        ArrayList<HolidayListBean> item=new ArrayList<>();
        try {
            JSONArray jsonarray=new JSONObject(s).getJSONArray("data");
            for(int i=0;i<jsonarray.length();i++) {
                HolidayListBean items = new HolidayListBean();
                Log.i("getHolidayList: ",jsonarray.getJSONObject(i).getString("name"));

                items.setName(jsonarray.getJSONObject(i).getString("name"));
                items.setDescription(jsonarray.getJSONObject(i).getString("description"));
                items.setStart_date(jsonarray.getJSONObject(i).getString("start_date"));
                items.setEnd_date(jsonarray.getJSONObject(i).getString("end_date"));
                items.setType(jsonarray.getJSONObject(i).getString("type"));
                item.add(items);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Reads the top-level data array. start_date fills both h_date and s_d, end_date fills e_d,
     * and no_of_days goes into diff as the server's text; no date arithmetic is done here.
     */
    private ArrayList<HolidaysBean> getHolidays(String s) {
        ArrayList<HolidaysBean> item=new ArrayList<>();
        try {
            JSONArray jsonarray=new JSONObject(s).getJSONArray("data");
            for (int i = 0; i < jsonarray.length(); i++) {
                String strDate = jsonarray.getJSONObject(i).getString("start_date");
                String edate = jsonarray.getJSONObject(i).getString("end_date");
                HolidaysBean items = new HolidaysBean();
                items.setDescription(jsonarray.getJSONObject(i).getString("description"));
                items.setName(jsonarray.getJSONObject(i).getString("name"));
                items.setType(jsonarray.getJSONObject(i).getString("type"));
                items.setDiff(jsonarray.getJSONObject(i).getString("no_of_days"));
                items.setH_date(strDate);
                items.setE_d(edate);
                items.setS_d(strDate);
                item.add(items);
                Log.i("getHolidayList: ",jsonarray.getJSONObject(i).getString("name"));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Reads the top-level data array, building one BirthDayList per entry with every field kept as
     * the server's string.
     */
    private ArrayList<BirthDayList> getBirthdayList(String s) {
        ArrayList<BirthDayList> item=new ArrayList<>();
        try{
            JSONArray jsonarray=new JSONObject(s).getJSONArray("data");
            for(int i=0;i<jsonarray.length();i++){
                BirthDayList items=new BirthDayList();
                items.setEmp_name(jsonarray.getJSONObject(i).getString("emp_name"));
                items.setDepartment(jsonarray.getJSONObject(i).getString("department"));
                items.setDob(jsonarray.getJSONObject(i).getString("dob"));
                items.setGender(jsonarray.getJSONObject(i).getString("gender"));
                items.setPhoto(jsonarray.getJSONObject(i).getString("photo"));
                item.add(items);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return item;
    }

    /**
     * Also returns true when the key is missing, because getBoolean then throws. So
     * {"error":false} passes, while {"error":true} and a body with no "error" field both count as
     * errors.
     */
    private boolean checkError(String response, String key) {
        boolean flag = false;

        try {
            if (new JSONObject(response).getBoolean(key)) {
                flag = true;
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            // an unparsable response counts as an error
            flag = true;
        }
        return flag;
    }

    /**
     * Returns the key's value as text, or an empty string when the body cannot be parsed or has no
     * such key.
     */
    private String getJsonErrorMessage(String response, String key) {
        String errorMessage = "";
        try {
            errorMessage = new JSONObject(response).getString(key);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return errorMessage;
    }
}
