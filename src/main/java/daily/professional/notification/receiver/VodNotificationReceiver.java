/*
 * Handles the daily reminder broadcast and builds the status-bar notification. onReceive first
 * lets PreloadReceiver handle the intent and stops if App reports any active trackers. Otherwise
 * it starts FloatWindowService with the action notification_vod, but only when the morning flag in
 * ReminderSettings is set. showVodNotification is a separate static entry point that posts the
 * notification itself, and tapping it opens SplashActivity with the same action string.
 */
package daily.professional.notification.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.common.log.Logger;
import com.fendatra.tarot.receiver.PreloadReceiver;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.util.AnalyticsTracker;

import daily.professional.activity.SplashActivity;
import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;
import daily.professional.notification.FloatWindowService;
import daily.professional.notification.reminder.ReminderSettings;
import daily.professional.util.NotificationHelper;

public class VodNotificationReceiver extends PreloadReceiver {
    public VodNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // A positive count is treated as the app being open, so no reminder is pushed over it; a
        // count of zero falls through to the morning-flag check.
        int trackerCount = App.getTrackerCount();
        if (trackerCount > 0) {
            Logger.info("ReminderManager", "App is opened now !");
            // app opened
            return;
        }

        if (ReminderSettings.isMorningReceived()) {
            Logger.info("ReminderManager", "Show Vod Notification");
            Intent floatService = new Intent(context, FloatWindowService.class);
            floatService.setAction("notification_vod");
            context.startService(floatService);
        }

    }

    public static void showVodNotification(Context context, String message) {
        int icon = R.drawable.ic_notification;
        String title = context.getResources().getString(R.string.horoscope);

        Intent splashIntent = new Intent(context, SplashActivity.class);
        splashIntent.setAction("notification_vod");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(SplashActivity.class);
        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(splashIntent);
        // Request code 1 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent
        // instead of creating a new one for each notification.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        notification.setContentText(message).setContentTitle(title).setTicker(title).setLargeIcon(largeIcon)
                .setSmallIcon(icon).setContentIntent(pendingIntent).setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        // Cancelling id 1001 before notifying removes any earlier copy, so only one of these
        // notifications is shown at a time. The unread count is then set to 1, not incremented.
        notificationManager.cancel(1001);
        notificationManager.notify(1001, notification.build());
        NotificationHelper.setUnreadCount(context, 1);
        AnalyticsTracker.trackGeneralNotificationShow();
    }
}
