/*
 * Binds new-user guide rows from the base adapter's items list, setting a name and a date for each
 * item through BaseViewHolder helpers. onBindViewHolder only forwards to bindViewHolder.
 */
package com.galmelia.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.base.BaseAdapter;
import com.galmelia.base.BaseViewHolder;
import com.galmelia.beans.UserGuideItemBean;

/**
 * 新用户引导界面
 */

public class UserGuideAdapter extends BaseAdapter<UserGuideItemBean> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {
        // Every row gets the same icon drawable, and the item's own image is not read here.
        ImageView iconView = holder.findView(R.id.ug_iv_icon);
        iconView.setImageResource(R.drawable.ic_ad_close);
        holder.setTextById(R.id.ug_tv_name, items.get(position).getName());
        holder.setTextById(R.id.ug_tv_date, items.get(position).getDate());
    }
}
