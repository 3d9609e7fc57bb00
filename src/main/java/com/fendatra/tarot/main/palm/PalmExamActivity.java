/*
 * Runs a palm reading flow in one container, moving from a start page through the questions to a
 * result page, or from a single-question quick test straight to its result. start packs type,
 * isQuickTest and tag into the intent, and onCreate reads them back. onCreate closes the activity
 * when type is negative; otherwise it loads either one Exam wrapped by SingleSelection or a
 * question list wrapped by MultiSelection. The hosted fragments read the shared state through
 * getExamData, getCurrentIndex and getType, and they move the flow on by calling startExam,
 * nextQuestion, showLoadingThenResult and tryAgain.
 */
package com.fendatra.tarot.main.palm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.fendatra.tarot.base.BaseActivity;
import com.fendatra.tarot.main.home.details.HomeSecondTab;
import com.fendatra.tarot.main.home.details.TodayDetailActivity;
import com.fendatra.tarot.main.palm.relate.RelateFragment;
import com.fendatra.tarot.main.palm.relate.RelateItem;
import com.horoscope.zodiac.astrology.pro.R;
import com.evnozo.palm.PalmContent;
import com.evnozo.palm.question.MultiSelection;
import com.evnozo.palm.question.Selection;
import com.evnozo.palm.question.SingleSelection;
import com.evnozo.palm.question.model.Exam;
import com.evnozo.palm.question.model.Question;
import com.evnozo.palm.ui.LoadingDialog;

import java.util.List;

public class PalmExamActivity extends BaseActivity implements RelateFragment.RelatedListener {
    /**
     * Step marker read by onBackPressed and PalmExamFragment: -1 on the start page, 0 upward for
     * the question being shown, 1 during a quick test and 999 on a result page.
     */
    private int currentIndex = -1;

    /**
     * Holds the user's answers; it is set once during setup and then read by the question and
     * result fragments in their own onCreate.
     */
    private Selection examData;
    /**
     * Palm line or test type from the intent; it is -1 when the extra is absent, which makes
     * onCreate finish.
     */
    private int type;
    private boolean isQuickTest;
    private String tag;
    private TextView titleView;

    /**
     * isQuickTest decides the loading path: true loads a single Exam for type, false loads the
     * full question list.
     */
    public static void start(Context context, int type, boolean isQuickTest, String tag) {
        Intent starter = new Intent(context, PalmExamActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("isQuickTest", isQuickTest);
        starter.putExtra("tag", tag);
        context.startActivity(starter);
    }

    private void readIntentExtras() {
        if(getIntent() == null) {
            return;
        }
        isQuickTest = getIntent().getBooleanExtra("isQuickTest", false);
        type = getIntent().getIntExtra("type", -1);
        tag = getIntent().getStringExtra("tag");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_palm_exam);
        readIntentExtras();

        // The -1 default from readIntentExtras lands here, so an intent without a type never shows
        // any content.
        if(type < 0) {
            finish();
            return;
        }

        titleView = findViewById(R.id.tv_title);
        findViewById(R.id.v_back).setOnClickListener(v -> onBackPressed());

        if(isQuickTest) {
            startQuickTestSetup();
        } else {
            setupExam();
        }
        // This runs after either setup path, including one that has already called finish, because
        // finish does not stop this method.
        titleView.setText(buildTitle());
    }

    private String buildTitle() {
        // Quick tests get a fixed title; otherwise the line name from PalmContent is used with "
        // Reading" appended.
        return isQuickTest ? "Palm Test" : PalmContent.getLineName(type) + " Reading";
    }

