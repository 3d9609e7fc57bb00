/*
 * Robolectric tests that drive the app through AppDriver, always starting at SplashActivity, and
 * check where each start lands: the sign guide on a first run, the main screen or a named detail
 * tab once a sign is stored, the palm tab's red dot, and the dialog shown after a refused
 * permission. The sign stored through UserChoiceStore before launch decides the route, so tests
 * that skip the guide save a choice first. Each check reads the foreground activity and its texts
 * from the driver after letting it settle.
 */
package com.horoscope.zodiac.astrology.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TabHost;

import com.fendatra.tarot.main.MainActivity;
import com.fendatra.tarot.main.home.details.HomeSecondTab;
import com.fendatra.tarot.main.home.details.TodayDetailActivity;
import com.galmelia.data.UserChoiceStore;
import com.galmelia.presentation.UserGuideActivity;

import daily.professional.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    private final AppDriver driver = new AppDriver();

    /**
     * Whatever action or extras the intent carries, it is retargeted at SplashActivity, then the
     * driver settles for 4000 so the screen the splash forwards to is current before any assert
     * runs.
     */
    private void launch(Intent intent) {
        driver.launch(intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        driver.settle(4000);
    }

    @Test
    public void firstRunGoesThroughTheSignGuideToTheMainScreen() {
        launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(driver.current() instanceof UserGuideActivity);
        assertTrue(driver.texts().contains("Choose your zodiac sign"));

        // Tapping horoItem11 is expected to store choice 4 and title the main screen Leo, so the
        // number in the item id is not the stored index.
        driver.tap("horoItem11");
        driver.tap("ug_tv_continue");

        assertTrue(driver.current() instanceof MainActivity);
        assertEquals(4, UserChoiceStore.getUserChoice());
        assertEquals("Leo", driver.texts().get(0));
    }

    @Test
    public void laterRunsGoStraightToTheMainScreenOrTheTabTheyName() {
        // Saving a choice before launch makes this a later run: the guide is skipped and index 7
        // is expected to show Scorpio.
        UserChoiceStore.saveUserChoice(7);
        launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(driver.current() instanceof MainActivity);
        assertTrue(driver.texts().contains("Scorpio"));

        // A second launch with only a tab extra must open TodayDetailActivity, and the same
        // HomeSecondTab value must reach that activity's intent.
        launch(new Intent().putExtra("tab", HomeSecondTab.love));
        assertTrue(driver.current() instanceof TodayDetailActivity);
        assertEquals(HomeSecondTab.love, driver.current().getIntent().getSerializableExtra("tab"));
    }

    @Test
    public void theRedDotStaysOnPalmUntilItIsOpened() {
        UserChoiceStore.saveUserChoice(0);
        launch(new Intent(Intent.ACTION_MAIN));
        MainActivity main = (MainActivity) driver.current();
        // Child 1 of the tab widget is the palm tab, and its red point must be visible before the
        // tab is first opened.
        View palmTab = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1);
        assertEquals(View.VISIBLE, palmTab.findViewById(R.id.v_red_point).getVisibility());

        // After the click and a settle, the dot is gone and the palm page's text replaces the home
        // page's best matches.
        palmTab.performClick();
        driver.settle(1000);

        assertEquals(View.GONE, palmTab.findViewById(R.id.v_red_point).getVisibility());
        assertTrue(driver.texts().contains("Love Palm Test"));
        assertFalse(driver.texts().contains("Today's Best Matches"));
    }

    @Test
    public void aRefusedPermissionIsExplainedAndCanBeAskedAgain() {
        UserChoiceStore.saveUserChoice(0);
        launch(new Intent(Intent.ACTION_MAIN));
        MainActivity main = (MainActivity) driver.current();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

        // Calls the result directly with request code 1111: storage granted, phone state denied,
        // which must bring up the dialog fragment tagged Ask.
        main.onRequestPermissionsResult(1111, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        driver.settle(500);

        DialogFragment ask = (DialogFragment) main.getFragmentManager().findFragmentByTag("Ask");
        assertTrue(ask.getDialog().isShowing());
        // Kept to compare by reference: after the positive button a new request object must exist,
        // still with request code 1111.
        Object firstRequest = shadowOf(main).getLastRequestedPermission();
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle(100);
        assertNotSame(firstRequest, shadowOf(main).getLastRequestedPermission());
        assertEquals(1111, shadowOf(main).getLastRequestedPermission().requestCode);
    }
}
