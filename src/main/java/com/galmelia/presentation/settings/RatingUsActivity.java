/*
 * Collects written feedback with a star score and submits it through FeedbackRequest. The starting
 * score comes from the "score" extra that start puts in, and later star taps change the label text
 * shown with the stars. Typing enables or disables the submit button through the TextWatcher
 * callbacks. A global-layout listener scrolls the form to the bottom while the soft keyboard is up
 * and back to the top when it goes. The request object is made on the first submit tap, reused for
 * later taps, and cancelled in onDestroy.
 */
package com.galmelia.presentation.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import daily.professional.util.DateUtils;

import com.common.log.Logger;
import com.fendatra.tarot.base.BaseActivity;
import com.horoscope.zodiac.astrology.pro.R;

import daily.professional.util.StringUtils;
import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;
import daily.professional.widget.RateView;

import datahelper.api.FeedbackRequest;
import lanvavex.data.LanvaVex;

public class RatingUsActivity extends BaseActivity implements TextWatcher {
    private RateView rateView;
    private EditText editText;
    private ScrollView scrollView;
    private View submitButton;
    /**
     * Stays null until the first submit tap; onDestroy checks for null before cancelling.
     */
    private FeedbackRequest feedbackSubmitter;
    private TextView likeLabel;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_us);
        // Resize mode shrinks the window's visible frame when the keyboard opens, which is what
        // addKeyboardListener measures.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setupToolbar();
        bindViews();
        setupListeners();
        // A missing extra falls back to 4 stars.
        final int rateScore = getIntent().getIntExtra("score", 4);
        rateView.setScore(rateScore);
    }


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Get the ActionBar here to configure the way it behaves.
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle("");
            setTitle("");
            ab.setHomeAsUpIndicator(R.drawable.icon_back); // set a custom icon for the default home button
            ab.setDisplayHomeAsUpEnabled(true); // show the default home button
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The score travels as the "score" int extra that onCreate reads.
     */
    public static void start(Context context, int rateScore) {
        Intent intent = new Intent(context, RatingUsActivity.class);
        intent.putExtra("score", rateScore);
        context.startActivity(intent);
    }

    /**
     * Only 1 to 5 have labels; any other value leaves the current label text unchanged.
     */
    private void showScoreText(int score) {
        switch (score) {
            case 1:
                likeLabel.setText("Strongly dislike");
                break;
            case 2:
                likeLabel.setText("Dislike");
                break;
            case 3:
                likeLabel.setText("Neither");
                break;
            case 4:
                likeLabel.setText("Like");
                break;
            case 5:
                likeLabel.setText("Strongly like");
                break;
        }
    }

    private void bindViews() {
        likeLabel = findViewById(R.id.view_like);
        rateView = findViewById(R.id.rateView);
        rateView.setOnStarClickedListener(new RateView.OnStarClickedListener() {
            // Only updates the label; the score sent with the feedback is read from rateView at
            // submit time.
            @Override public void onStarClicked(RateView view, int score) {
                showScoreText(score);
            }
        });
        editText = findViewById(R.id.editText);
        submitButton = findViewById(R.id.tv_submit);
        scrollView = findViewById(R.id.scrollView);
        scrollView.setFocusable(true);
    }

    private void setupListeners() {
        // Scrolls fully to the bottom while the keyboard is up and to the top when it is down;
        // with resize mode the scroll view's height changes with the keyboard.
        addKeyboardListener(editText, new KeyboardListener() {
            @Override public void onKeyboardShown() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }

            @Override public void onKeyboardHidden() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        editText.addTextChangedListener(this);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Lazily created and kept, so repeated taps reuse one request object.
                if (feedbackSubmitter == null) {
                    feedbackSubmitter = new FeedbackRequest();
                }
                submitFeedback();
            }
        });
    }

    /**
     * Relies on feedbackSubmitter being set, which the submit click handler does before calling.
     * The resolution is width then height in pixels, for example "1080x1920".
     */
    public void submitFeedback() {
        String screenResolution = getResources().getDisplayMetrics().widthPixels + "x" + getResources().getDisplayMetrics().heightPixels;
        String date = DateUtils.today();
        // The version code is sent as a string.
        // Success closes the form. Cancel and failure keep it open with a toast, so the user can
        // tap submit again.
        feedbackSubmitter.submit(App.getAppPackageName(), date, editText.getText().toString(), rateView.getScore(), screenResolution, App.getVersionName(), App.getVersionCode() + "", new LanvaVex.DataCallback() {
            @Override public void onDataSuccess(String msg) {
                finish();
            }

            @Override public void onDataCancel(String msg) {
                showSubmitError();
                Logger.log("RatingUsActivity", "cancel:" + msg);
            }

            @Override public void onDataFailed(String err) {
                showSubmitError();
                Logger.log("RatingUsActivity", "failed:" + err);
            }
        });


    }

    private void showSubmitError() {
        Toast.makeText(RatingUsActivity.this, R.string.feedback_submit_error, Toast.LENGTH_SHORT).show();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Detaches this activity as text watcher and, if a request was ever made, cancels it.
        editText.removeTextChangedListener(this);
        if (feedbackSubmitter != null) {
            feedbackSubmitter.cancelRequest();
        }
    }

    /**
     * Null or empty text disables submit, as does text whose trimmed form
     * StringUtils.isBlankOrNull accepts; for example "   " trims to an empty string.
     */
    private void updateSubmitEnabled(String input) {
        if (input == null || input.length() < 1 || StringUtils.isBlankOrNull(input.trim())) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after every edit, so the button state follows the current text.
     */
    @Override public void afterTextChanged(Editable s) {
        updateSubmitEnabled(s.toString());
    }

    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }


    /**
     * A null listener registers nothing. The layout listener runs on every global layout pass, so
     * either callback can fire many times in a row for one keyboard state.
     */
    public void addKeyboardListener(final EditText editText, final KeyboardListener listener) {
        if (listener == null) {
            return;
        }
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int activityHeight = getWindow().getDecorView().getRootView().getHeight();
                // space below the visible frame is taken by the soft keyboard
                int keypadHeight = activityHeight - r.bottom;

                // For example, a root height of 1920 with a visible bottom of 1100 gives 820 and
                // counts as shown. Up to 15% of the height, such as a navigation bar, counts as
                // hidden.
                if (keypadHeight > activityHeight * 0.15) {
                    listener.onKeyboardShown();
                } else {
                    listener.onKeyboardHidden();
                }
            }
        });
    }
}
