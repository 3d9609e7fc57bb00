/*
 * Settings tab whose three rows open the settings screen, show a rating dialog or open the about
 * screen. initData wires them through rootView, in the layout named by getLayoutId.
 */
package com.galmelia.presentation;

import android.content.Intent;
import android.view.View;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.base.BaseFragment;
import com.galmelia.presentation.settings.RateUsDialog;
import com.galmelia.util.AnalyticsTracker;

/**
 * Settings tab with links to the settings, rating and about screens.
 */
public class SettingsTabFragment extends BaseFragment {

    /**
     * Created on the first rating tap and kept, so later taps reuse the same dialog instance.
     */
    private RateUsDialog rateDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_tab;
    }

    @Override
    public void initData() {
        rootView.findViewById(R.id.settings_tab_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
            }
        });

        rootView.findViewById(R.id.settings_tab_rating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap builds the dialog; later taps reach the isAdded check with
                // the existing one.
                if (rateDialog == null) {
                    rateDialog = new RateUsDialog();
                }
                // Added at once, so a second tap before the dialog appears finds it added and
                // does not add it again.
                if (!rateDialog.isAdded()) {
                    rateDialog.showNow(getChildFragmentManager(), "SettingsTabFragment");
                }
                // The rating tap is tracked even when the dialog was already showing and nothing
                // new was added.
                AnalyticsTracker.trackRateUsFromSettings();
            }
        });

        rootView.findViewById(R.id.settings_tab_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
            }
        });
    }


}
