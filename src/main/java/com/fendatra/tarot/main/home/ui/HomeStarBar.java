/*
 * Shows five star icons and fills them from a half-star count. init inflates the row and collects
 * the five ImageViews. When an XML starSize dimension is set, init gives every star a square size
 * of that many pixels. setStars turns the count into an ON, HALF or OFF code for each star, then
 * maps each code to its drawable.
 */
package com.fendatra.tarot.main.home.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.horoscope.zodiac.astrology.pro.R;

import java.util.Arrays;

public class HomeStarBar extends FrameLayout {
    public HomeStarBar(@NonNull Context context) {
        super(context);
        // This constructor passes null, so the stars keep the sizes from the layout.
        init(null);
    }

    public HomeStarBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HomeStarBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private ImageView[] stars;
    private static final int icStarOn = R.drawable.ic_star_on;
    private static final int icStarOff = R.drawable.ic_star_off;
    private static final int icStarHalf = R.drawable.ic_star_half;
    private static final int ON = 0;
    private static final int HALF = 1;
    private static final int OFF = 2;

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.view_home_star_bar, this);
        stars = new ImageView[5];
        stars[0] = findViewById(R.id.iv_0);
        stars[1] = findViewById(R.id.iv_1);
        stars[2] = findViewById(R.id.iv_2);
        stars[3] = findViewById(R.id.iv_3);
        stars[4] = findViewById(R.id.iv_4);

        if (attrs == null) return;
        TypedArray ta = getResources().obtainAttributes(attrs, R.styleable.HomeStarBar);
        // 0 means the attribute is unset.
        int starSize = ta.getDimensionPixelSize(R.styleable.HomeStarBar_starSize, 0);
        ta.recycle();

        // Zero leaves the layout's sizes in place.
        if (starSize == 0) return;
        for (int i = 0; i < 5; i++) {
            // New LinearLayout params replace width and height, and they also drop any margins the
            // star had in XML.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starSize, starSize);
            stars[i].setLayoutParams(params);
        }
    }

    // each unit of liked is half a star
    public void setStars(int liked) {
        // Every star starts OFF, so a value of 0 or below leaves five empty stars.
        int starsType[] = new int[5];
        Arrays.fill(starsType, OFF);
        int on = 0;
        // Example: liked 7 gives 3 full stars from 7/2. Then 7%2 is 1, so index 3 becomes half and
        // index 4 stays off.
        for (int s = 0; s < liked / 2; s++) {
            starsType[s] = ON;
            on++;
        }
        // The working range is 0 to 10. A value of 11 or more indexes past the fifth star and
        // throws. A negative odd value gives -1 here, so it adds no half star.
        boolean half = liked % 2 == 1;
        if (half) starsType[on] = HALF;
        for (int i = 0; i < 5; i++) {
            if (starsType[i] == ON)
                stars[i].setImageResource(icStarOn);
            else if (starsType[i] == OFF)
                stars[i].setImageResource(icStarOff);
            else
                stars[i].setImageResource(icStarHalf);
        }
    }
}
