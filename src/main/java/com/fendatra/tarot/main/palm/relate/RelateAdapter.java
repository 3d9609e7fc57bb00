/*
 * Backs a list of related-content cards. Each RelateItem in the supplied list becomes one
 * RelateHolder, and a tap on a card hands that item to the listener. The list is used as given, so
 * a null list shows zero cards.
 */
package com.fendatra.tarot.main.palm.relate;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.horoscope.zodiac.astrology.pro.R;
import com.evnozo.palm.PalmContent;

import java.util.List;

public class RelateAdapter extends RecyclerView.Adapter {
    private List<RelateItem> items;
    private OnItemClickListener listener;

    public RelateAdapter(List<RelateItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public RelateHolder createHolder(ViewGroup parent, int viewType){
        return new RelateHolder(parent);
    }

    /**
     * The layout depends on the item. A non-fortune item of type 1 gets the fixed fortune icon and
     * the "Today's Fortune" title. A fortune item gets the line image and name that PalmContent
     * gives for its type. Any other non-fortune type calls neither bind method.
     */
    public void bindItem(RelateHolder holder, int position){
        final RelateItem item = items.get(position);
        if (!item.isFortune()){
            if (item.getType() == 1){
                holder.bindFortune(R.drawable.ic_relate_fortune, "Today's Fortune");
            }
        } else {
            holder.bindTopic(PalmContent.getLineImage(item.getType()), PalmContent.getLineName(item.getType()));
        }
        // The lambda captures the item looked up at bind time, so rebinding the holder for another
        // position replaces the listener with one for the new item.
        holder.itemView.setOnClickListener(view->{
            listener.onItemClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RelateHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(RelateItem relateItem);
    }
}
