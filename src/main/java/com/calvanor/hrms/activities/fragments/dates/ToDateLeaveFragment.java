package com.calvanor.hrms.activities.fragments.dates;

import android.content.Context;

/**
 * Picks the end date of a leave application; it opens at the start date.
 */
public class ToDateLeaveFragment extends DatePickerFragment {

    public static ToDateLeaveFragment newInstance(Context context, String date) {
        return init(new ToDateLeaveFragment(), date);
    }
}
