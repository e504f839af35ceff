package com.calvanor.hrms.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.beans.AttReportBean;

import java.util.ArrayList;

/**
 * Binds each day of an attendance report to one attendance_report_item row.
 */
public class AttendanceReportAdapter extends RecyclerView.Adapter<AttendanceReportAdapter.ViewHolder> {
    Context context;
    ArrayList<AttReportBean> llist;

    public AttendanceReportAdapter(ArrayList<AttReportBean> llist, Context context) {
        this.context = context;
        this.llist = llist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_report_item, parent, false);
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
        TextView date,
                in,
                out,
                working_hour,
                status;

        public ViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
            in = (TextView) itemView.findViewById(R.id.in_time);
            out = (TextView) itemView.findViewById(R.id.out_time);
            working_hour = (TextView) itemView.findViewById(R.id.working_hour);
            status = (TextView) itemView.findViewById(R.id.status);
        }

        public void setItem(AttReportBean item) {
            date.setText(item.getDATE());
            in.setText(item.getIN());
            out.setText(item.getOUT());
            working_hour.setText(item.getWORKING_HOUR());
            status.setText(item.getSTATUS());
        }
    }
}
