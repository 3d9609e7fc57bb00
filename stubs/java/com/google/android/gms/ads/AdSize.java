// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdSize: an ad's size in dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

public final class AdSize {

    private static final int FULL_WIDTH = -1;
    private static final int AUTO_HEIGHT = -2;

    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    ViewGroup.LayoutParams toLayoutParams(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return new ViewGroup.LayoutParams(
                width == FULL_WIDTH ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(width * density),
                height == AUTO_HEIGHT ? ViewGroup.LayoutParams.WRAP_CONTENT : Math.round(height * density));
    }
}
