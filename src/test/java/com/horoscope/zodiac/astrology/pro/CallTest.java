/*
 * Tests what the app shows once a phone call ends. Each test fakes the phone going from ringing to
 * idle by broadcast, lets AppDriver run the clock and start what the app asks for, then reads the
 * texts of the card pager the app opens. Preference counters seeded beforehand (yesterday's taps
 * per sign, today's call count) choose which cards appear. To reach the failure paths the backend
 * is stopped or swapped for a server with an empty card list, and every such test starts it again
 * in finally, so later tests in the same JVM find it on the same port.
 */
package com.horoscope.zodiac.astrology.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;

import com.fendatra.tarot.main.MainActivity;
import com.fendatra.tarot.main.home.HomeTab;
import com.fendatra.tarot.main.home.details.HomeSecondTab;
import com.fendatra.tarot.main.home.details.TodayDetailActivity;
import com.galmelia.data.UserChoiceStore;
import com.sun.net.httpserver.HttpServer;

import call.CallCardsActivity;
import call.feature.CallCounter;

import daily.professional.prefs.PreferenceStore;
import daily.professional.util.DateUtils;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CallTest {

    /**
     * A new driver per test, with an empty stack, so current() stays null until the app opens a
     * screen; the last test relies on that.
     */
    private final AppDriver driver = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signChosenInTheGuide() {
        // The phone-state permission is granted here; the last test revokes it to check that
        // nothing opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        UserChoiceStore.saveUserChoice(4);
    }

    /**
     * Each state is followed by a short settle so the app sees ringing before idle; the final 1500
     * ms lets it fetch cards and start its screen through the driver.
     */
    private void callEnds() {
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE}) {
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
            driver.settle(100);
        }
        driver.settle(1500);
    }

    /** Aries was tapped twice yesterday and this is the third call today. */
    private void thirdCallAfterAriesHits() {
        // The keys join sign name and date, and date and counter name; they must match the keys
        // the app reads, or the seeded counts do not count.
        PreferenceStore.putInt("FeatureCallHitCounteraries" + DateUtils.fromToday(-1), 2);
        PreferenceStore.putInt(DateUtils.today() + "FeatureCallCounter", 2);
        callEnds();
    }

    /**
     * Jumps to the page without scrolling, then settles so its card loads and is drawn; in the
     * returned texts index 0 is the sign label and index 1 the card title.
     */
    private List<String> page(int position) {
        ((ViewPager) driver.find("call_cards_pager")).setCurrentItem(position, false);
        driver.settle(1500);
        return driver.texts();
    }

    private void tapPage() {
        // Only the fragment whose user-visible hint is set gets the click, since the manager can
        // also hold the fragments of neighbouring pages.
        for (Fragment page : ((CallCardsActivity) driver.current()).getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                page.getView().performClick();
            }
        }
        // Four seconds so the activity the click starts is launched and set up before the
        // assertions.
        driver.settle(4000);
    }

    @Test
    public void afterACallTheCardsShowTheChosenSignAndOpenTheApp() {
        callEnds();
        assertTrue(driver.current() instanceof CallCardsActivity);
        assertEquals(1, CallCounter.getCallCount());
        List<String> texts = driver.texts();
        assertEquals("Leo:", texts.get(0));
        assertEquals("Today's Fortune", texts.get(1));
        assertTrue(texts.get(2).length() > 20);
        assertTrue(texts.contains("Placeholder ad"));

        assertEquals("Love Tips for Today", page(1).get(1));
        texts = page(2);
        assertEquals("Leo:", texts.get(0));
        assertEquals("Career Tips for Today", texts.get(1));
        tapPage();
        assertTrue(driver.current() instanceof TodayDetailActivity);
        assertEquals(HomeSecondTab.career, driver.current().getIntent().getSerializableExtra("tab"));

        // Settling after finish lets the driver destroy the detail screen and resume the cards
        // screen under it.
        driver.current().finish();
        driver.settle(100);
        // the first page's view went while the third showed; back on it, its card shows again
        assertEquals("Today's Fortune", page(0).get(1));
        page(3);
        tapPage();
        assertTrue(driver.current() instanceof MainActivity);
    }

    @Test
    public void yesterdaysHitsAndTodaysCallsPickTheNextCards() {
        thirdCallAfterAriesHits();
        assertEquals("Aries:", driver.texts().get(0));
        assertEquals("Tomorrow's Fortune", driver.texts().get(1));
        assertEquals("This Week's Fortune", page(1).get(1));
        assertEquals("This Month's Fortune", page(2).get(1));

        tapPage();
        assertTrue(driver.current() instanceof MainActivity);
        // The "today" extra carries the home tab offset that the monthly card opens.
        assertEquals(HomeTab.getOffsetByTab(HomeTab.monthly), driver.current().getIntent().getIntExtra("today", -1));
        assertEquals(0, UserChoiceStore.getUserChoice());
    }

    @Test
    public void theMonthlyCardIsKeptForTheDay() throws Exception {
        thirdCallAfterAriesHits();
        String monthly = page(2).get(2);
        driver.current().finish();
        // With the backend down, the relaunched screen can only show the monthly text the app
        // stored during the first visit.
        AppTestRunner.stopBackend();
        try {
            driver.launch(new Intent(app, CallCardsActivity.class));
            List<String> texts = page(2);
            assertEquals("This Month's Fortune", texts.get(1));
            assertEquals(monthly, texts.get(2));
            // kept for the monthly card alone: the weekly card of the sign does not show it
            assertFalse(page(1).contains(monthly));
        } finally {
            AppTestRunner.startBackend();
        }
    }

    @Test
    public void aPageWhoseRequestFailsKeepsItsProgress() throws Exception {
        AppTestRunner.stopBackend();
        try {
            callEnds();
            assertTrue(driver.current() instanceof CallCardsActivity);
            assertTrue(driver.find("feature_call_item_progress").isShown());
            assertFalse(driver.texts().contains("Leo:"));
        } finally {
            AppTestRunner.startBackend();
        }
    }

    @Test
    public void pagesWhoseCardIsMissingFromTheListKeepTheirProgress() throws Exception {
        // the second call today: the second and third pages show today's family and marriage cards
        PreferenceStore.putInt(DateUtils.today() + "FeatureCallCounter", 1);
        AppTestRunner.stopBackend();
        // Takes over the same port with a server whose answer is a success status and an empty
        // card list, so requests succeed but find no card.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(System.getProperty(AppTestRunner.PORT))), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"status\":{\"code\":0,\"message\":\"ok\"},\"data\":{\"cardList\":[]}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            callEnds();
            assertFalse(page(1).contains("Leo:"));
            assertFalse(page(2).contains("Leo:"));
            assertTrue(driver.current() instanceof CallCardsActivity);
        } finally {
            server.stop(0);
            AppTestRunner.startBackend();
        }
    }

    @Test
    public void nothingOpensWithoutThePermissionOrWithTheSwitchOff() {
        // With the permission denied, the ended call opens no screen; then the switch is turned
        // off with the permission back, and the count stays 0 over both calls.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        callEnds();
        assertNull(driver.current());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PreferenceStore.putBoolean("key_is_phone_open", false);
        callEnds();
        assertNull(driver.current());
        assertEquals(0, CallCounter.getCallCount());
    }
}
