/*
 * Hands every broadcast unchanged to PreloadReceiver's onReceive. showNightNotification takes a
 * context and a message, but its body is empty, so calling it has no effect.
 */
package daily.professional.notification.receiver;

import android.content.Context;
import android.content.Intent;

import com.fendatra.tarot.receiver.PreloadReceiver;

public class NightNotificationReceiver extends PreloadReceiver {
    public NightNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    public static void showNightNotification(Context context, String message) {
    }
}
