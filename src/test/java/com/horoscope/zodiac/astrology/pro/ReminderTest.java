/*
 * Robolectric tests of the daily morning reminder and of the ad preload on reboot. They cover the
 * one repeating alarm kept at each launch, the notification and overlay window shown when the
 * alarm broadcast arrives, the cases where nothing shows, the overlay waiting out a phone call,
 * and what opening the notification does. The helpers fire the alarm as a broadcast with overlays
 * allowed, read the notification posted under id 1001, and check the single scheduled alarm. Each
 * test sets the reminder switch and any stored preferences before it fires.
 */
package com.horoscope.zodiac.astrology.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.fendatra.tarot.main.MainActivity;
import com.fendatra.tarot.receiver.PreloadReceiver;
import com.galmelia.data.UserChoiceStore;

import daily.professional.activity.SplashActivity;
import daily.professional.ads.AdsManagerNew;
import daily.professional.notification.FloatWindowService;
import daily.professional.notification.reminder.ReminderSettings;
import daily.professional.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReminderTest {

    private static final String MORNING = "Good morning! Today's horoscopes are waiting for you.";

    private final AppDriver driver = new AppDriver();
    /**
     * The system services come from the test application, so their shadows record the alarms and
     * notifications the app creates.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The alarm's broadcast, as the scheduler fires it, with the overlay allowed. */
    private void morningAlarm() {
        ShadowSettings.setCanDrawOverlays(true);
        app.sendBroadcast(new Intent("android.media.action.DISPLAY_DAILY_HOROSCOPE_NOTIFICATION").addCategory(Intent.CATEGORY_DEFAULT));
        driver.settle(500);
    }

    private Notification reminder() {
        // Reads the reminder by its notification id, 1001.
        return shadowOf(notifications).getNotification(1001);
    }

    private void leaveApp() {
        // Finishing every open activity puts the app in the background, because the reminder shows
        // nothing while the app is in front.
        for (Activity activity : driver.activities()) {
            activity.finish();
        }
        driver.settle(100);
    }

    /** The one alarm there is: daily, waking, next due at the given "HHmmss" time. */
    private ScheduledAlarm alarmAt(String time) {
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // There must be exactly one alarm, so a repeated launch replaces the alarm rather than
        // adding a second.
        assertEquals(1, scheduled.size());
        ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        long now = System.currentTimeMillis();
        // The next run must fall after now and no more than one day ahead.
        assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // The time of day is formatted as HHmmss in the default zone; 8:05:30 gives "080530".
        assertEquals(time, String.format(Locale.US, "%02d%02d%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND)));
        return alarm;
    }

    @Test
    public void everyLaunchKeepsOneDailyAlarmAtTheStoredMorningTime() throws Exception {
        UserChoiceStore.saveUserChoice(7);
        driver.launchApp();
        String time = PreferenceStore.getString("vod_reminder_time", "");
        // The first launch stores a time from 074000 up to but not including 082000. These
        // zero-padded fixed-width strings compare as text in time order.
        assertTrue(time, time.compareTo("074000") >= 0 && time.compareTo("082000") < 0);
        alarmAt(time);

        leaveApp();
        // A time already stored is used as it is on the next launch.
        PreferenceStore.putString("vod_reminder_time", "080530");
        driver.launchApp();
        ScheduledAlarm alarm = alarmAt("080530");

        leaveApp();
        ReminderSettings.setMorningReceived(true);
        // Firing the alarm's own PendingIntent, with the app left and the switch on, posts the
        // reminder.
        alarm.operation.send();
        driver.settle(500);
        assertEquals("Horoscope", reminder().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theMorningReminderShowsTheNotificationAndTheOverlayWindow() {
        ReminderSettings.setMorningReceived(true);
        morningAlarm();

        Notification notification = reminder();
        assertEquals("Horoscope", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(MORNING));
        // The last saved intent of the content PendingIntent is the one that opens: the splash
        // screen with the action notification_vod.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        Intent open = opens[opens.length - 1];
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("notification_vod", open.getAction());
        // The last broadcast sent sets the launcher badge count to 1.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(1, badge.getIntExtra("badge_count", 0));

        assertTrue(driver.screen().contains(MORNING));
        // Closing the overlay removes the window but leaves the notification posted.
        driver.tap("img_close");
        assertFalse(driver.screen().contains(MORNING));
        assertEquals(1, shadowOf(notifications).size());

        // A second alarm brings the overlay back, and a tap on its content starts the splash
        // screen.
        morningAlarm();
        driver.find("rl_content").performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingShowsWithTheSwitchOffOrWithTheAppInFront() {
        // With the switch never set, neither a notification nor a service appears.
        morningAlarm();
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(driver.services.isEmpty());

        ReminderSettings.setMorningReceived(true);
        // With the switch on but the splash screen in front, the alarm still shows nothing.
        driver.launch(new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class));
        morningAlarm();
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(driver.screen().contains(MORNING));
    }

    @Test
    public void duringACallTheOverlayWaitsUntilTheCallEnds() {
        ReminderSettings.setMorningReceived(true);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // During an off-hook call the notification is posted but the overlay is held back.
        // Returning to idle shows it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        morningAlarm();
        assertEquals(1, shadowOf(notifications).size());
        assertFalse(driver.screen().contains(MORNING));

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        driver.settle(100);
        assertTrue(driver.screen().contains(MORNING));
    }

    @Test
    public void aRebootPreloadsTheAds() {
        // A reboot starts a new process, where the receivers' 10 s throttle has not run yet.
        ReflectionHelpers.setStaticField(PreloadReceiver.class, "lastPreloadTime", 0L);
        // An install time two days in the past is stored before the boot broadcast, and the
        // callNative ad is expected to be loaded after it.
        PreferenceStore.putLong("key_install_time", System.currentTimeMillis() - 2 * AlarmManager.INTERVAL_DAY);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        driver.settle(100);
        assertTrue(AdsManagerNew.isAdLoaded("callNative"));
    }

    @Test
    public void openingTheReminderCountsTheClickAndGoesOnAsOnANormalStart() throws Exception {
        UserChoiceStore.saveUserChoice(7);
        ReminderSettings.setMorningReceived(true);
        morningAlarm();

        // Opening the notification runs the splash flow. After 4000 ms the main screen is in front
        // with the notification_vod action kept and Scorpio shown for stored choice 7. The float
        // window service has been stopped and the click has been logged.
        reminder().contentIntent.send();
        driver.settle(4000);
        assertTrue(driver.current() instanceof MainActivity);
        assertEquals("notification_vod", driver.current().getIntent().getAction());
        assertTrue(driver.texts().contains("Scorpio"));
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        boolean counted = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analyze_Service")) {
            counted |= item.msg.startsWith("notification_general a2_button_general_click");
        }
        assertTrue(counted);
    }
}
