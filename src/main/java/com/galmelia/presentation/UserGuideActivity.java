/*
 * Onboarding screen where the user picks a zodiac sign, either by tapping a grid cell or by
 * choosing a birth date in DateChooserDialog, which is mapped to a sign and checked on the grid.
 * Both paths save the choice through UserChoiceStore and enable the continue button, which stays
 * disabled until then. Continue opens MainActivity and finishes this screen. Each step is also
 * reported to AnalyticsTracker.
 */
package com.galmelia.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmelia.constants.ZodiacData;
import com.fendatra.tarot.base.BaseActivity;
import com.fendatra.tarot.main.MainActivity;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.data.UserChoiceStore;
import com.galmelia.util.AnalyticsTracker;
import com.galmelia.util.ZodiacLookup;
import com.galmelia.widget.ChoiceHoroGridLayout;
import com.galmelia.widget.HoroGridLayout;

/**
 * Lets the user pick a zodiac sign, directly or from a birth date, before opening the main screen.
 */
public class UserGuideActivity extends BaseActivity implements DateChooserDialog.OnDateChosenListener {
    private TextView continueButton;
    private TextView chooseButton;

    private ChoiceHoroGridLayout gridLayout;
    /**
     * Built on the first birthday tap with this activity as its listener, then reused for later
     * taps.
     */
    private DateChooserDialog dateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_guide);

        initViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackSelectHoroscopeShow();
    }

    private void initViews() {
        gridLayout = findViewById(R.id.ug_grid_layout);

        gridLayout.setChoiceData(UserChoiceStore.createGuideChoiceItems(this));

        continueButton = findViewById(R.id.ug_tv_continue);
        // Disabled until a sign is saved by a grid tap or a matched birth date, so the main screen
        // cannot be reached without a choice.
        continueButton.setEnabled(false);
        chooseButton = findViewById(R.id.ug_tv_choose);
    }

    private void setListeners() {
        gridLayout.setOnItemClickListener(new HoroGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int zodiacIndex) {
                continueButton.setEnabled(true);
                UserChoiceStore.saveUserChoice(zodiacIndex);
                // The grid index is used directly into ZodiacData.SIGN_NAMES, so the grid items and
                // that array must share the same order.
                AnalyticsTracker.trackSelectHoroscopeClick(ZodiacData.SIGN_NAMES[zodiacIndex]);
            }
        });

        findViewById(R.id.ug_tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
                AnalyticsTracker.trackGetStartedClick();
            }
        });

        findViewById(R.id.ug_tv_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateDialog == null) {
                    dateDialog = new DateChooserDialog();
                    dateDialog.setListener(UserGuideActivity.this);
                } else if (dateDialog.isAdded()) {
                    dateDialog.dismiss();
                }
                // show commits a fragment transaction; any exception it throws is printed and
                // swallowed, so the tap is still tracked.
                try {
                    dateDialog.show(getFragmentManager(), "UserGuideActivity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnalyticsTracker.trackBirthdayButtonClick();
            }
        });
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the guide from the back stack, so going back from the main screen does
        // not return here.
        finish();
    }


    @Override
    public void onDateSet(int year, int month, int day) {
        // DatePicker months start at 0, so one is added before the lookup: a date in March arrives
        // as month 2 and is looked up as 3. A result of -1 means no sign matched and leaves the
        // grid, the button and the saved choice unchanged.
        int zodiacIndex = ZodiacLookup.findZodiacIndex(month + 1, day);
        if (zodiacIndex != -1) {
            gridLayout.setChecked(zodiacIndex);
            continueButton.setEnabled(true);
            UserChoiceStore.saveUserChoice(zodiacIndex);
            AnalyticsTracker.trackBirthdayOkClick();
        }
    }
}
