/*
 * Shows the fixed set of magic eight ball skins, each row displaying the ball, background and
 * text-background images of one MagicEightBallSkin. Each holder records the end margin it was
 * inflated with. Binding then either clears the margins for the last skin or puts that end margin
 * back, because holders move between positions.
 */
package com.galmelia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.beans.MagicEightBallSkin;

import daily.professional.util.ViewUtils;

import java.util.ArrayList;

public class MagicEightSkinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Four skins in display order. Position n binds entry n, and the list size is the item count.
     */
    private ArrayList<MagicEightBallSkin> skins = new ArrayList<MagicEightBallSkin>() {
        {
            add(new MagicEightBallSkin(R.drawable.ic_ball_bg_1,
                    R.drawable.ic_win_bg_1, R.drawable.ic_text_bg_1));
            add(new MagicEightBallSkin(R.drawable.ic_ball_bg_2,
                    R.drawable.ic_win_bg_2, R.drawable.ic_text_bg_2));
            add(new MagicEightBallSkin(R.drawable.ic_ball_bg_3,
                    R.drawable.ic_win_bg_3, R.drawable.ic_text_bg_3));
            add(new MagicEightBallSkin(R.drawable.ic_ball_bg_4,
                    R.drawable.ic_win_bg_4, R.drawable.ic_text_bg_4));
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_magic_eight_skin, parent, false);
        // The cast requires the item layout's root view to be a ViewGroup.
        return new SkinViewHolder((ViewGroup) view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SkinViewHolder) {
            SkinViewHolder skinViewHolder = (SkinViewHolder) holder;
            MagicEightBallSkin skin = skins.get(position);
            skinViewHolder.ballView.setImageResource(skin.getBallSkin());
            skinViewHolder.bgView.setImageResource(skin.getBgSkin());
            skinViewHolder.textBgView.setImageResource(skin.getTextBgSkin());
            // Only the last skin has its margins cleared, so no gap follows the final item. The
            // layout params object is changed in place, so any other position gets back the end
            // margin its holder was inflated with.
            if (position == skins.size() - 1) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) skinViewHolder.itemView
                        .getLayoutParams();
                params.setMargins(0, 0, 0, 0);
            } else {
                ((RecyclerView.LayoutParams) skinViewHolder.itemView.getLayoutParams()).rightMargin =
                        skinViewHolder.rightMargin;
            }
        }
    }

    @Override
    public int getItemCount() {
        return skins.size();
    }

    /**
     * Public so that callers can reach the image views. rightMargin is read from the layout params
     * present right after inflation.
     */
    public class SkinViewHolder extends RecyclerView.ViewHolder {
        public ImageView ballView;
        public ImageView bgView;
        public ImageView textBgView;
        public View itemView;
        int rightMargin;

        public SkinViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Inflating with the parent gives the view layout params of the parent's type, which
            // carry margins. Reading them here captures the layout's own end margin before any
            // bind changes it.
            rightMargin = ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).rightMargin;
            ballView = ViewUtils
                    .findView(itemView, R.id.item_ball_skin);
            bgView = ViewUtils.findView(itemView, R.id.item_bg_skin);
            textBgView = ViewUtils.findView(itemView,
                    R.id.item_text_bg_skin);
        }

    }
}
