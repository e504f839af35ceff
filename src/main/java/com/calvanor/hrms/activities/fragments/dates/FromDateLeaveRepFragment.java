package com.calvanor.hrms.activities.fragments.dates;

import android.content.Context;

/**
 * Picks the start date of a report range.
 */
public class FromDateLeaveRepFragment extends DatePickerFragment {

    public static FromDateLeaveRepFragment newInstance(Context context, String date) {
        return init(new FromDateLeaveRepFragment(), date);
    }
}
