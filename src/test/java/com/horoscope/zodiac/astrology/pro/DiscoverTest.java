/*
 * Robolectric tests drive the Discover tab and the screens it opens: sign characteristics, a tarot
 * reading and its result, the fortune cookie, the magic ball, the sign match and the image detail.
 * They use an AppDriver that launches activities, taps views by id name, lists visible texts and
 * keeps outgoing intents in its external list. Between steps, settle calls let the app run.
 * Helpers build the input the screens react to: touch sequences for swipes, drags and taps,
 * accelerometer events for shakes, a storage folder cleared before use, and a loopback HTTP server
 * for GIF downloads. Tests that stop the backend start it again in a finally block, so later tests
 * find it running even after a failed assertion.
 */
package com.horoscope.zodiac.astrology.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelia.beans.Tarot;
import com.galmelia.data.UserChoiceStore;
import com.galmelia.presentation.CommonActivity;
import com.galmelia.presentation.FullScreenActivity;
import com.galmelia.presentation.RouterActivity;
import com.galmelia.presentation.match.HoroscopeMatchActivity;
import com.galmelia.presentation.tarot.TarotActivity;
import com.galmelia.util.ShareUtils;
import com.galmelia.widget.ChoiceHoldGridLayout;
import com.sun.net.httpserver.HttpServer;

