/*
 * Turns clicks on the home list into navigation: each apply method opens a detail tab, or a sign's
 * characteristics, from the context given to with. A new router is built per click and holds only
 * that context.
 */
package com.fendatra.tarot.main.home;

import android.app.Activity;
import android.content.Context;

import com.fendatra.tarot.main.home.details.HomeSecondTab;
import com.fendatra.tarot.main.home.details.TodayDetailActivity;
import com.galmelia.presentation.RouterActivity;

public class TodaysClickJumpRouter {

    private Context mContext;

    public static TodaysClickJumpRouter with(Context context) {
        return new TodaysClickJumpRouter(context);
    }

    public TodaysClickJumpRouter(Context context) {
        mContext = context;
    }

    public void applyLuopanClick(int userChoice) {
        TodayDetailActivity.startWithTab(mContext, HomeSecondTab.fortune, "readmore");
    }

    public void applyLuopanCardClick(HomeSecondTab homeSecondTab) {
        TodayDetailActivity.startWithTab(mContext, homeSecondTab, "home_luopan_card");
    }
    public void applyBestMatchClick(BestMatchType type, int matchHoro) {
        // best match
        if (mContext instanceof Activity) {
            RouterActivity.startHoroscopeCharacteristics((Activity) mContext, matchHoro);
        }
    }

    public void applyTipsClick(HomeSecondTab homeSecondTab, int userChoice) {
        // The source string joins a fixed prefix with the tab's desc, so each tip tab reports its
        // own source.
        String desc = "home_today_tip_" + homeSecondTab.desc;
        TodayDetailActivity.startWithTab(mContext, homeSecondTab, desc);
    }
}
