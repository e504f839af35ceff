/*
 * Binds one leave application per row, reusing the leave report's row layout and mapping the
 * history fields onto its views.
 */
package com.calvanor.hrms.adapters;

import android.content.Context;
import android.view.View;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.beans.LeaveHistoryBean;

import java.util.ArrayList;

/**
 * Shows each leave application of the history in a row laid out as the leave report's.
 */
public class LeaveHistoryAdapter extends BeanAdapter<LeaveHistoryBean> {

    public LeaveHistoryAdapter(ArrayList<LeaveHistoryBean> items, Context context) {
        super(items, context, R.layout.leave_report_item);
    }

    @Override
    void bind(View row, LeaveHistoryBean item) {
        setText(row, R.id.fromdate, item.getLeave_start_date());
        setText(row, R.id.todate, item.getLeave_end_date());
        setText(row, R.id.leave_name, item.getLeave_category());
        // The short name goes into the view that the report layout names applied_date, while
        // applied_on goes into applied_date2 below.
        setText(row, R.id.applied_date, item.getLeave_category_short_name());
        // Only the exact text "true" reads as half day; "True", "1" or "false" all show Full day.
        // A null flag throws NullPointerException.
        setText(row, R.id.half_day, item.getLeave_half_day().equals("true") ? "Half day" : "Full day");
        setText(row, R.id.leave_reason, item.getReason());
        setText(row, R.id.applied_date2, item.getApplied_on());
        setText(row, R.id.leave_status, item.getLeave_status());
    }
}
