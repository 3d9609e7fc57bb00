/*
 * Shows a title next to an arrow icon whose rotation marks an open or closed state. setStatus
 * tracks the state in on, turning the icon to 180 degrees when on and back to 0 when off.
 * getStatus and isOn both read that same flag. init clears the title, sets the icon image and
 * starts the state at false.
 */
package com.fendatra.tarot.main.home.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.horoscope.zodiac.astrology.pro.R;

public class HomePageTitleBtn extends FrameLayout {
    private TextView tvItem;
    private ImageView ivMore;
    private static final int imgOff = R.drawable.ic_xiala_off;
    private static final int imgOn = R.drawable.ic_xiala_on;

    public HomePageTitleBtn(@NonNull Context context) {
        super(context);
        init();
    }

    public HomePageTitleBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomePageTitleBtn(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_home_page_title_btn, this);
        tvItem = findViewById(R.id.tv_item);
        ivMore = findViewById(R.id.iv_more);
        tvItem.setText("");
        ivMore.setImageResource(imgOff);
        on = false;
    }

    public void setTitle(String title) {
        tvItem.setText(title);
    }

    /**
     * Only setStatus changes this after init.
     */
    private boolean on;

    public boolean getStatus() {
        return on;
    }

    public void setStatus(boolean newStatus) {
        // Returns early when the state is unchanged, so repeated calls start no new animation.
        if (newStatus == on) return;
        // Both animations target absolute angles over 500 ms, so toggling during an animation
        // turns the icon from its current angle toward the new target.
        if (newStatus)
            ivMore.animate().rotation(180f).setDuration(500).start();
        else
            ivMore.animate().rotation(0f).setDuration(500).start();
        on = newStatus;
    }

    public boolean isOn() {
        return on;
    }
}
