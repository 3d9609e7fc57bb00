/*
 * Row holder for a card with its image on the left, in one of three layouts chosen by style at
 * construction. bindData copies an item's picture resource, picture caption, title and content
 * into the four views looked up once in the constructor.
 */
package com.fendatra.tarot.main.home.holders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatra.tarot.main.home.items.ItemLeftPic;
import com.horoscope.zodiac.astrology.pro.R;

public class LeftPicHolder extends RecyclerView.ViewHolder{

    private ImageView ivIcon;
    private TextView tvIcon;
    private TextView tvTitle;
    private TextView tvContent;

    /**
     * Defaults to style 0, the holder_home_card_img_left layout.
     */
    public LeftPicHolder(ViewGroup parent) {
        this(parent, 0);
    }

    public LeftPicHolder(ViewGroup parent, int style) {
        super(inflate(parent, style));
        ivIcon = itemView.findViewById(R.id.iv_icon);
        tvIcon = itemView.findViewById(R.id.tv_icon);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvContent = itemView.findViewById(R.id.tv_content);
    }

    public void bindData(ItemLeftPic data) {
        ivIcon.setImageResource(data.pic);
        tvIcon.setText(data.picDesc);
        tvTitle.setText(data.title);
        tvContent.setText(data.content);
    }

    /**
     * Style must be 0, 1 or 2. Any other value returns null, and the RecyclerView.ViewHolder
     * constructor rejects a null item view with an exception.
     */
    private static View inflate(ViewGroup parent, int style) {
        if (style == 0)
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_home_card_img_left, parent, false);
        if (style == 1)
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_home_card_img_left_2, parent, false);
        if (style == 2)
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_home_card_img_left_3, parent, false);
        return null;
    }
}
