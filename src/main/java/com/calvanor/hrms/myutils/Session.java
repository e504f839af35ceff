package com.calvanor.hrms.myutils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The session that the login screens keep in the preferences.
 */
public class Session {

    /**
     * The fields that every request after the login sends: company_id (the company's unique id),
     * employee_id and api_token.
     */
    public static HashMap<String, String> values(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(MyConstants.MY_PREFERENCES, Context.MODE_PRIVATE);
        HashMap<String, String> values = new HashMap<>();
        values.put(MyConstants.COMPANY_ID, preferences.getString(MyConstants.COMPANY_UNIQUE_ID, ""));
        values.put(MyConstants.EMPLOYE_ID, preferences.getString(MyConstants.EMPLOYE_ID, ""));
        values.put(MyConstants.API_TOKEN, preferences.getString(MyConstants.API_TOKEN, ""));
        return values;
    }
}
