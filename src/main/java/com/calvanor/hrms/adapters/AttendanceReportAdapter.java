/*
 * Binds one attendance day per attendance_report_item row. BeanAdapter inflates the row and calls
 * bind, which copies the bean's five strings into their text views.
 */
package com.calvanor.hrms.adapters;

import android.content.Context;
import android.view.View;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.beans.AttReportBean;

import java.util.ArrayList;

/**
 * Shows each day of an attendance report in an attendance_report_item row.
 */
public class AttendanceReportAdapter extends BeanAdapter<AttReportBean> {

    public AttendanceReportAdapter(ArrayList<AttReportBean> items, Context context) {
        super(items, context, R.layout.attendance_report_item);
    }

    /**
     * bind runs again for each recycled row, so every view is set each time and no earlier day's
     * text is left behind.
     */
    @Override
    void bind(View row, AttReportBean item) {
        setText(row, R.id.date, item.getDATE());
        setText(row, R.id.in_time, item.getIN());
        setText(row, R.id.out_time, item.getOUT());
        setText(row, R.id.working_hour, item.getWORKING_HOUR());
        setText(row, R.id.status, item.getSTATUS());
    }
}
