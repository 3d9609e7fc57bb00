/*
 * Stores the morning reminder opt-in as a boolean in PreferenceStore, which reads false when it
 * was never set; VodNotificationReceiver checks it before starting its service.
 */
package daily.professional.notification.reminder;

import daily.professional.prefs.PreferenceStore;

public abstract class ReminderSettings {

    private final static String KEY_MORNING_ENABLE = "key_notification_morning_isReceive_v2";

    public static boolean isMorningReceived() {
        return PreferenceStore.getBoolean(KEY_MORNING_ENABLE, false);
    }

    public static void setMorningReceived(boolean enable) {
        PreferenceStore.putBoolean(KEY_MORNING_ENABLE, enable);
    }
}
