/*
 * Row holder for a card with its image on the right. It inflates holder_home_card_img_right once
 * and, on each bind, fills the title, content and icon views from the item, using pic as a
 * drawable resource id.
 */
package com.fendatra.tarot.main.home.holders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatra.tarot.main.home.items.ItemRightPic;
import com.horoscope.zodiac.astrology.pro.R;

public class RightPicHolder extends RecyclerView.ViewHolder {

    private TextView tvTitle;
    private TextView tvContent;
    private ImageView ivIcon;

    public RightPicHolder(ViewGroup parent) {
        super(inflate(parent));
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvContent = itemView.findViewById(R.id.tv_content);
        ivIcon = itemView.findViewById(R.id.iv_icon);
    }

    public void bindData(ItemRightPic data) {
        tvTitle.setText(data.title);
        tvContent.setText(data.content);
        ivIcon.setImageResource(data.pic);
    }

    /**
     * Inflated without attaching, since RecyclerView adds the row itself.
     */
    private static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_home_card_img_right, parent, false);
    }
}
