package com.fendatra.tarot;

import com.horoscope.zodiac.astrology.pro.R;

/**
 * Attribute sets of the app's custom views (values/attrs.xml), read with obtainAttributes or
 * obtainStyledAttributes. Index 0 of each set is its one attribute.
 */
public class AttrStyles {

    public static class Styleable {

        /** HomeStarBar: 0 = starSize (dimension). */
        public static final int[] HomeStarBar = {R.attr.starSize};

        /** HoroItemView: 0 = itemBackground (reference). */
        public static final int[] HoroItemView = {R.attr.itemBackground};
    }
}
