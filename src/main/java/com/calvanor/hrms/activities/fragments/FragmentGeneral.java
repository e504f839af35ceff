/*
 * Loads the details of the employee whose id is stored in preferences and shows them in the
 * dashboard's general layout. onCreateView resets the static context and preferences, then calls
 * callAsyncTask, which sends company id, employee id and token through a FragmentAsynctask. Its
 * callback receives the raw response text. populateData then fills six TextViews using
 * getJsonString and wires the check-in button. Every field is read from the top-level "data"
 * object of the response.
 */
package com.calvanor.hrms.activities.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calvanor.hrms.R;
import com.calvanor.hrms.myutils.FragmentAsynctask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentGeneral extends Fragment {

    static Context context;
    static SharedPreferences preferences;

    /**
     * Context and preferences are static. onCreateView sets them again from the fragment's own
     * context, so callAsyncTask and the check-in toast use the one the view was created in.
     */
    public static FragmentGeneral newInstance(Context con) {
        Bundle args = new Bundle();
        context = con;

        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);
        FragmentGeneral fragment = new FragmentGeneral();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_dashboard_general_new, container, false);
        // Set before callAsyncTask and before populateData runs, so both the request fields and
        // the button's toast use the context of the fragment that owns this view.
        context = getContext();
        preferences = context.getSharedPreferences("myoffice", Context.MODE_PRIVATE);
        callAsyncTask(view);
        return view;
    }

    private void callAsyncTask(final View view) {
        HashMap<String, String> values = new HashMap<>();

        // Missing preference entries are sent as empty strings. The same three fields are sent by
        // the holiday and birthday fragments.
        values.put("company_id", preferences.getString("company_unique_id", ""));
        values.put("employee_id", preferences.getString("employee_id", ""));
        values.put("api_token", preferences.getString("api_token", ""));

        // Unlike the list fragments, this callback gets the unparsed response string. All parsing
        // happens in populateData through getJsonString.
        FragmentAsynctask asynctask = new FragmentAsynctask(new FragmentCallback() {
            @Override
            public void onTaskDone(String data) {
                populateData(view, data);
            }
        }, getContext(), "employee_detail", "Dashboard1", "POST", values);
        asynctask.execute();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Each TextView is filled from one key of data. A missing key leaves only that view empty,
     * while the other five are still set.
     */
    private void populateData(View view, String data) {
        TextView empName = view.findViewById(R.id.empname);
        TextView department = view.findViewById(R.id.department);
        TextView date_of_birth = view.findViewById(R.id.dob);
        TextView email = view.findViewById(R.id.email);
        TextView mobile = view.findViewById(R.id.mobile);
        TextView address = view.findViewById(R.id.address);

        // The click listener is attached only after the response arrives, so the button has no
        // listener until onTaskDone is called.
        Button checkin = view.findViewById(R.id.checkin);

        empName.setText(getJsonString(data, "name"));
        department.setText(getJsonString(data, "department"));
        date_of_birth.setText(getJsonString(data, "date_of_birth"));
        email.setText(getJsonString(data, "email"));
        mobile.setText(getJsonString(data, "mobile"));
        address.setText(getJsonString(data, "address"));

        checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Not yet implemented.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the key straight from the "data" object, with no nested summary level, and parses the
     * full response on each of the six calls. Any JSONException gives "". For example, with
     * {"data":{"name":"A"}}, the key "name" gives "A" and "email" gives "".
     */
    private String getJsonString(String data, String key) {
        String value = "";
        try {
            value = new JSONObject(data).getJSONObject("data").getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The FragmentAsynctask constructor used here accepts this callback type, whose onTaskDone
     * receives the response as text.
     */
    public interface FragmentCallback {
        // you can define any parameter as per your requirement
        void onTaskDone(String data);
    }
}
