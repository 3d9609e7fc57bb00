package com.galmelia.util;

import android.content.res.Resources;

public class DensityUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(int dpVal) {
        Resources res = Resources.getSystem();
        // Density is the display's scale factor. For example, density 2 turns 10 dp into 20 px.
        float density = res.getDisplayMetrics().density;
        return Math.round(dpVal * density);
    }


    /** px转换成dp **/
    public static int pxToDp(int pxVal) {
        Resources res = Resources.getSystem();
        float density = res.getDisplayMetrics().density;
        return Math.round(pxVal / density);
    }
}
