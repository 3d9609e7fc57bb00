package daily.professional.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper {

    /**
     * Sets the number on the app's launcher icon through the launchers' badge broadcast, naming
     * the launcher activity of this package.
     */
    public static void setUnreadCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
