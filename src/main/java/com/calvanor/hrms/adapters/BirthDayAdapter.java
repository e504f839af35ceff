package com.calvanor.hrms.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.beans.BirthDayList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Binds each colleague with an upcoming birthday to one birthday_item row, photo included.
 */
public class BirthDayAdapter extends RecyclerView.Adapter<BirthDayAdapter.ViewHolder> {
    Context context;
    ArrayList<BirthDayList> llist;

    public BirthDayAdapter(ArrayList<BirthDayList> llist, Context context) {
        this.context = context;
        this.llist = llist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.birthday_item, parent, false);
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
        TextView emp_name,
                department,
                dob,
                gender;
        ImageView photo;

        public ViewHolder(View itemView) {
            super(itemView);
            emp_name = (TextView) itemView.findViewById(R.id.emp_name);
            department = (TextView) itemView.findViewById(R.id.department);
            dob = (TextView) itemView.findViewById(R.id.dob);
            gender = (TextView) itemView.findViewById(R.id.gender);
            photo = (ImageView) itemView.findViewById(R.id.photo);
        }

        public void setItem(BirthDayList item) {
            emp_name.setText(item.getEmp_name());
            department.setText(item.getDepartment());
            dob.setText(item.getDob());
            gender.setText(item.getGender());
            Picasso.get().load(item.getPhoto()).into(photo);
        }
    }
}
