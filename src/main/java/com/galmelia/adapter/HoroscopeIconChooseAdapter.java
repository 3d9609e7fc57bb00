/*
 * Lists one tappable cell per zodiac sign, reading the name, date range and icon for each position
 * from the shared HoroscopeAttrModel. Tapping a cell tints its title and icon with the accent
 * colour and reports the position to the OnIconSelectListener. The next bind of that holder
 * restores the title colours saved when the holder was created and re-applies the icon tint.
 */
package com.galmelia.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;

import daily.professional.bean.HoroscopeAttrModel;
import daily.professional.util.StringUtils;
import daily.professional.util.ViewUtils;

public class HoroscopeIconChooseAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnIconSelectListener listener;
    private boolean enabled = true;

    public HoroscopeIconChooseAdapter(Context context, OnIconSelectListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_horoscope_icon, parent, false);
        return new IconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The date text joins the begin and end dates with a hyphen.
        String name = HoroscopeAttrModel.INSTANCE.getTitle(position);
        String date = HoroscopeAttrModel.INSTANCE.getBeginDate(position) + "-" + HoroscopeAttrModel.INSTANCE.getEndDate(position);
        // A blank title leaves the name and date views as they were.
        if (!StringUtils.isBlankOrNull(name)) {
            IconViewHolder holder = (IconViewHolder) viewHolder;
            // A recycled holder may still show the highlight of an earlier tap.
            holder.titleView.setTextColor(holder.titleColors);
            holder.titleView.setText(name);
            holder.dateView.setText(date);
        }
        //设置图标
        int resId = HoroscopeAttrModel.INSTANCE.getThumbImageId(position);
        // Only a positive resource id is set. The colorAccent filter replaces any accent tint left
        // by an earlier tap.
        if (resId > 0) {
            IconViewHolder holder = (IconViewHolder) viewHolder;
            holder.iconView.setImageResource(resId);
            holder.iconView.setColorFilter(context.getResources().getColor(R.color.colorAccent));
        }

        ((IconViewHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ((IconViewHolder) viewHolder).titleView.setTextColor(context.getResources().getColor(R.color.accent));
                    ((IconViewHolder) viewHolder).iconView.setColorFilter(context.getResources().getColor(R.color.accent));
                    listener.onIconSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per sign. Positions are passed straight to HoroscopeAttrModel, so they run from
        // 0 to ZODIAC_COUNT − 1.
        return HoroscopeAttrModel.ZODIAC_COUNT;
    }

    private class IconViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView iconView;
        TextView titleView;
        TextView dateView;
        /**
         * Title colours as inflated, kept so that a bind can undo the tap highlight.
         */
        ColorStateList titleColors;


        public IconViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = ViewUtils.findView(itemView, R.id.ic_horoscope);
            titleView = ViewUtils.findView(itemView, R.id.tv_horoscope);
            titleColors = titleView.getTextColors();
            dateView = ViewUtils.findView(itemView, R.id.tv_horoscope_date);
        }
    }

    /**
     * Receives the adapter position of the tapped cell.
     */
    public interface OnIconSelectListener {
        /**
         * 图标被选中
         */
        void onIconSelected(int idx);
    }
}
