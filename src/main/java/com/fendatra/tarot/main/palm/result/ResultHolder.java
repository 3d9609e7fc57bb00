/*
 * Holds one palm-result row. It inflates the row layout against the parent without attaching it,
 * looks up its text view once, and then only sets that view's text on each bind.
 */
package com.fendatra.tarot.main.palm.result;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;

public class ResultHolder extends RecyclerView.ViewHolder {

    private TextView textView;

    public ResultHolder(ViewGroup parent) {
        super(inflateItem(parent));
        textView = itemView.findViewById(R.id.text);
    }

    public void bindText(String text){
        textView.setText(text);
    }

    private static View inflateItem(ViewGroup parent){
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_item_palm_result, parent, false);
    }

}
