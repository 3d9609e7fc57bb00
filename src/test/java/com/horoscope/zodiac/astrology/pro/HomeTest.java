/*
 * Robolectric tests for the home tab's six pages, its sign picker and interstitial, and the
 * today-detail screen, driven through AppDriver. The helpers look only inside the ViewPager page
 * that is on screen, since the pager keeps its neighbours laid out and id lookups could hit them.
 * Expected texts come from the same logic classes and assets the app reads (HomeStarLogic,
 * UserCountLogic, the characteristics JSON), so the tests follow their data. Interstitial timing
 * rests on the stored last_interstitial_ad_showing time and on real wall-clock sleeps. The backend
 * is stopped in one test and started again in a finally block.
 */
package com.horoscope.zodiac.astrology.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.fendatra.tarot.main.MainActivity;
import com.fendatra.tarot.main.home.details.HomeSecondTab;
import com.fendatra.tarot.main.home.details.TodayDetailActivity;
import com.fendatra.tarot.util.NumberFormatter;
import com.fendatra.tarot.water.homestar.HomeStarBean;
import com.fendatra.tarot.water.homestar.HomeStarLogic;
import com.fendatra.tarot.water.user.UserCountLogic;
import com.galmelia.data.UserChoiceStore;
import com.galmelia.presentation.CommonActivity;
import com.google.gson.Gson;

