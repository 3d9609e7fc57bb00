/*
 * Sets a daily repeating wake-up alarm that broadcasts the horoscope notification action. The
 * chosen time is kept in PreferenceStore as a six-digit HHMMSS string. The first scheduling picks
 * a default morning time and saves it; later schedulings read it back through getHour, getMinute
 * and getSecond. The single eager instance also inherits the morning-flag accessors from
 * ReminderSettings.
 */
package daily.professional.notification.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import daily.professional.prefs.PreferenceStore;
import daily.professional.util.IntentUtils;

import java.util.Calendar;
import java.util.Locale;

public class ReminderScheduler extends ReminderSettings {
    private static ReminderScheduler instance = new ReminderScheduler();

    public static ReminderScheduler getInstance() {
        return instance;
    }

    private ReminderScheduler() {
    }

    public void scheduleNotification(Context context, String message) {
        // Intent to Start receiver
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Each call builds an equal intent with request code 1, so it gets the same PendingIntent,
        // and setRepeating replaces the earlier alarm instead of adding a second one.
        Intent intent = new Intent("android.media.action.DISPLAY_DAILY_HOROSCOPE_NOTIFICATION");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Setup PendingIntent
        PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //setup reminder time
        Calendar calendar = Calendar.getInstance();
        if (PreferenceStore.contains("vod_reminder_time")) {
            calendar.set(Calendar.HOUR_OF_DAY, getHour());
            calendar.set(Calendar.MINUTE, getMinute());
            calendar.set(Calendar.SECOND, getSecond());

        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 7);
            calendar.set(Calendar.MINUTE, 40);
            // random offset of up to 40 minutes, rolled over by the lenient calendar
            calendar.set(Calendar.SECOND, IntentUtils.randomInt(24 * 100));
            // calendar.get forces normalization, so the saved fields are already rolled over. For
            // example, a random 1500 seconds on 07:40:00 becomes 08:05:00 and is stored as 080500.
            saveReminderTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        }
        // If today's time has already passed, the first trigger moves to tomorrow. For example, at
        // 09:00 with an 08:05 reminder, the alarm first fires tomorrow at 08:05.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_YEAR, 1);

        // Repeat every day at the reminder time
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }

    public void saveReminderTime(int hour, int minute, int second) {
        // Zero-padding keeps each field exactly two characters, so the getters can slice the fixed
        // positions 0-2, 2-4 and 4-6. Saving a time also sets verse_notification to true.
        PreferenceStore.putString("vod_reminder_time", String.format(Locale.getDefault(), "%02d%02d%02d", hour, minute, second));
        PreferenceStore.putBoolean("verse_notification", true);
    }

    public int getHour() {
        String time = PreferenceStore.getString("vod_reminder_time", "");
        // A missing or too-short value falls back to hour 8, while non-digit text gives 0.
        // getMinute and getSecond return 0 in both cases.
        if (TextUtils.isEmpty(time) || time.length() < 2) return 8;
        else {
            if (!TextUtils.isDigitsOnly(time.substring(0, 2))) return 0;
            return Integer.parseInt(time.substring(0, 2));
        }
    }

    public int getMinute() {
        String time = PreferenceStore.getString("vod_reminder_time", "");
        if (TextUtils.isEmpty(time) || time.length() < 4) return 0;
        else {
            if (!TextUtils.isDigitsOnly(time.substring(2, 4))) return 0;
            return Integer.parseInt(time.substring(2, 4));
        }
    }

    public int getSecond() {
        String time = PreferenceStore.getString("vod_reminder_time", "");
        if (TextUtils.isEmpty(time) || time.length() < 6) return 0;
        else {
            if (!TextUtils.isDigitsOnly(time.substring(4, 6))) return 0;
            return Integer.parseInt(time.substring(4, 6));
        }
    }

}
