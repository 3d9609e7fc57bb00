// Stand-in for the Facebook Audience Network SDK class com.facebook.ads.AdSize: banner sizes in dp.
package com.facebook.ads;

import android.content.Context;
import android.view.ViewGroup;

public enum AdSize {
    BANNER_320_50(320, 50),
    // A width of -1 fills the parent.
    RECTANGLE_HEIGHT_250(-1, 250);

    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    ViewGroup.LayoutParams toLayoutParams(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return new ViewGroup.LayoutParams(
                width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(width * density),
                Math.round(height * density));
    }
}
