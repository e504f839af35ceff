/*
 * Binds one holiday per holiday_item row, writing name, type, description, date range and day
 * count.
 */
package com.calvanor.hrms.adapters;

import android.content.Context;
import android.view.View;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.beans.HolidaysBean;

import java.util.ArrayList;

/**
 * Shows each holiday in a holiday_item row: its dates and its length in days.
 */
public class HolidayAdapter extends BeanAdapter<HolidaysBean> {

    public HolidayAdapter(ArrayList<HolidaysBean> items, Context context) {
        super(items, context, R.layout.holiday_item);
    }

    @Override
    void bind(View row, HolidaysBean item) {
        setText(row, R.id.holiday_name, item.getName());
        setText(row, R.id.holiday_type, item.getType());
        setText(row, R.id.holiday_description, item.getDescription());
        // Start and end are joined with " - ", so s_d "a" and e_d "b" give "a - b", and a missing
        // end shows as "a - null".
        setText(row, R.id.holiday_dates, item.getS_d() + " - " + item.getE_d());
        setText(row, R.id.holiday_days, item.getDiff());
    }
}