    @Override
    public void onBackPressed() {
        // result not need a tip of quit
        if(currentIndex == 999) {
            super.onBackPressed();
        } else if(currentIndex == -1) {
            // The start page also leaves without asking, since no answer has been given yet.
            super.onBackPressed();
        } else {
            // During the questions or a quick test, a dialog asks for confirmation. Only Quit goes
            // on to the superclass handling, reached through PalmExamActivity.super because
            // calling this override again would show the dialog again.
            new AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to quit now?")
                    .setPositiveButton("Quit", (dialog, which) -> {
                        dialog.dismiss();
                        PalmExamActivity.super.onBackPressed();
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    private void startQuickTestSetup() {
        Exam exam = PalmContent.loadTestExam(this, type);
        // A missing Exam closes the activity with a toast, so no fragment is shown with a null
        // examData from this path.
        if(exam == null) {
            toast("no question");
            finish();
            return;
        }
        // The quick test has one question, so the selection wraps a single Exam, and
        // PalmQuickTestFragment writes its choice at index 0.
        examData = SingleSelection.create(exam);
        startQuickTest();
    }

    private void setupExam() {
        List<Question> list = PalmContent.loadQuestions(this, type);
        // A null or empty list closes the activity; otherwise the start page is shown with
        // currentIndex at -1, so a back press leaves without a prompt.
        if(list == null || list.size() == 0) {
            toast("no question");
            finish();
            return;
        }

        examData = MultiSelection.create(list);
        setCurrentIndex(-1);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_content, PalmExamStartFragment.newInstance())
                .commit();
    }

    private void showResult() {
        // This is reached from the delayed callback in showLoadingThenResult, so it does nothing
        // when isSafeToManageFragment returns false.
        if(!isSafeToManageFragment()) {
            return;
        }
        // The marker is set before the swap, so onBackPressed stops prompting once a result page
        // is showing.
        setCurrentIndex(999);

        Fragment fragment;
        if(isQuickTest) {
            fragment = PalmQuickTestResultFragment.newInstance();
        } else {
            fragment = PalmExamResultFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container_content, fragment).commit();
    }

    public void startExam() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_content, PalmExamFragment.newInstance())
                .commit();
        // commit is asynchronous, so the new fragment's onCreate still sees 0 even though the
        // index is set after the transaction.
        setCurrentIndex(0);
    }

    public void startQuickTest() {
        // Index 1 is only a marker here, so that a back press asks before quitting;
        // PalmQuickTestFragment does not read it.
        setCurrentIndex(1);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_content, PalmQuickTestFragment.newInstance())
                .commit();
    }

    public void nextQuestion() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_content, PalmExamFragment.newInstance())
                .commit();
        // This follows the same ordering as startExam: the fragment committed above reads
        // currentIndex in its onCreate after this increment. For example, from index 2 the new
        // fragment shows question 3.
        setCurrentIndex(currentIndex + 1);
    }

    /**
     * show loading dialog and then go to result page
     */
    public void showLoadingThenResult() {
        LoadingDialog loading = new LoadingDialog(this);
        // The dialog cannot be cancelled, so the user cannot close it before the 2800 ms delay
        // leads to showResult.
        loading.setCancelable(false);
        loading.setOnShowListener(dialog -> {
            // The timer starts when the dialog is actually shown, not when show is called.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                loading.dismiss();
                showResult();
            }, 2800);
        });
        loading.show();
    }

    public void tryAgain() {
        // This instance finishes and a fresh one starts with the same type and mode, so the
        // Selection and currentIndex begin anew.
        finish();
        start(this, type, isQuickTest, "tryagain");
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Selection getExamData() {
        return examData;
    }

    public int getType() {
        return type;
    }

    private void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    @Override
    public void onRelatedClicked(RelateItem item, String tag) {
        // This local type shadows the field; every call below uses the item's type. Non-fortune
        // items act only when their type is 1, opening the fortune tab of TodayDetailActivity.
        // Fortune items restart this activity for their type, in quick-test mode when
        // PalmContent.isSpecialType returns true.
        int type = item.getType();
        if(!item.isFortune()) {
            if(type == 1) {
                finish();
                TodayDetailActivity.startWithTab(this, HomeSecondTab.fortune, tag);
            }
        } else {
            finish();
            start(this, type, PalmContent.isSpecialType(type), "related");
        }
    }
}
