/*
 * Robolectric tests of the palm tab at index 1: the five line cards and the love quick test, a
 * full four-question exam with its result page, the quit prompt, and how the exam screen acts when
 * it is rebuilt from saved state. Before each test a choice is stored, the app is launched and the
 * palm tab is opened. The exam gets its line through the "type" extra and its mode through
 * "isQuickTest". Answers are picked by their position among the children of the choice panel.
 * Pictures are polled for until a drawable appears, and result pages are given a 3000 ms settle
 * before they are read.
 */
package com.horoscope.zodiac.astrology.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatra.tarot.main.MainActivity;
import com.fendatra.tarot.main.palm.PalmExamActivity;
import com.galmelia.data.UserChoiceStore;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-xhdpi")
public class PalmTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void openThePalmTab() {
        UserChoiceStore.saveUserChoice(0);
        driver.launchApp();
        driver.openTab(1);
    }

    @Test
    public void eachPalmCardOpensItsLineAndTheLoveTestOpensTheQuickTest() {
        // Position i in this array matches card palm_card_i and the type extra it sends, so 0 is
        // the combined reading and 1 to 4 are the single lines.
        String[] lines = {"Life Revealing", "Love Line", "Life Line", "Fate Line", "Head Line"};
        for (int type = 0; type < lines.length; type++) {
            driver.tap("palm_card_" + type);
            Intent intent = driver.current().getIntent();
            assertEquals(type, intent.getIntExtra("type", -1));
            // The default of true means a missing extra also fails, so the flag must be present
            // and false.
            assertFalse(intent.getBooleanExtra("isQuickTest", true));
            // The first text is the title, the line name plus " Reading"; for type 2 that gives
            // "Life Line Reading".
            assertEquals(lines[type] + " Reading", driver.texts().get(0));
            assertTrue(driver.texts().contains("Start"));
            driver.back();
            assertTrue(driver.current() instanceof MainActivity);
        }

        driver.tap("v_love_test");
        // The love quick test uses type 10, outside the 0 to 4 card range, and sets the quick test
        // flag.
        assertEquals(10, driver.current().getIntent().getIntExtra("type", -1));
        assertTrue(driver.current().getIntent().getBooleanExtra("isQuickTest", false));
        assertEquals(Arrays.asList("Palm Test", "Love Line Quick Test"), driver.texts().subList(0, 2));
    }

    @Test
    public void anExamShowsItsLineThenEachQuestionThenTheResultsOfTheChosenAnswers() {
        driver.tap("palm_card_1");
        assertTrue(driver.texts().contains("The love line shows how you give and receive affection, and what you seek in a partner."));
        assertPicture("iv_line");

        driver.tap("v_start");
        // One answer per question. With four questions the counter reads 1/4 up to 4/4.
        int[] picks = {2, 0, 1, 2};
        for (int q = 0; q < picks.length; q++) {
            assertTrue(driver.texts().contains((q + 1) + "/4"));
            // Next stays disabled until an answer is picked, and on the last question its label
            // reads Done.
            assertFalse(driver.find("btn_next").isEnabled());
            choose(picks[q]);
            assertTrue(driver.find("btn_next").isEnabled());
            assertTrue(driver.texts().contains(q < 3 ? "Next" : "Done"));
            if (q == 0) {
                assertTrue(driver.texts().contains("1. How long is your love line?"));
                assertPicture("iv_top");
            }
            // The fourth answer is not followed by a tap here; the click after the loop submits
            // it.
            if (q < 3) {
                driver.tap("btn_next");
            }
        }
        // The final click goes to the view directly, and "Reading" is checked before the 3000 ms
        // settle that lets the result appear.
        driver.find("btn_next").performClick();
        assertEquals("Reading", ((TextView) driver.find("text")).getText().toString());
        driver.settle(3000);

        List<String> texts = driver.texts();
        // The four results come right after "Your Result", one per question in question order.
        int at = texts.indexOf("Your Result") + 1;
        assertEquals(Arrays.asList(
                "Your short love line suggests you guard your heart. You love in your own way and value your independence.",
                "A deep love line points to strong, steady feelings. Once you commit, you stay true.",
                "A straight love line shows a calm and thoughtful approach to love. You think before you give your heart.",
                "Branches on your love line show a sociable, affectionate nature. You form many warm bonds with friends and family."),
                texts.subList(at, at + 4));
        assertPicture("iv_line");
        // The result page offers other readings but leaves out the line just read, so Love Line is
        // missing while Life Revealing is shown.
        assertTrue(texts.contains("Life Revealing"));
        assertFalse(texts.contains("Love Line"));

        // Try again opens a new exam on the same type with the tag "tryagain", and the stack holds
        // two activities.
        driver.tap("v_try_again");
        assertEquals(2, driver.activities().size());
        assertEquals("tryagain", driver.current().getIntent().getStringExtra("tag"));
        assertEquals(1, ((PalmExamActivity) driver.current()).getType());
        assertTrue(driver.texts().contains("Start"));
    }

    @Test
    public void theLoveQuickTestGivesTheResultOfItsOneAnswer() {
        driver.tap("v_love_test");
        assertTrue(driver.texts().contains("Look at your palm. Which picture is closest to the end of your love line?"));
        assertFalse(driver.find("btn_next").isEnabled());

        // The quick test has a single question, so one pick and one Next lead straight to its
        // result.
        choose(3);
        driver.tap("btn_next");
        driver.settle(3000);

        assertTrue(driver.texts().contains("You can adapt in love and see things from your partner's side. Keep an open heart and real talk will bring you closer."));
        assertTrue(driver.texts().contains("Try again"));
    }

    @Test
    public void backDuringTheQuestionsAsksBeforeQuitting() {
        driver.tap("palm_card_3");
        driver.tap("v_start");
        choose(0);

        // button2 and button1 are the dialog's negative and positive buttons. The first keeps the
        // exam on its current question, and the second quits to the main screen.
        driver.back();
        assertTrue(driver.texts().contains("Are you sure you want to quit now?"));
        driver.tap("button2");
        assertTrue(driver.current() instanceof PalmExamActivity);
        assertTrue(driver.texts().contains("1. How long is your fate line?"));

        driver.back();
        driver.tap("button1");
        assertTrue(driver.current() instanceof MainActivity);
    }

    @Test
    public void aResultOrAQuestionBroughtBackAfterTheProcessDiedClosesTheReading() {
        driver.tap("palm_card_2");
        driver.tap("v_start");
        // Picking the first answer and tapping Next four times finishes the exam.
        for (int q = 0; q < 4; q++) {
            choose(0);
            driver.tap("btn_next");
        }
        driver.settle(3000);
        assertTrue(driver.texts().contains("Your Result"));
        assertClosesWhenBroughtBack();

        // The same check runs again on the first question of a new exam.
        driver.tap("v_try_again");
        driver.tap("v_start");
        assertTrue(driver.texts().contains("1/4"));
        assertClosesWhenBroughtBack();
    }

    /** The system keeps the screen's state when the process dies, and builds the screen again from it. */
    private void assertClosesWhenBroughtBack() {
        // Saves the current exam's state into a Bundle and builds a new PalmExamActivity from it
        // with the same intent. The new one must already be finishing right after setup.
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(driver.current(), state);
        assertTrue(Robolectric.buildActivity(PalmExamActivity.class, driver.current().getIntent()).setup(state).get().isFinishing());
    }

    /**
     * Picks an answer by its zero-based position in the choice panel.
     */
    private void choose(int choice) {
        ((ViewGroup) driver.find("choice_panel")).getChildAt(choice).performClick();
    }

    /** Pictures load on Glide's own threads, so this lets the app run until the first one shows. */
    private void assertPicture(String id) {
        // Polls up to 50 times with a 100 ms settle each, about 5 s in all, and stops as soon as a
        // drawable is set.
        for (int i = 0; i < 50 && ((ImageView) driver.find(id)).getDrawable() == null; i++) {
            driver.settle(100);
        }
        assertNotNull(((ImageView) driver.find(id)).getDrawable());
    }
}
