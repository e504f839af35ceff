/*
 * Holds the app's shared names: the preferences file and its keys, page names matched against a
 * task's page, endpoint path segments that also serve as request names, and service action
 * strings. It also has two helpers, one that can redirect API addresses through a JVM property and
 * one that checks connectivity.
 */
package com.calvanor.hrms.myutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MyConstants {
    /**
     * Name of the preferences file opened in MODE_PRIVATE by each MyAsynctask constructor.
     */
    public static final String MY_PREFERENCES = "myoffice";

    public static final String COMPANY_ID = "company_id";
    public static final String COMPANY_NAME = "company_name";
    public static final String COMPANY_LOGO = "company_logo";
    public static final String COMPANY_UNIQUE_ID = "company_unique_id";
    public static final String EMPLOYE_ID = "employee_id";
    /**
     * Serves both as the preference key for the stored code and as the request name and endpoint
     * for OTP verification.
     */
    public static final String OTP = "otp";
    public static final String API_TOKEN = "api_token";
    public static final String ISLOGGEDIN = "isloggedin";

    public static final String COMPANY_LOGIN_PAGE = "CompanyLogin";
    public static final String OTP_LOGIN_PAGE = "OtpLoginActivity";
    public static final String EMPLOYEE_PROFILE = "EmployeeProfile";
    public static final String GEN_REPORT = "GenerateAttendanceActivity";
    public static final String CHECKINPAGE = "MarkAttendance";
    public static final String DASHBOARD1 = "Dashboard1";
    public static final String LOCATION_SERVICE = "LocationService";
    public static final String LEAVE_PAGE = "LeaveActivity";

    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    /**
     * Appended after HTTPS, with an endpoint name appended after it, to form each request url.
     */
    public static final String URL = "api.hrportal.example/v_1_1/api/";

    public static final String EMP_CODE = "emp_code";
    public static final String COMPANY_LOGIN = "companylogin";
    public static final String PREF_OTP = "otp";

    /**
     * Each endpoint value here is appended to HTTPS plus URL; GET_HEADERS and GET_NAV_HEADERS are
     * request names only, and both are sent to EMPLOYEE_DETAILS. Some names share a value, such as
     * SAVE_LEAVE and LEAVE_APPLICATION.
     */
    public static final String LOGIN = "login";
    public static final String GET_BIRTHDAYS = "upcoming_birthday";
    public static final String UPCOMING_BIRTHDAY = "upcoming_birthday";
    public static final String EMPLOYEE_DETAILS = "employee_detail";
    public static final String GET_HEADERS = "getHeader";
    public static final String GET_NAV_HEADERS = "getNavHeader";
    public static final String MARK_ATTENDANCE = "mark_attendance";
    public static final String LEAVE_APPLICATION = "save_leave_application";
    public static final String LEAVE_TYPES = "leave_application_page";
    public static final String LEAVE_HISTORY = "leave_page";
    public static final String SAVE_LEAVE = "save_leave_application";
    public static final String LEAVE_REPORT = "leave_report";
    public static final String REQ_ATTENDANCE_REPORT = "request_attendance_report";
    public static final String GET_ATTENDANCE_REPORT = "get_attendance_report";
    public static final String TRACK_LOCATION = "track_location";
    public static final String HOLIDAYS = "holidays";

    //Service actions
    public static String STARTFOREGROUND_ACTION ="com.calvanor.hrms.services.startforeground";
    public static String STOPFOREGROUND_ACTION ="com.calvanor.hrms.services.stopforeground";


    /**
     * The HR API's address: where the JVM property hrms.api is set (the tests point it at the stub
     * HR API), it takes the place of the host and path that the url names.
     */
    public static String apiUrl(String url) {
        // With the property unset, the url is returned unchanged.
        String api = System.getProperty("hrms.api");
        return api == null ? url : url.replaceFirst("^https://[^/]+/v_1_1/api/", api);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // There is no active network when this is null, and the method then returns false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
