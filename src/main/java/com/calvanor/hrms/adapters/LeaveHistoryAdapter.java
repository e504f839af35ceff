package com.calvanor.hrms.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.beans.LeaveHistoryBean;

import java.util.ArrayList;

/**
 * Binds each leave application of the history to a row laid out as the leave report's.
 */
public class LeaveHistoryAdapter extends RecyclerView.Adapter<LeaveHistoryAdapter.ViewHolder> {
    Context context;
    ArrayList<LeaveHistoryBean> llist;

    public LeaveHistoryAdapter(ArrayList<LeaveHistoryBean> llist, Context context) {
        this.context = context;
        this.llist = llist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_report_item, parent, false);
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
        TextView fromdate,
                todate,
                leave_name,
                leave_reason,
                leave_status,
                short_name,
                applied_on,
                half_day;

        public ViewHolder(View itemView) {
            super(itemView);
            fromdate = (TextView) itemView.findViewById(R.id.fromdate);
            todate = (TextView) itemView.findViewById(R.id.todate);
            leave_name = (TextView) itemView.findViewById(R.id.leave_name);
            leave_reason = (TextView) itemView.findViewById(R.id.leave_reason);
            leave_status = (TextView) itemView.findViewById(R.id.leave_status);
            short_name = (TextView) itemView.findViewById(R.id.applied_date);
            applied_on = (TextView) itemView.findViewById(R.id.applied_date2);
            half_day = (TextView) itemView.findViewById(R.id.half_day);
        }

        public void setItem(LeaveHistoryBean item) {
            fromdate.setText(item.getLeave_start_date());
            todate.setText(item.getLeave_end_date());
            leave_name.setText(item.getLeave_category());
            leave_reason.setText(item.getReason());
            leave_status.setText(item.getLeave_status());
            short_name.setText(item.getLeave_category_short_name());
            applied_on.setText(item.getApplied_on());
            half_day.setText(item.getLeave_half_day().equals("true") ? "Half day" : "Full day");
        }
    }
}
