/*
 * Inflates holder_home_end_tip into a RecyclerView row and, on each bind, writes the item's
 * tipText into the single TextView found once in the constructor.
 */
package com.fendatra.tarot.main.home.holders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;
import com.fendatra.tarot.main.home.items.ItemEndTip;

public class EndTipHolder extends RecyclerView.ViewHolder {

    private TextView text;

    public EndTipHolder(ViewGroup parent) {
        super(inflate(parent));
        text = itemView.findViewById(R.id.text);
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    private static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_home_end_tip, parent, false);
    }

    public void bindData(ItemEndTip data) {
        text.setText(data.tipText);
    }
}
