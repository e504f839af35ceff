/*
 * Shows a list of leave reports in a RecyclerView, one row per report. onCreateViewHolder inflates
 * the row layout, the ViewHolder looks up its text views once, and onBindViewHolder passes the
 * position to setItem, which reads that entry from the shared list and fills the row. The status
 * text put in a row also picks its background drawable.
 */
package com.calvanor.hrms.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.beans.LeaveReportBean;

import java.util.ArrayList;

public class LeaveReportAdapter extends RecyclerView.Adapter<LeaveReportAdapter.ViewHolder>{
    Context context;
    ArrayList<LeaveReportBean> leaveReports;
    /**
     * The list is kept by reference, so getItemCount always reports its current size, but the
     * RecyclerView redraws only after the adapter is notified of a change.
     */
    public LeaveReportAdapter(ArrayList<LeaveReportBean> leaveReports, Context context) {
        this.context=context;
        this.leaveReports=leaveReports;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the row's layout params apply.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_report_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setItem(position);
    }

    @Override
    public int getItemCount() {
        return leaveReports.size();
    }

    public  class ViewHolder extends RecyclerView.ViewHolder{
        TextView fromdate,
                todate,
                leave_name,
                leave_reason,
                leave_status,
                no_of_days,
                applied_date2,half_day;

        public ViewHolder(View itemView) {
            super(itemView);
            fromdate=itemView.findViewById(R.id.fromdate);
            todate=itemView.findViewById(R.id.todate);
            leave_name=itemView.findViewById(R.id.leave_name);
            leave_reason=itemView.findViewById(R.id.leave_reason);
            leave_status=itemView.findViewById(R.id.leave_status);
            no_of_days=itemView.findViewById(R.id.applied_date);
            applied_date2=itemView.findViewById(R.id.applied_date2);
            half_day=itemView.findViewById(R.id.half_day);

        }

        /**
         * Every view is set again on each bind because ViewHolders are recycled; a reused row
         * would otherwise keep an earlier report's text and background.
         */
        public void setItem(int position) {
            fromdate.setText(leaveReports.get(position).getStart_date());
            todate.setText(leaveReports.get(position).getEnd_date());
            leave_name.setText(leaveReports.get(position).getLeave_cateogry());
            leave_reason.setText(leaveReports.get(position).getReason());
            leave_status.setText(leaveReports.get(position).getStatus());
            no_of_days.setText(leaveReports.get(position).getNo_of_days()+"");
            applied_date2.setText(leaveReports.get(position).getApplied_date()+"");
            // Only the exact string "true" marks a half day; "false", "1" or any other value shows
            // Full day.
            if(leaveReports.get(position).getHalf_day().equals("true")){
                half_day.setText("Half day");
            }else{
                half_day.setText("Full day");
            }

            // The status is read back from the view just filled, so the match is exact and
            // case-sensitive: "accepted" and "rejected" get their own backgrounds, and any other
            // status, including "Accepted", gets the pending one.
            if(leave_status.getText().toString().equals("accepted")){
                // Context.getDrawable exists only from API 21, so older devices go through
                // Resources instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    leave_status.setBackground(context.getDrawable(R.drawable.accepted));
                } else {
                    leave_status.setBackground(context.getResources().getDrawable(R.drawable.accepted));
                }
            }else if(leave_status.getText().toString().equals("rejected")){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    leave_status.setBackground(context.getDrawable(R.drawable.rejected));
                } else {
                    leave_status.setBackground(context.getResources().getDrawable(R.drawable.rejected));
                }
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    leave_status.setBackground(context.getDrawable(R.drawable.pending));
                } else {
                    leave_status.setBackground(context.getResources().getDrawable(R.drawable.pending));
                }
            }
        }
    }
}
