/*
 * Frame layout that inflates a status layout holding a tip text, a progress bar and a retry
 * button, and switches them between hidden, loading, empty and retry states. Every constructor
 * calls initViews, so the three child fields are set before any state method runs. Each show
 * method also makes the frame itself visible, while hideAll hides the frame and all three
 * children.
 */
package com.fendatra.tarot.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;

public class BaseStatusView extends FrameLayout {

    private TextView tipText;
    private ProgressBar progressBar;
    private View retryButton;

    public BaseStatusView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public BaseStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout is inflated with this view as its parent, so its children are attached here
        // and can be found by findViewById.
        inflate(getContext(), R.layout.view_status, this);
        tipText = findViewById(R.id.tv_tip);
        progressBar = findViewById(R.id.pb);
        retryButton = findViewById(R.id.btn);
    }

    public void hideAll() {
        tipText.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        retryButton.setVisibility(GONE);
        setVisibility(GONE);
    }

    public void setShowEmpty(OnClickListener onClickListener) {
        setVisibility(VISIBLE);
        tipText.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        retryButton.setVisibility(VISIBLE);
        tipText.setText("No content, please try again");
        // In the empty state the listener goes on the tip text and on the retry button.
        tipText.setOnClickListener(onClickListener);
        retryButton.setOnClickListener(onClickListener);
    }

    /**
     * Only visibility changes here; the tip text and any listeners set earlier are left as they
     * were.
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        retryButton.setVisibility(GONE);
        tipText.setVisibility(GONE);
    }

    public void setShowRetry(OnClickListener onClickListener) {
        setVisibility(VISIBLE);
        tipText.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        retryButton.setVisibility(VISIBLE);
        // Unlike the empty state, only the retry button gets the listener; a listener that
        // setShowEmpty placed on the tip text stays attached.
        retryButton.setOnClickListener(onClickListener);
        tipText.setText("No network,please try again");
    }

}
