/*
 * Shows a list of strings, one ResultHolder per entry, and binds each row by setting its text. The
 * list is held by reference, so later changes to it show only after the adapter is notified, and a
 * null list counts as zero rows.
 */
package com.fendatra.tarot.main.palm.result;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter {

    private List<String> items;

    public ResultAdapter(List<String> items) {
        this.items = items;
    }

    public ResultHolder createHolder(ViewGroup parent, int viewType){
        return new ResultHolder(parent);
    }

    public void bindItem(ResultHolder holder, int position){
        holder.bindText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ResultHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
