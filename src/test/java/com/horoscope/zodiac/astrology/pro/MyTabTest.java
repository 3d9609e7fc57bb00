/*
 * Robolectric tests of the tab opened with index 3 and the screens it leads to: the settings
 * switches, the rate-us dialog with its store and feedback paths, the feedback upload, the about
 * screen and the rate-us prompt after today's detail. Each test drives the app through its own
 * AppDriver, since JUnit builds a new instance per test. Results are read from views, stored
 * preferences, recorded external intents, logs and toasts. Tests that change process-wide state,
 * such as a system property or the backend, put it back in a finally block so later tests start
 * from the usual setup.
 */
package com.horoscope.zodiac.astrology.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import call.PhoneCallReceiver;

import com.fendatra.tarot.AppConfig;
import com.fendatra.tarot.main.home.details.HomeSecondTab;
import com.fendatra.tarot.main.home.details.TodayDetailActivity;
import com.galmelia.data.UserChoiceStore;
import com.galmelia.presentation.AboutUsActivity;
import com.galmelia.presentation.SettingsActivity;
import com.galmelia.presentation.settings.RatingUsActivity;

import daily.professional.notification.reminder.ReminderSettings;
import daily.professional.prefs.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sms.SmsConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyTabTest {

    private final AppDriver driver = new AppDriver();

    /**
     * Frames follow the looper's clock as on a device: Robolectric's default moves the clock on with
     * every frame, so the rate-us stars, which animate until the dialog closes, never let it settle.
     */
    @Before
    public void freshDevice() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Stores a user choice before launch and then opens the tab at index 3, which the first test
     * checks holds Settings, Rate us and About us.
     */
    private void openMyTab() {
        UserChoiceStore.saveUserChoice(0);
        driver.launchApp();
        driver.openTab(3);
    }

    /**
     * Opens the feedback form directly with the star score in the "score" extra, the same extra
     * the two-star path checks. It then types a fixed text and submits it, and the feedback tests
     * look for that text and score in what was sent.
     */
    private void openFeedback(int score) {
        driver.launch(new Intent(RuntimeEnvironment.getApplication(), RatingUsActivity.class).putExtra("score", score));
        ((EditText) driver.find("editText")).setText("Too many ads");
        driver.tap("tv_submit");
    }

    @Test
    public void myTabOpensSettingsRateUsAndAbout() {
        openMyTab();
        assertTrue(driver.texts().containsAll(Arrays.asList("Settings", "Rate us", "About us")));

        driver.tap("settings_tab_settings");
        assertTrue(driver.current() instanceof SettingsActivity);
        driver.back();
        driver.tap("settings_tab_about");
        assertTrue(driver.current() instanceof AboutUsActivity);
        driver.back();
        // Two clicks in a row must still leave one rate-us dialog, so after settling the prompt
        // text is counted once, not twice.
        View rating = driver.find("settings_tab_rating");
        rating.performClick();
        rating.performClick();
        driver.settle(1000);
        assertEquals(1, Collections.frequency(driver.texts(), "Tap a star to rate us"));
    }

    @Test
    public void settingsShowTheStoredSwitchesAndKeepEachChange() {
        // Call is stored off and the morning reminder on, while the SMS switch keeps its default,
        // which the checkbox shows as checked.
        PreferenceStore.putBoolean("key_is_phone_open", false);
        ReminderSettings.setMorningReceived(true);
        driver.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        assertFalse(((CheckBox) driver.find("call_checkbox")).isChecked());
        assertTrue(((CheckBox) driver.find("sms_checkbox")).isChecked());
        assertTrue(((CheckBox) driver.find("notification_checkbox")).isChecked());

        // Each tap flips one switch: call goes on, SMS goes off, notifications go off.
        driver.tap("layout_call_setting");
        driver.tap("layout_sms_setting");
        driver.tap("layout_notification_setting");

        assertTrue(PreferenceStore.getBoolean("key_is_phone_open", false));
        // Turning call on must also enable the call receiver component in the package manager, not
        // only set the preference.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, RuntimeEnvironment.getApplication().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(RuntimeEnvironment.getApplication(), PhoneCallReceiver.class)));
        // SMS off is stored as state 2; SmsTest sets the same value to turn the popup off.
        assertEquals(2, SmsConfig.getInstance().getSmsFuncState());
        assertFalse(ReminderSettings.isMorningReceived());
        // A fresh settings screen proves the checkboxes read the stored values rather than keeping
        // old view state.
        driver.back();
        driver.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        assertTrue(((CheckBox) driver.find("call_checkbox")).isChecked());
        assertFalse(((CheckBox) driver.find("sms_checkbox")).isChecked());
        assertFalse(((CheckBox) driver.find("notification_checkbox")).isChecked());
    }

    @Test
    public void fourOrFiveStarsOpenTheStoreAndFewerOpenTheFeedbackForm() {
        openMyTab();
        driver.tap("settings_tab_rating");
        // Five stars open the store page for this package, mark the app as rated and log the click
        // with its score.
        driver.tap("img_star5");
        // The newest recorded external intent is the store link.
        Intent store = driver.external.get(driver.external.size() - 1);
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), store.getDataString());
        assertTrue(PreferenceStore.getBoolean("HasRated", false));
        // One matching line among all lines for the tag is enough, so the flag is ORed over the
        // loop.
        boolean counted = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analyze_UI")) {
            counted |= item.msg.equals("ratingus_rate a2_button_rate_click 5");
        }
        assertTrue(counted);

        // Two stars open the in-app feedback form instead, and pass the score along.
        driver.tap("settings_tab_rating");
        driver.tap("img_star2");
        assertTrue(driver.current() instanceof RatingUsActivity);
        assertEquals(2, driver.current().getIntent().getIntExtra("score", 0));
    }

    @Test
    public void feedbackReachesTheBackendAndClosesTheForm() throws Exception {
        // The sent feedback is written to a temp file named by the system property. The property
        // is cleared in finally so no other test writes there, and the file is removed when the
        // JVM exits.
        Path log = Files.createTempFile("feedback", ".log");
        log.toFile().deleteOnExit();
        System.setProperty("horoscope.feedback.file", log.toString());
        try {
            openFeedback(2);
            driver.settle(1000);
        } finally {
            System.clearProperty("horoscope.feedback.file");
        }
        // Each assert passes the whole line as its message, so a failure shows what was sent.
        String line = Files.readString(log);
        assertTrue(line, line.contains("\"feedback\":\"Too many ads\""));
        assertTrue(line, line.contains("\"star\":\"2\""));
        assertTrue(line, line.contains("\"version_name\":\"1.2.9\""));
        // A send that works closes the form and leaves no activity open.
        assertTrue(driver.activities().isEmpty());
    }

    @Test
    public void feedbackWithTheBackendDownShowsTheErrorAndKeepsTheForm() throws Exception {
        // startBackend sits in finally so it runs even if a step throws, and later tests get a
        // running backend.
        AppTestRunner.stopBackend();
        try {
            openFeedback(1);
            driver.settle(1000);
        } finally {
            AppTestRunner.startBackend();
        }
        // When the send fails, the form stays open and shows this toast.
        assertEquals("Could not send your feedback. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof RatingUsActivity);
    }

    @Test
    public void aboutShowsVersionCodeAndBuildTime() {
        driver.launch(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        driver.settle(100);
        // The expected time uses AppConfig.buildTime with the default time zone and the same
        // "yyyy-MM-dd HH:mm" pattern the screen is checked against.
        String buildTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(AppConfig.buildTime));
        assertTrue(driver.texts().containsAll(Arrays.asList("Version 1.2.9", "Version Code 96", "Build Time " + buildTime)));
    }

    @Test
    public void rateUsIsOfferedOnceADayWhenLeavingTodayDetail() {
        // Opens today's detail on its love tab; going back from it must offer rate-us.
        driver.launch(new Intent(RuntimeEnvironment.getApplication(), TodayDetailActivity.class).putExtra("tab", HomeSecondTab.love));
        driver.settle(1000);
        driver.back();
        assertTrue(driver.texts().contains("Tap a star to rate us"));
        // After the dialog is closed, a second back leaves no activity, so the prompt does not
        // come back in the same session.
        driver.tap("iv_close");
        driver.back();
        assertTrue(driver.activities().isEmpty());
    }
}
