/*
 * Inflates one related-content card, with three image slots and a title, and fills it in one of
 * two layouts. bindFortune uses only the fortune slot, and bindTopic uses the palm and line slots.
 * Each one clears the slots the other uses, so a recycled holder never shows images left over from
 * its previous layout.
 */
package com.fendatra.tarot.main.palm.relate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.horoscope.zodiac.astrology.pro.R;

public class RelateHolder extends RecyclerView.ViewHolder {
    private ImageView fortuneIcon;
    private ImageView palmIcon;
    private ImageView lineIcon;
    private TextView titleText;

    /**
     * The slot lookups run once here, and every later bind reuses them instead of searching the
     * view tree again.
     */
    public RelateHolder(ViewGroup parent) {
        super(inflateItem(parent));
        fortuneIcon = itemView.findViewById(R.id.iv_0);
        palmIcon = itemView.findViewById(R.id.iv_1);
        lineIcon = itemView.findViewById(R.id.iv_2);
        titleText = itemView.findViewById(R.id.tv);
    }

    /**
     * The image is passed straight to Glide, so it can be a drawable resource id or any other
     * model Glide can load.
     */
    public void bindFortune(Object image, String title) {
        Glide.with(itemView.getContext()).load(image).into(fortuneIcon);
        // A load still pending from an earlier bind is cancelled before its slot is cleared.
        Glide.clear(palmIcon);
        palmIcon.setImageBitmap(null);
        Glide.clear(lineIcon);
        lineIcon.setImageBitmap(null);
        titleText.setText(title);
    }

    /**
     * Topic layout: palmIcon always shows the same common palm image, and lineIcon shows the given
     * image.
     */
    public void bindTopic(Object image, String title) {
        // Mirrors bindFortune: the fortune slot is emptied so that a card recycled from the
        // fortune layout does not keep its icon.
        Glide.clear(fortuneIcon);
        fortuneIcon.setImageBitmap(null);
        Glide.with(itemView.getContext()).load(R.drawable.img_palm_common1).into(palmIcon);
        Glide.with(itemView.getContext()).load(image).into(lineIcon);
        titleText.setText(title);
    }

    private static View inflateItem(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_item_related, parent, false);
    }
}
