/*
 * A card for the discover page that inflates its layout into itself and keeps references to the
 * title, center block and button views. It offers setters for the background, the title text and
 * the center block's visibility.
 */
package com.galmelia.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;

/**
 * 发现页面的按钮卡片
 */
public class DiscoverCardView extends FrameLayout {
    private TextView tvTitle;
    private  View layoutCenter;
    private TextView tvBtn;

    public DiscoverCardView(@NonNull Context context) {
        // Every constructor funnels into the three-argument one, so init runs once, with
        // defStyleAttr 0 unless the caller passes another value.
        this(context, null);
    }

    public DiscoverCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // Subclasses can swap the layout through getLayoutId, but it must still contain tv_title,
        // layout_center, tv_try and card_view for the lookups to succeed.
        inflate(getContext(), getLayoutId(), this);

        tvTitle = findViewById(R.id.tv_title);
        layoutCenter = findViewById(R.id.layout_center);
        tvBtn = findViewById(R.id.tv_try);
    }

    public void setBackgroundRes(int res) {
        CardView cardView = findViewById(R.id.card_view);
        cardView.setBackgroundResource(res);
    }

    public void setLayoutCenterVisible(boolean visible) {
        // Hiding uses INVISIBLE, so the center block keeps its space and the card does not shrink.
        layoutCenter.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setTitle(@StringRes int res) {
        tvTitle.setText(res);
    }

    public void setTitle(String str) {
        tvTitle.setText(str);
    }

    protected int getLayoutId() {
        return R.layout.view_discover_card;
    }
}