import daily.professional.prefs.PreferenceStore;
import daily.professional.util.AssetReader;
import daily.professional.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * The qualifiers fix one screen of 360×640 dp at xhdpi, so the pixel positions the touch helpers
 * compute come from the same layout on every run.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscoverTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own driver and its own
     * list of external intents.
     */
    private final AppDriver driver = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stores sign choice 0 before launch so the app opens with a sign already picked, then
     * switches to tab index 2, the tab these tests treat as Discover.
     */
    private void openDiscover() {
        UserChoiceStore.saveUserChoice(0);
        driver.launchApp();
        driver.openTab(2);
    }

    /**
     * RouterActivity reads the target_uri extra ("fortune_cookie", "horo_match") and shows that
     * screen; the one-second settle lets it do so before the test asserts.
     */
    private void route(String target) {
        driver.launch(new Intent(app, RouterActivity.class).putExtra("target_uri", target));
        driver.settle(1000);
    }

    /**
     * Taps a card, checks which screen class opened and that it shows the text, then goes back and
     * checks that the very same Discover activity instance is current again. This lets several
     * cards be checked one after another. The assertion message prints every visible text when the
     * expected one is missing.
     */
    private void open(Activity expected, String card, Class<?> screen, String text) {
        driver.tap(card);
        assertEquals(screen, driver.current().getClass());
        assertTrue(driver.texts().toString(), driver.texts().contains(text));
        driver.back();
        assertEquals(expected, driver.current());
    }

    @Test
    public void discoverShowsTheSignGridTheAdAndOpensEachCard() {
        // Backdates the install time by 2 × 86 400 000 ms, which is two days; this test expects
        // the ad placeholder below after that.
        PreferenceStore.putLong("key_install_time", System.currentTimeMillis() - 2 * 86_400_000L);
        openDiscover();
        Activity main = driver.current();
        // The sign grid starts collapsed: Aries and Cancer are shown and Leo is not, until
        // layout_operation expands the grid and its label turns to "Hide".
        assertTrue(driver.texts().containsAll(Arrays.asList("Placeholder ad", "Aries", "Cancer", "More", "Tarot Reading", "Match")));
        assertFalse(driver.texts().contains("Leo"));

        driver.tap("layout_operation");
        assertTrue(driver.texts().containsAll(Arrays.asList("Leo", "Virgo")));
        assertEquals("Hide", ((TextView) driver.find("tv_operation")).getText().toString());

        // The expected texts are exact strings, including the double space before the date range.
        open(main, "horoItem21", CommonActivity.class, "Capricorn  12/22-1/19");
        open(main, "layout_tarot_reading", TarotActivity.class, "Tap the card to begin your reading");
        open(main, "layout_match", HoroscopeMatchActivity.class, "Pisces");
        // The fortune cookie screen is itself a RouterActivity. The magic ball is a RouterActivity
        // too, so it is checked by finding its view rather than by going back.
        open(main, "layout_fortune_cookie", RouterActivity.class, "Shake your phone or tap Open to crack your cookie.");
        driver.tap("layout_magic_ball");
        assertTrue(driver.current() instanceof RouterActivity);
        assertNotNull(driver.find("magic_ball"));
    }

    /**
     * The expected card titles are read from the same cancer.json asset the screen uses, so the
     * test follows the asset rather than fixed copy.
     */
    @Test
    public void characteristicsPageOneCardAScreenThenTheOffers() throws Exception {
        openDiscover();
        driver.tap("horoItem03");
        JSONArray cards = new JSONObject(AssetReader.readAsset(app, "characteristics_new/cancer.json")).getJSONArray("card");
        String[] titles = {cards.getJSONObject(0).getString("title"), cards.getJSONObject(1).getString("title")};
        assertTrue(driver.texts().contains(titles[0]));
        assertFalse(driver.texts().contains(titles[1]));
        // Only the first card is shown at first, next to the offers line.
        assertTrue(driver.texts().contains("More readings at readings.example"));

        RecyclerView pager = (RecyclerView) driver.find("recyclerView");
        // Swipes right to left, from 90% to 20% of the pager's width, at half its height, which
        // moves the pager exactly one card on.
        swipe(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.2f, pager.getHeight() / 2f);
        assertTrue(driver.texts().contains(titles[1]));
        assertFalse(driver.texts().contains(titles[0]));

        // The last adapter item holds the offers, so scrolling there brings the product title on
        // screen.
        pager.scrollToPosition(pager.getAdapter().getItemCount() - 1);
        driver.settle(500);
        assertTrue(driver.texts().contains("PSYCHIC ASTROLOGY - 60 Min"));
        driver.tap("character_book_title");
        // The last element of driver.external is the most recent intent sent outside the app, here
        // the one opened by the book title.
        assertEquals(Uri.parse("http://readings.example/product/forecast-solarreturn/"), driver.external.get(driver.external.size() - 1).getData());
    }

    /**
     * Sends one gesture: a down, five moves 10 ms apart and an up at 60 ms, all sharing downTime t
     * so the view sees a single drag. With fromX 900 and toX 200 the moves land at 760, 620, 480,
     * 340 and 200.
     */
    private void swipe(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
        driver.settle(1000);
    }

    /** Goes through the reading to the three filled slots, the deck's cards drawn by then. */
    private void readTarot(String type, boolean backendDown) throws Exception {
        // The deep link opens the reading on its first step; the taps below walk it forward one
        // screen at a time.
        driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("horoscope://tarot-horoscope/fragment_tarot_first")));
        driver.settle(1000);
        driver.tap("image_tarot_first");
        // The topic view's id is built from type, so "love" taps tv_love_tarot_second.
        driver.tap("tv_" + type + "_tarot_second");
        // The backend is stopped after the topic is chosen and before Go, so only the card data
        // requests that follow fail.
        if (backendDown) {
            AppTestRunner.stopBackend();
        }
        try {
            driver.tap("tv_go_tarot_third");
            // The same shuffle button drives every stage of the deck; after two taps it asks for
            // focus, and a third tap followed by a settle leads to the drag step.
            driver.tap("button_shuffle_tarot_fourth");
            driver.tap("button_shuffle_tarot_fourth");
            assertTrue(driver.texts().contains("Focus on your question, then tap Select"));
            driver.tap("button_shuffle_tarot_fourth");
            driver.settle(1000);
            assertTrue(driver.texts().contains("Drag three cards into the slots"));
            for (int i = 0; i < 3; i++) {
                dragACardToTheSlots();
            }
            // With all three slots filled, one more tap on the same button finishes the draw and
            // leaves the three slot views on screen.
            driver.tap("button_shuffle_tarot_fourth");
        } finally {
            if (backendDown) {
                AppTestRunner.startBackend();
            }
        }
    }

    /** Drags the top card of the fan until it lies over the row of slots, and lets go there. */
    private void dragACardToTheSlots() {
        // Keeps the last visible child tagged with a float array. The loop overwrites card on
        // every match, so the highest index wins, which is the child drawn on top of the fan.
        ViewGroup fan = (ViewGroup) driver.find("image_container");
        View card = null;
        for (int i = 0; i < fan.getChildCount(); i++) {
            if (fan.getChildAt(i).getVisibility() == View.VISIBLE && fan.getChildAt(i).getTag() instanceof float[]) {
                card = fan.getChildAt(i);
            }
        }
        int[] slots = new int[2];
        int[] at = new int[2];
        driver.find("seleted_container").getLocationOnScreen(slots);
        card.getLocationOnScreen(at);
        // These events share downTime 0 and only their eventTime grows, which is enough for the
        // card's own touch handling.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, slots[0], slots[1], 0));
        // The first move shifted the card, so its position is read again before the final move.
        card.getLocationOnScreen(at);
        // Places the pointer as far beyond the slot row's top as the card's top still lies short
        // of it, so the card's top ends on the row. For example, with slots at y 500 and the card
        // top at 560 this gives 440, a further 60 px up.
        float y = 2 * slots[1] - at[1];
        card.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, slots[0], y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, slots[0], y, 0));
        driver.settle(500);
    }

    /** A finger's tap on the middle of the view, found on screen the way the window finds it. */
    private void touch(View view) {
        // Aims at the middle of the view: a view at (100, 200) measuring 80×40 is hit at (140,
        // 220).
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Dispatching through the decor view makes the window's hit testing pick the target, so a
        // view covering the slot would receive the tap instead.
        View window = driver.current().getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        driver.settle(1000);
    }

    /**
     * Reads three slots in turn. Each one opens a result screen that must show the card's name,
     * astrological text, keyword and the Love topic. On return, the slot must show a picture
     * different from the card back it had before.
     */
    @Test
    public void aTarotReadingOpensThreeCardsWithTheChosenTopic() throws Exception {
        readTarot("love", false);
        Activity reading = driver.current();
        for (int slot = 1; slot <= 3; slot++) {
            // Keeps the slot's drawable from before the tap, so the check after going back sees
            // whether the card was turned.
            Object back = ((ImageView) driver.find("seleted_card_" + slot)).getDrawable();
            touch(driver.find("seleted_card_" + slot));
            assertNotEquals(reading, driver.current());
            // The result screen gets the card as a serialized Tarot in its intent, which supplies
            // the expected texts.
            Tarot tarot = (Tarot) driver.current().getIntent().getSerializableExtra("fragment_tarot");
            String love = null;
            // Keeps the content of the last topic titled "Love"; love stays null if there is none,
            // and the containsAll check then fails.
            for (Tarot.Topic topic : tarot.getTopic()) {
                love = topic.getTitle().equals("Love") ? topic.getContent() : love;
            }
            assertTrue(driver.texts().containsAll(Arrays.asList(tarot.getCardName(), tarot.getAstrological(), tarot.getKeyWord(), love)));
            assertNotNull(((ImageView) driver.find("image_tarot_result")).getDrawable());
            driver.back();
            assertEquals(reading, driver.current());
            assertNotEquals(back, ((ImageView) driver.find("seleted_card_" + slot)).getDrawable());
        }
        assertTrue(driver.texts().containsAll(Arrays.asList("Play again", "Share")));

        driver.tap("share_tarot_result");
        // The share button sends a chooser; its EXTRA_INTENT holds the inner intent whose text is
        // checked.
        Intent share = driver.external.get(driver.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://share.example/horoshare/horoscopeshare.html", share.getStringExtra(Intent.EXTRA_TEXT));
        // Play again goes back to the start of a reading, where the "Go" button is shown.
        driver.tap("play_again");
        assertTrue(driver.texts().contains("Go"));
    }

    /**
     * The result picks its topic by the reading type's position: Careers shows the first topic and
     * any other type shows the third. The topics therefore carry no titles here.
     */
    @Test
    public void theResultShowsTheTopicOfTheReadingTypeCareersOrAnyOther() {
        // Three topics in the order careers, love, everything else; the love one is never shown by
        // either type below.
        Tarot tarot = JsonUtils.fromJson("{\"cardName\":\"The Star\",\"topic\":[{\"content\":\"for careers\"},"
                + "{\"content\":\"for love\"},{\"content\":\"for the rest\"}]}", Tarot.class);
        // Opens the result directly through the static entry point with the application context,
        // once for each type, and checks the text that type shows.
        for (String[] typeAndText : new String[][]{{"Careers", "for careers"}, {"Health", "for the rest"}}) {
            TarotActivity.openResultTarot(app, tarot, typeAndText[0]);
            driver.settle(500);
            assertTrue(driver.texts().containsAll(Arrays.asList("The Star", typeAndText[1])));
        }
    }

    /**
     * With card data missing, a tap on a slot shows the failure message, keeps the reading screen
     * and leaves the slot clickable, on two tries in a row.
     */
    @Test
    public void aCardWhoseDataDidNotComeShowsTheFailureAndStaysTappable() throws Exception {
        readTarot("careers", true);
        Activity reading = driver.current();
        for (int i = 0; i < 2; i++) {
            touch(driver.find("seleted_card_1"));
            assertEquals(reading, driver.current());
            assertTrue(driver.texts().contains("Could not get this card. Please try again."));
            assertTrue(driver.find("seleted_card_1").isClickable());
            // Waits three seconds before the second try, so it starts from the state left after
            // the first failure.
            driver.settle(3000);
        }
    }

    /**
     * Robolectric's SensorManager has no sensors by default, so an accelerometer is added. Tests
     * call this before opening the screen that listens for it.
     */
    private Sensor accelerometer() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    /** Three hard jerks a fifth of a second apart, then the phone held still. */
    private void shake(Sensor sensor) {
        // Sends x values of 30, −30 and 30 at 200 ms gaps, then 0 after 600 ms. z stays at 9.8,
        // the pull of gravity, and each event takes its timestamp from the clock the settles move
        // on.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (float x : new float[]{30, -30, 30, 0}) {
            driver.settle(x == 0 ? 600 : 200);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                    .setValues(new float[]{x, 0, 9.8f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        }
    }

    /**
     * Robolectric keeps the public picture folders outside the external storage directory, where
     * the FileProvider's external-path points (on a device they lie inside it); one fixed folder
     * serves as both, also for the provider's roots kept from an earlier test.
     */
    private File storage() {
        // One folder under the build directory serves as both the external storage and the public
        // pictures root for every test.
        File dir = new File("target/storage").getAbsoluteFile();
        // Deletes the files left in both picture folders by earlier tests, so the exact file
        // counts asserted later hold. A missing folder gives null from listFiles, and the loop
        // then skips it.
        for (String folder : new String[]{"Horoscope", "Pictures/Horoscope"}) {
            File[] files = new File(dir, folder).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
        ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(dir.toPath());
        return dir;
    }

    /**
     * Covers the whole cookie: a shake or the open button reveals a message, and sharing asks for
     * storage permission first. Once it is granted, sharing sends one image file through the app's
     * FileProvider.
     */
    @Test
    public void theFortuneCookieOpensByShakeOrButtonAndSharesItsMessageAsAnImage() throws Exception {
        File pictures = new File(storage(), "Pictures/Horoscope");
        Sensor sensor = accelerometer();
        route("fortune_cookie");
        // Before any shake, the guide is on screen and the message is empty.
        assertNotNull(driver.find("iv_shake_cover_guide"));
        TextView message = (TextView) driver.find("result_tv_cookie");
        assertEquals("", message.getText().toString());

        // The shake is followed by a two-second settle so the opening runs to its end.
        shake(sensor);
        driver.settle(2000);
        assertNull(driver.find("iv_shake_cover_guide"));
        assertTrue(message.getText().length() > 0);
        assertTrue(driver.texts().containsAll(Arrays.asList(message.getText().toString(), "Open Again", "Share")));
        // Clears the message so the check after Open Again shows that the button filled it on its
        // own.
        message.setText("");
        driver.tap("bt_open_cookie");
        driver.settle(1000);
        assertTrue(driver.texts().contains(message.getText().toString()));

        // Without storage permission, the first share only sends the permission request intent.
        driver.tap("bt_share_cookie");
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", driver.external.get(driver.external.size() - 1).getAction());
        // Permission is granted outside the app, so the second tap goes on to save the picture and
        // send it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        driver.tap("bt_share_cookie");
        driver.settle(1000);
        Intent send = driver.external.get(driver.external.size() - 1);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream URI must come from the app's FileProvider, and its path must end with the
        // name of the only file saved under Pictures/Horoscope.
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".fileprovider", image.getAuthority());
        File[] shared = pictures.listFiles();
        assertEquals(1, shared.length);
        assertTrue(image.getPath().endsWith("/" + shared[0].getName()) && shared[0].length() > 0);
    }

    @Test
    public void backWhileTheCookieMessageSlidesInClosesTheCookie() {
        // Frames follow the app's clock, as in the start command.
        ShadowChoreographer.setPaused(true);
        route("fortune_cookie");
        driver.tap("bt_open_cookie");
        driver.settle(2000);
        assertTrue(driver.texts().contains("Open Again"));
        driver.back();
        driver.settle(1000);
        // Back closes the cookie screen while its message is still animating, leaving no activity
        // open.
        assertTrue(driver.activities().isEmpty());
    }

    /**
     * checkActivities(true) makes Robolectric throw when no activity answers a started intent.
     * Sharing to a messaging app that is not installed must then send nothing and keep the cookie
     * screen current.
     */
    @Test
    public void aShareToAMessagingAppThatIsNotInstalledSharesNothingAndTheScreenStays() {
        storage();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        route("fortune_cookie");
        Activity cookie = driver.current();
        // The second argument names the target app; the bitmap is a blank 10×10 image, and the
        // empty strings stand for text and title.
        ShareUtils.shareImage(cookie, "Messenger", "", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), "", null);
        driver.settle(1000);
        assertEquals(cookie, driver.current());
        assertTrue(driver.external.isEmpty());
    }

    /**
     * A tap and a shake each bring up an answer image; the skins panel slides up and down with the
     * more button and keeps its rows when reattached.
     */
    @Test
    public void theMagicBallAnswersATapOrAShakeAndSlidesItsSkinsInAndOut() {
        Sensor sensor = accelerometer();
        driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("horoscope://fullscreenactivity/magic_ball_game")));
        driver.settle(1000);
        assertTrue(driver.current() instanceof FullScreenActivity);
        ImageView answer = (ImageView) driver.find("text_result");
        // Until the ball is used, the answer view has no drawable.
        assertNull(answer.getDrawable());

        driver.tap("magic_ball");
        driver.settle(5000);
        assertNotNull(answer.getDrawable());
        assertNull(driver.find("iv_shake_cover_guide"));
        // Clears the first answer, so the drawable checked after the shake must come from the
        // shake.
        answer.setImageDrawable(null);
        shake(sensor);
        driver.settle(5000);
        assertNotNull(answer.getDrawable());
        // The alpha of 1 shows the answer's fade-in has finished after five seconds.
        assertEquals(1f, answer.getAlpha(), 0f);

        // The skins panel is hidden by being moved down at least its own height, and ic_more
        // brings it to translation 0.
        View skins = driver.find("recycler_view_container");
        assertTrue(skins.getTranslationY() >= skins.getHeight());
        driver.tap("ic_more");
        assertEquals(0f, skins.getTranslationY(), 0f);
        RecyclerView list = (RecyclerView) driver.find("bottom_recycle_view");
        assertEquals(4, list.getChildCount());
        // Removes the list and adds it back at the same index, as a view that is detached and
        // attached again; it must still show its four rows.
        ViewGroup parent = (ViewGroup) list.getParent();
        int at = parent.indexOfChild(list);
        parent.removeView(list);
        parent.addView(list, at);
        driver.settle(500);
        assertEquals(4, list.getChildCount());
        driver.tap("ic_more");
        assertTrue(skins.getTranslationY() >= skins.getHeight());
    }

    /**
     * Picking two signs shows a spinner first, then the match text; the first back returns to the
     * sign grid and the second leaves no activity.
     */
    @Test
    public void aMatchOfTwoSignsShowsTheirTextAfterTheSpinnerAndBackStartsOver() throws Exception {
        route("horo_match");
        assertTrue(driver.current() instanceof HoroscopeMatchActivity);
        // The first sign is tapped through the driver; the second is clicked directly and followed
        // by a 100 ms settle only, so the spinner is still up at the next check.
        driver.tap("horoItem11");
        driver.find("horoItem02").performClick();
        driver.settle(100);
        // The expected match text comes from the same asset, match/leo/gemini.json, so the test
        // follows its content.
        String leoAndGemini = new JSONObject(AssetReader.readAsset(app, "match/leo/gemini.json")).getString("content");
        assertNotNull(driver.find("progress"));
        assertFalse(driver.texts().contains(leoAndGemini));
        // After 100 + 600 ms the spinner has gone and the text is shown.
        driver.settle(600);
        assertNull(driver.find("progress"));
        assertTrue(driver.texts().contains(leoAndGemini));

        // The first back clears the result and keeps the grid with Leo picked; the second back
        // finishes the screen.
        driver.back();
        assertFalse(driver.texts().contains(leoAndGemini));
        assertTrue(driver.texts().contains("Leo"));
        driver.back();
        assertNull(driver.current());
    }

    /**
     * Checks that a grid built before any sign views are added still reports the index it was
     * given.
     */
    @Test
    public void aMatchGridCheckedBeforeItHasSignsKeepsTheCheck() {
        route("horo_match");
        // The grid is built directly on the current activity and never attached, so it has no
        // children when setChecked runs.
        ChoiceHoldGridLayout grid = new ChoiceHoldGridLayout(driver.current());
        grid.setChecked(4);
        assertEquals(4, grid.getCheckedIndex());
    }

    /**
     * The image detail shows a progress ring while loading. Download asks for storage access
     * through a dialog, then saves one numbered JPEG and toasts where it went, and share sends it.
     */
    @Test
    public void anImageDetailLoadsWithItsRingThenDownloadsAfterThePermissionAndShares() throws Exception {
        File storage = storage();
        // The test backend's port is read from a system property set by AppTestRunner; the image
        // URL is encoded into the deep link's query.
        String url = "http://127.0.0.1:" + System.getProperty(AppTestRunner.PORT) + "/image/thesun.png";
        driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("horoscope://fullscreenactivity/image_detail?image_url=" + Uri.encode(url))));
        // While the image loads, the ring is shown and the download button is not.
        assertNotNull(driver.find("glide_progress_bar"));
        assertNull(driver.find("iv_download"));
        driver.settle(2000);
        assertNull(driver.find("glide_progress_bar"));
        assertNotNull(((com.galmelia.widget.WhiteProgressImageView) driver.find("post_image")).getImageView().getDrawable());

        driver.tap("iv_download");
        assertTrue(driver.texts().contains("Horoscope needs storage access to save and share pictures."));
        // button1 is the dialog's positive button in Android's standard id scheme.
        driver.tap("button1");
        Activity screen = driver.current();
        // Robolectric records the permission request without answering it, so the test grants the
        // permissions and calls onRequestPermissionsResult with the recorded request code itself.
        int code = shadowOf(screen).getLastRequestedPermission().requestCode;
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(permissions);
        screen.onRequestPermissionsResult(code, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        driver.settle(2000);
        // Exactly one file, named Horoscope followed by digits and .jpg, must be in the folder
        // storage() emptied at the start.
        File[] saved = new File(storage, "Horoscope").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Horoscope\\d+\\.jpg") && saved[0].length() > 0);
        // The toast joins the image_save string and the path relative to the storage root.
        assertEquals(app.getString(R.string.image_save) + " Horoscope/" + saved[0].getName(), ShadowToast.getTextOfLatestToast());

        driver.tap("iv_share");
        driver.settle(1000);
        Intent send = driver.external.get(driver.external.size() - 1);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * A downloaded image whose URL marks it as a GIF, in capital letters or before a query string,
     * keeps the download button and drops the share button, and saves as a .gif file.
     */
    @Test
    public void anAnimatedGifWhoseUrlSaysGifInCapitalsOrBeforeAQueryIsSavedAsAGifAndNotShared() throws Exception {
        // Writes a two-frame 40×40 GIF in memory with ImageIO; the frames differ in one corner
        // pixel, so the file is animated.
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(gif)) {
            writer.setOutput(out);
            // prepareWriteSequence, writeToSequence for each frame, then endWriteSequence is the
            // order ImageIO needs for a multi-frame file.
            writer.prepareWriteSequence(null);
            for (int rgb : new int[]{0xff0000, 0x0000ff}) {
                BufferedImage frame = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
                frame.setRGB(0, 0, rgb);
                writer.writeToSequence(new IIOImage(frame, null, null), null);
            }
            writer.endWriteSequence();
        }
        // Binds to the loopback address with port 0, so the system picks a free port; the handler
        // sends the same GIF bytes for any path.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, gif.size());
            ex.getResponseBody().write(gif.toByteArray());
            ex.close();
        });
        server.start();
        File storage = storage();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        try {
            // One URL ends in a capital extension and the other has its extension before a query.
            for (String name : new String[]{"/moon.GIF", "/sun.gif?w=40"}) {
                String url = "http://127.0.0.1:" + server.getAddress().getPort() + name;
                driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("horoscope://fullscreenactivity/image_detail?image_url=" + Uri.encode(url))));
                driver.settle(2000);
                assertNotNull(driver.find("iv_download"));
                assertNull(driver.find("iv_share"));
                driver.tap("iv_download");
                driver.settle(1000);
                driver.back();
            }
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
        // storage() emptied the folder first, so both downloads must be the only files there. The
        // names are checked together because list() gives no fixed order.
        String[] saved = new File(storage, "Horoscope").list();
        assertEquals(2, saved.length);
        assertTrue(saved[0].endsWith(".gif") && saved[1].endsWith(".gif"));
    }
}
