/*
 * Inflates the holder_home_title row and sets its one TextView to the item's title on every bind,
 * so a recycled holder always shows the latest item.
 */
package com.fendatra.tarot.main.home.holders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;
import com.fendatra.tarot.main.home.items.ItemTitle;

public class TitleHolder extends RecyclerView.ViewHolder {

    private TextView text;

    public TitleHolder(ViewGroup parent) {
        super(inflate(parent));
        text = itemView.findViewById(R.id.text);
    }

    public void bindData(ItemTitle data) {
        text.setText(data.title);
    }

    /**
     * attachToRoot is false; RecyclerView attaches the view when it lays out the row.
     */
    private static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_home_title, parent, false);
    }
}
