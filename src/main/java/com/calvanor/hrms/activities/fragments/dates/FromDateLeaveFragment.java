package com.calvanor.hrms.activities.fragments.dates;

import android.content.Context;

/**
 * Picks the start date of a leave application.
 */
public class FromDateLeaveFragment extends DatePickerFragment {

    public static FromDateLeaveFragment newInstance(Context context, String date) {
        return init(new FromDateLeaveFragment(), date);
    }
}
