package com.galmelia.util;

import android.content.res.Resources;

public class DensityUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(int dpVal) {
        Resources res = Resources.getSystem();
        // Density here is horizontal dpi over 160. For example, xdpi 320 gives 2, so 10 dp becomes
        // 20 px.
        float density = res.getDisplayMetrics().xdpi / 160f;
        return Math.round(dpVal * density);
    }


    /** px转换成dp **/
    public static int pxToDp(int pxVal) {
        Resources res = Resources.getSystem();
        float density = res.getDisplayMetrics().xdpi / 160f;
        return Math.round(pxVal / density);
    }
}
