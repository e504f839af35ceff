package com.calvanor.hrms.adapters;

import android.content.Context;
import android.view.View;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.beans.AttStatsBean;

import java.util.ArrayList;

/**
 * Shows each status symbol and its meaning in a two-text row (the leave type spinner's).
 */
public class AttendanceStatAdapter extends BeanAdapter<AttStatsBean> {

    public AttendanceStatAdapter(ArrayList<AttStatsBean> items, Context context) {
        super(items, context, R.layout.spinner_item);
    }

    @Override
    void bind(View row, AttStatsBean item) {
        setText(row, R.id.spinnertext, item.getKey());
        setText(row, R.id.balance, item.getValue());
    }
}
