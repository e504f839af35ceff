package com.calvanor.hrms.activities.fragments.dates;

import android.content.Context;

/**
 * Picks the end date of a report range; it opens at the start date.
 */
public class ToDateLeaveRepFragment extends DatePickerFragment {

    public static ToDateLeaveRepFragment newInstance(Context context, String date) {
        return init(new ToDateLeaveRepFragment(), date);
    }
}
