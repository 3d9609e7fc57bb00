/*
 * A RecyclerView adapter base whose subclasses fill items and layoutIds and implement
 * bindViewHolder. Each row is a BaseViewHolder inflated from layoutIds[viewType].
 */
package com.galmelia.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapter<VB extends ListItem> extends RecyclerView.Adapter {

    protected List<VB> items;

    /**
     * Indexed by view type, so it needs an entry for every value getItemViewType returns. With the
     * base returning 0, only layoutIds[0] is read.
     */
    protected int[] layoutIds;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutIds[viewType], null);
        return new BaseViewHolder(view);
    }

    public abstract void bindViewHolder(BaseViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
