/*
 * Supplies exactly twelve zodiac cells for a grid, each with an icon, a sign name and a date range
 * taken by position from the ZodiacData arrays. The cell whose index equals selection shows the
 * highlight icon, and all others show the plain one.
 */
package com.fendatra.tarot.main.home.pop;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.constants.ZodiacData;

public class PopHoroAdapter extends BaseAdapter {
    /**
     * -1 means no cell is highlighted; the no-arg constructor keeps this value.
     */
    private int selection = -1;

    public PopHoroAdapter() {
    }

    public PopHoroAdapter(int selection) {
        this.selection = selection;
    }

    /**
     * Only changes the stored index; the grid shows it after notifyDataSetChanged or the next
     * rebind of its views.
     */
    public void setSelection(int selection) {
        this.selection = selection;
    }

    @Override
    public int getCount() {
        // Fixed at twelve, so every ZodiacData array read in getView must hold at least twelve
        // entries.
        return 12;
    }

    @Override
    public Integer getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call and the recycled view is ignored, which is why the
        // ViewHolder lint warning is suppressed.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_main_horo_grid, viewGroup, false);
        ImageView imageIcon = v.findViewById(R.id.iv_horo);
        TextView tViewTittle = v.findViewById(R.id.tv_horo);
        TextView tViewDate = v.findViewById(R.id.tv_time);
        // Example: with selection 3, cell 3 gets IMAGE_HIGHLIGHT[3] and every other cell gets its
        // IMAGE_PLAIN icon.
        if (selection == i) {
            imageIcon.setImageResource(ZodiacData.IMAGE_HIGHLIGHT[i]);
        } else {
            imageIcon.setImageResource(ZodiacData.IMAGE_PLAIN[i]);
        }
        tViewTittle.setText(ZodiacData.SIGN_NAMES[i]);
        tViewDate.setText(ZodiacData.DATE_RANGES[i]);
        return v;
    }
}
