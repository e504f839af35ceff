package com.calvanor.hrms.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.beans.AttStatsBean;

import java.util.ArrayList;

/**
 * Binds each status symbol and its meaning to a two-text row (the leave type spinner's).
 */
public class AttendanceStatAdapter extends RecyclerView.Adapter<AttendanceStatAdapter.ViewHolder> {
    Context context;
    ArrayList<AttStatsBean> llist;

    public AttendanceStatAdapter(ArrayList<AttStatsBean> llist, Context context) {
        this.context = context;
        this.llist = llist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false);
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
        TextView key,
                value;

        public ViewHolder(View itemView) {
            super(itemView);
            key = (TextView) itemView.findViewById(R.id.spinnertext);
            value = (TextView) itemView.findViewById(R.id.balance);
        }

        public void setItem(AttStatsBean item) {
            key.setText(item.getKey());
            value.setText(item.getValue());
        }
    }
}
