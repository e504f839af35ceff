package com.calvanor.hrms.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.beans.LeaveTypes;

import java.util.ArrayList;

/**
 * Spinner adapter for leave types. BaseAdapter's dropdown view also comes from getView, so the
 * closed spinner and its list look the same.
 */
public class MySpinnerAdapter extends BaseAdapter {
    Context context;

    ArrayList<LeaveTypes> leaveTypes;

    public MySpinnerAdapter(Context context, ArrayList<LeaveTypes> leaveTypes) {
        this.context = context;
        this.leaveTypes = leaveTypes;
    }

    @Override
    public int getCount() {
        return leaveTypes.size();//return how many items are in the List
    }

    @Override
    public Object getItem(int i) {
        return leaveTypes.get(i);//return the object at the specified position
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, not the leave category id.
        return i;//return the id of the item at the specified position
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so the recycled view passed in is never reused.
        view=inflater.inflate(R.layout.spinner_item, null);
        TextView name=view.findViewById(R.id.spinnertext);
        TextView balance=view.findViewById(R.id.balance);

        name.setText(leaveTypes.get(position).getName());
        // the leave category id is kept as the row's tag
        view.setTag(leaveTypes.get(position).getLeave_cat_id());
        // The balance is shown exactly as the server sent it.
        balance.setText(leaveTypes.get(position).getBalance());
        return view;
    }
}
