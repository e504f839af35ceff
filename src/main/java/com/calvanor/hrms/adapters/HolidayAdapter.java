package com.calvanor.hrms.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.beans.HolidaysBean;

import java.util.ArrayList;

/**
 * Binds each holiday to one holiday_item row: its dates and its length in days.
 */
public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.ViewHolder> {
    Context context;
    ArrayList<HolidaysBean> llist;

    public HolidayAdapter(ArrayList<HolidaysBean> llist, Context context) {
        this.context = context;
        this.llist = llist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setItem(llist.get(position));
    }

    @Override
    public int getItemCount() {
        return llist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name,
                type,
                description,
                dates,
                days;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.holiday_name);
            type = (TextView) itemView.findViewById(R.id.holiday_type);
            description = (TextView) itemView.findViewById(R.id.holiday_description);
            dates = (TextView) itemView.findViewById(R.id.holiday_dates);
            days = (TextView) itemView.findViewById(R.id.holiday_days);
        }

        public void setItem(HolidaysBean item) {
            name.setText(item.getName());
            type.setText(item.getType());
            description.setText(item.getDescription());
            dates.setText(item.getS_d() + " - " + item.getE_d());
            days.setText(item.getDiff());
        }
    }
}
