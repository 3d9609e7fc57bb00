/*
 * Screen metrics from the default display, plus a device id helper that delegates to DeviceId.
 */
package daily.professional.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galmelia.util.DeviceId;

@SuppressWarnings("WeakerAccess")
public class ScreenUtils {
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Pixel sizes as {width, height} in the display's current orientation, so the values swap
        // when the device rotates.
        return new int[] { dm.widthPixels, dm.heightPixels };
    }

    @Deprecated
    public static String getDeviceId(Context context) {
        return DeviceId.getDeviceId(context);
    }

    public static int getScreenWidth(Context context) {
        // Gives the same value as getScreenSize(context)[0].
        return getDisplayMetrics(context).widthPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics measure = new DisplayMetrics();
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(measure);
        return measure;
    }
}
