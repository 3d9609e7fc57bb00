/*
 * A second pair picker built on a ChoiceHoldGridLayout, tracking picks as indices into the
 * ZodiacData arrays with -1 meaning unset. Each grid click fills leftIndex, then rightIndex, and
 * redraws both images. Once both are set, the grid is hidden, a progress bar shows, and the pair's
 * text is loaded from its JSON asset and revealed 600 ms later. resetState returns to the empty
 * picker; back and the toolbar's up button call it while a pair is shown and finish the activity
 * otherwise.
 */
package com.galmelia.presentation.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendatra.tarot.base.BaseActivity;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.constants.ZodiacData;
import com.galmelia.data.UserChoiceStore;
import com.galmelia.widget.ChoiceHoldGridLayout;
import com.galmelia.widget.HoroGridLayout;

import daily.professional.bean.Match;
import daily.professional.util.AssetReader;
import daily.professional.util.JsonUtils;

import java.util.Locale;

public class HoroscopeMatchActivity extends BaseActivity {
    private ChoiceHoldGridLayout signGrid;
    private ImageView leftImage, rightImage;
    private TextView resultText;
    private ProgressBar progressBar;

    /**
     * Index into ZodiacData.ICON_LOVE and SIGN_NAMES, or -1 for no pick; rightIndex is only set
     * after leftIndex.
     */
    private int leftIndex;
    private int rightIndex;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_horoscope_match);
        // initViews must run first because resetState and setupGrid both use the views it looks
        // up.
        initViews();
        resetState();
        setupGrid();
    }

    private void resetSelection() {
        leftIndex = -1;
        rightIndex = -1;
    }

    private void updateSignImages() {
        // Any negative index shows the placeholder image for that side.
        if (leftIndex < 0) {
            leftImage.setImageResource(R.drawable.icon_love_yoursign);
        } else {
            leftImage.setImageResource(ZodiacData.ICON_LOVE[leftIndex]);
        }
        if (rightIndex < 0) {
            rightImage.setImageResource(R.drawable.icon_love_partnersign);
        } else {
            rightImage.setImageResource(ZodiacData.ICON_LOVE[rightIndex]);
        }
    }

    private void initViews() {
        leftImage = findViewById(R.id.iv_left);
        rightImage = findViewById(R.id.iv_right);
        signGrid = findViewById(R.id.holdGridLayout);
        resultText = findViewById(R.id.tv_result);
        progressBar = findViewById(R.id.progress);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.icon_back);
        }
    }

    private void resetState() {
        resetSelection();
        updateSignImages();
        showResult(false);
        signGrid.resetIcon();
    }

    /**
     * With true the result text is set at once but stays hidden behind the progress bar until the
     * delayed runnable makes it visible; false restores the grid and hides both.
     */
    private void showResult(boolean needShow) {
        if (needShow) {
            signGrid.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Show a short loading state before revealing the result
            resultText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Back within the delay has reset the picker, and the result stays hidden.
                    if (rightIndex < 0) {
                        return;
                    }
                    resultText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }, 600);
            resultText.setText(getResultText());
        } else {
            signGrid.setVisibility(View.VISIBLE);
            resultText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void setupGrid() {
        signGrid.setChoiceData(UserChoiceStore.createAltGuideChoiceItems(this));
        signGrid.setOnItemClickListener(new HoroGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Example: taps on indices 3 then 7 give leftIndex 3 and rightIndex 7; both are at
                // least 0, so the result is shown. The grid is hidden then, so no third tap
                // arrives until a reset.
                if (leftIndex < 0) {
                    leftIndex = index;
                } else {
                    rightIndex = index;
                }
                updateSignImages();
                boolean needShowResult = leftIndex >= 0 && rightIndex >= 0;
                showResult(needShowResult);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With only the left sign chosen, back finishes the activity rather than clearing that
        // pick.
        if (leftIndex >= 0 && rightIndex >= 0) {
            resetState();
        } else {
            finish();
        }
    }

    private String getResultText() {
        // Lowercased so the names form the asset path; indices come from grid clicks and are both
        // non-negative when this runs from showResult.
        final String SIGN_LEFT = ZodiacData.SIGN_NAMES[leftIndex].toLowerCase();
        final String SIGN_RIGHT = ZodiacData.SIGN_NAMES[rightIndex].toLowerCase();
        // Builds the same ordered "match/left/right.json" path as the result fragment.
        String filePath = String.format(Locale.US, "match/%s/%s.json", SIGN_LEFT, SIGN_RIGHT);
        String res = AssetReader.readAsset(this, filePath);
        Match match = JsonUtils.fromJson(res, Match.class);
        return match.content;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HoroscopeMatchActivity.class);
        context.startActivity(intent);
    }
}
