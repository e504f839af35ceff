package com.calvanor.hrms.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A list adapter that inflates one row layout for each bean of its list and has bind show the
 * bean's fields in it. The adapters of the dashboard, leave and attendance lists are this.
 */
public abstract class BeanAdapter<T> extends RecyclerView.Adapter<BeanAdapter.ViewHolder> {
    Context context;
    ArrayList<T> items;
    private final int layout;

    BeanAdapter(ArrayList<T> items, Context context, int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bind(holder.itemView, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    abstract void bind(View row, T item);

    static void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
