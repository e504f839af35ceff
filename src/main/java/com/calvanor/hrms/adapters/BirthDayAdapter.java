/*
 * Binds one birthday entry per birthday_item row: four text fields plus a photo loaded by Picasso.
 */
package com.calvanor.hrms.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.beans.BirthDayList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows each colleague with an upcoming birthday in a birthday_item row, photo included.
 */
public class BirthDayAdapter extends BeanAdapter<BirthDayList> {

    public BirthDayAdapter(ArrayList<BirthDayList> items, Context context) {
        super(items, context, R.layout.birthday_item);
    }

    @Override
    void bind(View row, BirthDayList item) {
        setText(row, R.id.emp_name, item.getEmp_name());
        setText(row, R.id.department, item.getDepartment());
        setText(row, R.id.dob, item.getDob());
        setText(row, R.id.gender, item.getGender());
        // Picasso loads the photo off the main thread and sets it into the view when it arrives.
        // Loading into the same view again after recycling replaces the earlier request for that
        // view.
        Picasso.get().load(item.getPhoto()).into((ImageView) row.findViewById(R.id.photo));
    }
}