import daily.professional.bean.Characters;
import daily.professional.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/** The home tab (its pages, the sign picker, the switch interstitial) and the today-detail screen. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {

    /**
     * Sign index stored through UserChoiceStore; the vote key "comment_4_Career" below uses the
     * same 4.
     */
    private static final int LEO = 4;
    /**
     * JUnit builds a new instance for each test, so each test has its own driver.
     */
    private final AppDriver driver = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Picks Leo before launch and settles two seconds so the home pages have loaded.
     */
    private void openHome() {
        UserChoiceStore.saveUserChoice(LEO);
        driver.launch(new Intent(app, MainActivity.class));
        driver.settle(2000);
    }

    private ViewPager pager() {
        return (ViewPager) driver.find("common_viewpager_content");
    }

    /**
     * Moves the pager to a page by position; the positions follow the tab order asserted in the
     * first test.
     */
    private void showPage(int position) {
        pager().setCurrentItem(position);
        driver.settle(1000);
    }

    /** A view on the pager page on screen (the pager keeps its neighbours laid out beside it). */
    private <T extends View> T onPage(String idName) {
        // Takes the child whose left edge equals the pager's scroll offset, which is the page
        // currently on screen.
        ViewPager pager = pager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i).findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
            }
        }
        // Reached when no child lines up with the scroll offset, for instance while the pager is
        // still moving.
        throw new AssertionError("no page on screen");
    }

    private String pageText(String idName) {
        return ((TextView) onPage(idName)).getText().toString();
    }

    private void tap(View view) {
        view.performClick();
        driver.settle(1000);
    }

    private String currentTab() {
        return pager().getAdapter().getPageTitle(pager().getCurrentItem()).toString();
    }

    /** Everything the Today list shows, scrolled through from top to bottom. */
    private List<String> todayTexts() {
        // Steps two rows at a time, settling after each scroll, and collects every visible text;
        // repeats are kept, and callers only test for membership.
        RecyclerView list = onPage("recyclerView");
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i += 2) {
            list.scrollToPosition(i);
            driver.settle(100);
            texts.addAll(driver.texts());
        }
        return texts;
    }

    /** The row of the Today list whose view idName reads text, scrolled on screen. */
    private View todayRow(String idName, String text) {
        // Scrolls to each position in turn and looks at every attached row, returning the first
        // one whose idName view reads exactly text.
        RecyclerView list = onPage("recyclerView");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            driver.settle(100);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView view = list.getChildAt(c).findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
                if (view != null && view.getText().toString().equals(text)) {
                    return list.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Static and so fetches the application itself to turn an id name into an id.
     */
    private static String text(View row, String idName) {
        Application app = RuntimeEnvironment.getApplication();
        return ((TextView) row.findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()))).getText().toString();
    }

    /** This week from Sunday to Saturday, as the weekly page shows it. */
    private static String thisWeek() {
        // getValue runs from Monday = 1 to Sunday = 7, so taking it mod 7 counts the days back to
        // Sunday. A Wednesday (3) steps back three days, and a Sunday (7 % 7 = 0) stays put.
        LocalDate sunday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() % 7);
        LocalDate saturday = sunday.plusDays(6);
        // Month names in full in US English, as in "March 3 - March 9" or, across a month end,
        // "March 31 - April 6".
        return sunday.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + sunday.getDayOfMonth() + " - "
                + saturday.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + saturday.getDayOfMonth();
    }

    /**
     * Reads the sign's characteristics asset by its lower-cased name, the data the app shows for
     * that sign.
     */
    private Characters characteristics(String sign) throws Exception {
        return new Gson().fromJson(new InputStreamReader(app.getAssets().open("characteristics_new/" + sign.toLowerCase(Locale.US) + ".json")), Characters.class);
    }

    /**
     * Checks the six tab titles, a guide shown once, and that switching sign rebuilds the pages
     * without an interstitial. Only a page change made more than three seconds after the rebuild
     * shows one.
     */
    @Test
    public void homeTabShowsSixPagesAndThePickedSignWithAGuideAndAnInterstitialOnPageChange() throws Exception {
        // Backdates the install time by 2 × 24 × 3600 × 1000 ms, which is two days.
        PreferenceStore.putLong("key_install_time", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        openHome();
        SlidingTabLayout tabs = (SlidingTabLayout) driver.find("common_viewpager_tabs");
        List<String> titles = new ArrayList<>();
        // The first two titles are the current year and the month's full US English name, so both
        // are built from today's date.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleView(i).getText().toString());
        }
        LocalDate today = LocalDate.now();
        assertEquals(Arrays.asList(String.valueOf(today.getYear()), today.getMonth().getDisplayName(TextStyle.FULL, Locale.US),
                "Weekly", "Yesterday", "Today", "Tomorrow"), titles);
        assertEquals("Leo", driver.texts().get(0));
        assertEquals("Today", currentTab());
        // The switch guide is up on first launch; tv_got_it closes it and stores first = false in
        // guide_home, so it stays closed on later launches.
        assertTrue(driver.texts().contains("Tap the sign name to switch your zodiac sign"));
        driver.tap("tv_got_it");
        assertFalse(driver.texts().contains("Tap the sign name to switch your zodiac sign"));
        assertFalse(app.getSharedPreferences("guide_home", 0).getBoolean("first", true));

        // Keeps Leo's Yesterday text so the page can be shown to change after the switch to Aries.
        showPage(3);
        String leoYesterday = pageText("tv_content");
        // Past the first build's 3 s, the rebuild after the sign change has a quiet window of its own.
        Thread.sleep(3100);
        // Clears the last show time so that, if no interstitial appears, the reason is the
        // rebuild's quiet window and not the spacing from an earlier ad.
        PreferenceStore.putLong("last_interstitial_ad_showing", 0L);
        driver.tap("title_btn");
        // The picker lists 12 signs; item 0 is Aries, so choice 0 is stored.
        GridView signs = (GridView) driver.find("grid");
        assertEquals(12, signs.getAdapter().getCount());
        signs.performItemClick(signs.getChildAt(0), 0, 0);
        long rebuilt = System.currentTimeMillis();
        driver.settle(2000);
        // A show time still below rebuilt means no interstitial came during the rebuild.
        assertTrue(PreferenceStore.getLong("last_interstitial_ad_showing", 0L) < rebuilt);
        assertEquals(0, UserChoiceStore.getUserChoice());
        assertEquals("Aries", driver.texts().get(0));
        showPage(3);
        assertNotEquals(leoYesterday, pageText("tv_content"));

        // The app times its 3 s on the wall clock. Clearing the last show time keeps an interstitial
        // shown earlier in this run (the config spaces them a minute apart) from holding this one back.
        Thread.sleep(Math.max(0, rebuilt + 3100 - System.currentTimeMillis()));
        PreferenceStore.putLong("last_interstitial_ad_showing", 0L);
        // A show time after rebuilt means this page change did show one.
        showPage(5);
        assertTrue(PreferenceStore.getLong("last_interstitial_ad_showing", 0L) > rebuilt);
    }

    /**
     * Today shows the star dial, the daily fortune, the useful count, the best matches and the
     * tips down to "The End". Each match row shows the matched sign's second characteristics card.
     */
    @Test
    public void todayPageShowsTheStarsTheBestMatchesAndTheTips() throws Exception {
        openHome();
        // Polls for up to 60 × 100 ms, six seconds, until the "Anonymous:" line appears.
        for (int i = 0; i < 60 && !driver.texts().contains("Anonymous:"); i++) {
            driver.settle(100);
        }
        assertTrue(driver.texts().contains("Anonymous:"));
        assertTrue(onPage("iv_luopan").getAnimation().hasStarted());
        // The expected fortune comes from the same bean the page shows for Leo today.
        HomeStarBean leo = HomeStarLogic.get(app).getOrCreateTodayBean(LEO);
        List<String> texts = todayTexts();
        assertTrue(texts.contains(leo.fortune.desc));
        assertTrue(texts.contains(NumberFormatter.format2(new UserCountLogic(app).updateAndGet(2).value) + " people feel useful"));
        assertTrue(texts.containsAll(Arrays.asList("Today's Best Matches", "Today's Tips", "Family", "Marriage", "The End")));
        // The content of each match row must be card index 1 of the sign named in that row's
        // title.
        for (String match : new String[]{"Love", "Friendship", "Career"}) {
            View row = todayRow("tv_icon", match);
            assertEquals(characteristics(text(row, "tv_title")).card.get(1).content, text(row, "tv_content"));
        }
    }

    /**
     * Each part of Today opens its target. The dial opens the Fortune tab of the detail, the left
     * card the Love tab, a match row that sign's characteristics, a tip its own tab with the same
     * text, and the tarot view the palm test.
     */
    @Test
    public void todayRowsOpenTheDetailTabThePalmTabOrTheMatchedSign() throws Exception {
        openHome();
        // Each target is closed with finish and a short settle, so the next step starts again from
        // the home page.
        tap(onPage("frame_luopan"));
        assertTrue(driver.current() instanceof TodayDetailActivity);
        assertEquals("Fortune", currentTab());
        assertTrue(driver.texts().contains(HomeStarLogic.get(app).getOrCreateTodayBean(LEO).fortune.desc));
        assertFalse(pageText("tv_content").isEmpty());
        driver.current().finish();
        driver.settle(500);

        // card_left opens the detail on its Love tab.
        tap(onPage("card_left"));
        assertEquals("Love", currentTab());
        driver.current().finish();
        driver.settle(500);

        View match = todayRow("tv_icon", "Friendship");
        String sign = text(match, "tv_title");
        tap(match);
        assertTrue(driver.current() instanceof CommonActivity);
        // The matched sign's screen shows its first characteristics card.
        assertTrue(driver.texts().contains(characteristics(sign).card.get(0).content));
        driver.current().finish();
        driver.settle(500);

        // The Health tip must open the Health tab showing the same text the row showed.
        View tip = todayRow("tv_title", "Health");
        String health = text(tip, "tv_content");
        tap(tip);
        assertEquals("Health", currentTab());
        assertEquals(health, pageText("tv_content"));
        driver.current().finish();
        driver.settle(500);

        // A tap that comes while the list is being refreshed does nothing.
        View row = todayRow("tv_title", "Health");
        ((RecyclerView) onPage("recyclerView")).getAdapter().notifyDataSetChanged();
        // The row was taken before the refresh, and tapping it must leave MainActivity current.
        tap(row);
        assertTrue(driver.current() instanceof MainActivity);

        ((RecyclerView) onPage("recyclerView")).scrollToPosition(0);
        driver.settle(100);
        // The tarot view switches within MainActivity to the palm test instead of starting another
        // screen.
        tap(onPage("v_tarot"));
        assertTrue(driver.current() instanceof MainActivity);
        assertTrue(driver.texts().contains("Love Palm Test"));
    }

    /**
     * Every page other than Today has its own non-empty text. The Yesterday page also shows
     * yesterday's stars, and the Weekly page this week's Sunday-to-Saturday dates.
     */
    @Test
    public void otherPagesShowTheirPeriodsTextWithYesterdaysStarsAndTheWeeksDates() {
        openHome();
        List<String> contents = new ArrayList<>();
        // Page 4, Today, is left out; it shows a list rather than one text.
        for (int page : new int[]{0, 1, 2, 3, 5}) {
            showPage(page);
            contents.add(pageText("tv_content"));
        }
        // A period whose text failed to load would show up here as an empty string or the word
        // "null".
        assertFalse(contents.contains("") || contents.contains("null"));
        // Five different texts mean no two periods show the same reading.
        assertEquals(5, new HashSet<>(contents).size());
        showPage(3);
        // The expected rating text is taken from yesterday's bean for Leo, the one the page reads.
        assertTrue(driver.texts().containsAll(Arrays.asList("Yesterday's Star Rating",
                HomeStarLogic.get(app).getOrCreateYesterdayBean(LEO).fortune.desc)));
        showPage(2);
        assertEquals(thisWeek(), pageText("tv_week_desc"));

        // The first related entry opens the detail on its Fortune tab.
        tap(((RecyclerView) onPage("rv_relate")).getChildAt(0));
        assertTrue(driver.current() instanceof TodayDetailActivity);
        assertEquals("Fortune", currentTab());
    }

    /**
     * The qualifier adds British English, where weeks start on Monday; the dates must still run
     * Sunday to Saturday.
     */
    @Test
    @Config(qualifiers = "+en-rGB")
    public void theWeeksDatesRunFromSundayToSaturdayWhereTheWeekStartsOnMonday() {
        openHome();
        showPage(2);
        assertEquals(thisWeek(), pageText("tv_week_desc"));
    }

    /**
     * On the detail, one vote is kept per sign, tab and day: a second tap on the same tab leaves
     * the stored vote unchanged, while other tabs stay open to voting. Back first asks for a
     * rating and only finishes once that dialog is dismissed.
     */
    @Test
    public void detailKeepsOneVotePerSignTabAndDayAndAsksForARatingOnBack() {
        UserChoiceStore.saveUserChoice(LEO);
        // The tab extra chooses the tab the detail opens on.
        driver.launch(new Intent(app, TodayDetailActivity.class).putExtra("tab", HomeSecondTab.career));
        driver.settle(1500);
        assertEquals("Career", currentTab());
        long useful = new UserCountLogic(app).updateAndGet(3).value;
        // Leo's date range is written with an en dash.
        assertTrue(driver.texts().containsAll(Arrays.asList("Leo", "7/23 – 8/22", NumberFormatter.format2(useful) + " people feel useful",
                HomeStarLogic.get(app).getOrCreateTodayBean(LEO).career.desc, "Do you like this reading?")));
        assertFalse(pageText("tv_content").isEmpty());

        // tv_1 is the Helpful choice; the extra settle lets the stored vote and the new count
        // appear.
        tap(onPage("tv_1"));
        driver.settle(1600);
        // The vote is stored under comment_<sign>_<tab>, here sign 4 and Career.
        String voted = app.getSharedPreferences("user_comment_water", 0).getString("comment_4_Career", "");
        assertTrue(voted.contains("Helpful"));
        assertTrue(driver.texts().stream().anyMatch(t -> t.endsWith(" people feel helpful")));
        tap(onPage("tv_0"));
        // A second vote on the same tab must leave the stored value as it was.
        assertEquals(voted, app.getSharedPreferences("user_comment_water", 0).getString("comment_4_Career", ""));
        showPage(1);
        // The tab at position 1 still takes votes, since the vote is kept per tab.
        assertTrue(onPage("tv_0").hasOnClickListeners());

        // Runs the looper without letting the clock on: the dialog's star animation never lets it stop.
        FragmentActivity detail = (FragmentActivity) driver.current();
        detail.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The first back shows the rating dialog instead of finishing the detail.
        assertTrue(driver.texts().contains("Tap a star to rate us"));
        assertFalse(detail.isFinishing());
        ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("TodayDetailActivity")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // With the dialog gone, back finishes the screen.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    /**
     * Mimics a restore after the process died. The saved state goes through a Parcel, as the
     * system stores it, and then a fresh detail is built from it. The restored detail must show
     * its Family tab with content, not the network error.
     */
    @Test
    public void detailRestoredAfterTheProcessDiedStillShowsItsTab() {
        UserChoiceStore.saveUserChoice(LEO);
        Intent intent = new Intent(app, TodayDetailActivity.class).putExtra("tab", HomeSecondTab.family);
        Bundle state = new Bundle();
        // Saves state and then destroys the first detail, so nothing but the bundle carries over.
        Robolectric.buildActivity(TodayDetailActivity.class, intent).setup().saveInstanceState(state).pause().stop().destroy();
        // Writing the bundle to a Parcel and reading it back drops any live objects, as real
        // process death does.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        // A class loader is passed so the bundle can read back the app's own parcelable and
        // serializable types.
        ActivityController<TodayDetailActivity> restored = Robolectric.buildActivity(TodayDetailActivity.class, intent)
                .setup(parcel.readBundle(getClass().getClassLoader()));
        driver.settle(1500);
        ViewPager pager = restored.get().findViewById(R.id.common_viewpager_content);
        assertEquals("Family", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertTrue(driver.texts().contains("Do you like this reading?"));
        assertFalse(driver.texts().contains("No network,please try again"));
    }

    /**
     * With the backend down, Today shows the error with Retry and no content. Once the backend is
     * back, Retry shows the progress bar and then loads the page.
     */
    @Test
    public void withTheBackendDownTheTodayPageOffersARetryThatReloads() throws Exception {
        // The backend is down only while the home opens and is started again in finally, so the
        // retry below finds it up.
        AppTestRunner.stopBackend();
        try {
            openHome();
            assertTrue(driver.texts().containsAll(Arrays.asList("No network,please try again", "Retry")));
            assertFalse(driver.texts().contains("Today's Best Matches"));
        } finally {
            AppTestRunner.startBackend();
        }
        // performClick runs without a settle, so the progress bar can be seen before the reload
        // finishes.
        onPage("btn").performClick();
        assertTrue(onPage("pb").isShown());
        driver.settle(1000);
        assertTrue(driver.texts().contains("Today's Best Matches"));
        assertFalse(driver.texts().contains("No network,please try again"));
    }
}
