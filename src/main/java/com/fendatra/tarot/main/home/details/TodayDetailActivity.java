/*
 * Hosts the tabbed detail screen. startWithTab puts a HomeSecondTab into the launching Intent, and
 * onCreate or onNewIntent reads it into mEntryTab. initTablayout then builds the pager, the tab
 * strip and page tracking, and posts a Runnable that moves to that tab. A back press may show a
 * rate dialog instead of closing. A related-item click opens PalmExamActivity and closes this
 * screen.
 */
package com.fendatra.tarot.main.home.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.common.log.Logger;
import com.flyco.tablayout.SlidingTabLayout;
import com.fendatra.tarot.base.BaseActivity;
import com.fendatra.tarot.main.palm.PalmExamActivity;
import com.fendatra.tarot.main.palm.analytics.PalmAnalytics;
import com.fendatra.tarot.main.palm.relate.RelateFragment;
import com.fendatra.tarot.main.palm.relate.RelateItem;
import com.fendatra.tarot.util.FbEventTracker;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.presentation.settings.RateUsDialog;
import com.galmelia.util.AnalyticsTracker;
import com.galmelia.util.RateUsHelper;
import com.minovex.common.analyze.Analyze;
import com.evnozo.palm.PalmContent;

import daily.professional.util.TypefaceCache;

public class TodayDetailActivity extends BaseActivity implements RelateFragment.RelatedListener {

    static final String TAG = "TodayDetailActivity";

    /**
     * A null tab launches nothing. Only the fortune tab is reported to PalmAnalytics, and source
     * is used for nothing else.
     */
    public static void startWithTab(Context from, HomeSecondTab tab, String source) {
        if (tab == null) {
            return;
        }
        if (tab.equals(HomeSecondTab.fortune)) {
            PalmAnalytics.trackFortuneShow(source);
        }
        Intent intent = new Intent(from, TodayDetailActivity.class);
        intent.putExtra("tab", tab);
        // CLEAR_TOP finishes any activities stacked above an existing instance of this screen in
        // the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new entry tab replaces the old one, and the pager gets a fresh adapter. If the extra
        // is missing, initTablayout finishes the screen.
        mEntryTab = (HomeSecondTab) intent.getSerializableExtra("tab");
        initTablayout();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main_second);
        mEntryTab = (HomeSecondTab) getIntent().getSerializableExtra("tab");
        findView(R.id.v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initTablayout();
        FbEventTracker.create(this).trackViewTodayFortune();
    }

    /**
     * Needs setContentView to have run, since it looks up views. If either view is missing, setup
     * stops quietly without finishing.
     */
    private void initTablayout() {
        if (mEntryTab == null) {
            finish();
            return;
        }
        SlidingTabLayout tab = findView(R.id.common_viewpager_tabs);
        mViewPager = findView(R.id.common_viewpager_content);
        if (tab == null || mViewPager == null) {
            return;
        }
        TodayDetailSlideTabAdapter adapter = new TodayDetailSlideTabAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // Keeps three pages on each side of the current one alive, so moving between nearby tabs
        // does not recreate their fragments.
        mViewPager.setOffscreenPageLimit(3);
        // A rebuild from onNewIntent drops the earlier listener, so each tab change is tracked once.
        // setViewPager adds the tab strip's own listener back.
        mViewPager.clearOnPageChangeListeners();
        tab.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reports the desc of every selected page. A position past 5 is reported as
                // Unknown.
                Analyze.trackUI("today_tab", "a1_button_tab_show", HomeSecondTab.getByUiOffset(position).desc);

            }
        });
        Typeface typefaceMedium = TypefaceCache.getRobotoMedium();
        for (int i = 0; i < tab.getTabCount(); i++) {
            TextView txt = tab.getTitleView(i);
            txt.setTypeface(typefaceMedium);
        }
        // The selection is posted so it runs on a later pass of the message loop, after the new
        // adapter is attached. The Runnable is kept so onDestroy can remove it. If mEntryTab is
        // not in mTabs, indexOf returns -1, and ViewPager clamps that to the first page.
        mViewPager.post(mSelectEntryTab = new Runnable() {
            @Override
            public void run() {
                int idx = TodayDetailSlideTabAdapter.mTabs.indexOf(mEntryTab);
                Analyze.trackUI("today_tab", "a1_button_tab_show", mEntryTab.desc);
                mViewPager.setCurrentItem(idx);
            }
        });
    }

    private ViewPager mViewPager;
    /**
     * Each rebuild replaces this with the latest posted Runnable, which is the one onDestroy
     * removes.
     */
    private Runnable mSelectEntryTab;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mViewPager stays null when initTablayout finished early because no entry tab was given.
        if (mViewPager != null) {
            mViewPager.removeCallbacks(mSelectEntryTab);
        }
    }

    /**
     * The tab to open, read from the launching Intent. When it is null, initTablayout finishes the
     * activity.
     */
    private HomeSecondTab mEntryTab;

    @Override
    public void onBackPressed() {
        Logger.log(TAG, "onBackPressed");
        RateUsHelper.recordLaunch();
        if (RateUsHelper.shouldShowRateUs()) {
            RateUsDialog d = new RateUsDialog();
            d.show(getSupportFragmentManager(), TAG);
            RateUsHelper.markTodayShowed();
            AnalyticsTracker.trackRateUsFromTodayDetail();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onRelatedClicked(RelateItem item, String from) {
        int type = item.getType();
        PalmExamActivity.start(this, type, PalmContent.isSpecialType(type), "related");
        finish();
    }
}
