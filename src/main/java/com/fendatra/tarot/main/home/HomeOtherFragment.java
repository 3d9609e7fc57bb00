/*
 * Shows one non-today home tab. newInstance stores the HomeTab in the arguments. onCreate reads it
 * back and picks a data manager and request offset from HomeTimelyManagerFactory. onViewCreated
 * finds the views, places the related-items fragment and creates the StatusManager, which must
 * exist before onViewStateRestored calls loadData. The listener either shows an empty or retry
 * state, or stores the data and runs updateView. updateView adds the tomorrow-only ad, the
 * yesterday-only star rating, the weekly-only date range and the content text. The request is
 * cancelled on detach and the ad view cleared on destroy.
 */
package com.fendatra.tarot.main.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.log.Logger;
import com.fendatra.tarot.base.BaseFragment;
import com.fendatra.tarot.base.StatusManager;
import com.fendatra.tarot.main.home.data.AbsHoroscopeManager;
import com.fendatra.tarot.main.home.data.DailyOnDataListener;
import com.fendatra.tarot.main.home.data.HomeTimelyManagerFactory;
import com.fendatra.tarot.main.home.data.bean.HoroscopeDataDaily;
import com.fendatra.tarot.main.home.ui.HomeStarBar;
import com.fendatra.tarot.main.palm.relate.RelateFragment;
import com.fendatra.tarot.main.palm.relate.RelateItem;
import com.fendatra.tarot.main.palm.relate.RelateItemProvider;
import com.fendatra.tarot.util.FbEventTracker;
import com.fendatra.tarot.water.homestar.HomeStarBean;
import com.fendatra.tarot.water.homestar.HomeStarLogic;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.data.UserChoiceStore;
import com.minovex.base.util.DateUtils;
import com.minovex.common.analyze.Analyze;

import daily.professional.ads.AbsAd;
import daily.professional.ads.AdsManagerNew;
import daily.professional.ads.SimpleAdListener;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HomeOtherFragment extends BaseFragment {

    private View containerStar;
    private TextView tvStarTip;
    private TextView tvStarContent;
    private HomeStarBar starBar;
    /**
     * Switches the screen among loading, empty, retry and content states.
     */
    private StatusManager loadableManager;

    /**
     * Chosen per tab in onCreate and used together with reqOffset for every request.
     */
    private AbsHoroscopeManager baseManager;
    private HoroscopeDataDaily mData;
    /**
     * A single field instance, so every request and every retry reports to the same callback.
     */
    private DailyOnDataListener listener = new DailyOnDataListener() {
        @Override
        public void onDataResp(HoroscopeDataDaily dailyData, String msg) {

            // No data: a null msg shows the empty state, anything else shows retry. Both reload
            // when tapped.
            if (dailyData == null) {
                if (msg == null) {
                    loadableManager.showEmpty(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData();
                        }
                    });
                } else {
                    loadableManager.showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData();
                        }
                    });
                }
                return;
            }

            loadableManager.showContent();
            // Stored before updateView, which reads mData.content.
            mData = dailyData;
            updateView();
        }
    };

    private int reqOffset;
    private HomeTab mTab;
    private FrameLayout containerAds;


    /**
     * The tab travels as a Serializable under "tab". Because HomeTab equality compares desc, a
     * deserialized copy still equals the static constants.
     */
    public static HomeOtherFragment newInstance(HomeTab tab) {
        Bundle args = new Bundle();
        args.putSerializable("tab", tab);
        HomeOtherFragment fragment = new HomeOtherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTab = (HomeTab) getArguments().getSerializable("tab");
        // Without a tab the whole activity is closed and the other fields stay null. onViewCreated
        // checks mTab and onDetach checks baseManager for this reason.
        if (mTab == null) {
            Logger.d("HomeOtherFragment", "null argument");
            getActivity().finish();
            return;
        }
        baseManager = HomeTimelyManagerFactory.getByTab(mTab);
        reqOffset = HomeTimelyManagerFactory.getOffsetByTab(mTab);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_other, container, false);
    }

    private TextView tvWeekDesc;
    private TextView tvContent;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mTab == null) {
            return;
        }

        containerStar = findView(R.id.container_star);
        tvStarTip = findView(R.id.tv_star_tip);
        tvStarContent = findView(R.id.tv_star_content);
        starBar = findView(R.id.star_bar);
        tvWeekDesc = findView(R.id.tv_week_desc);
        tvContent = findView(R.id.tv_content);
        containerAds = findView(R.id.container_ads);

        // Runs on every view creation and replaces any related fragment already in the container.
        showRelate();

        // Must exist before onViewStateRestored, which follows onViewCreated, calls loadData.
        loadableManager = StatusManager.of(this);
    }

    private void showRelate() {
        // The tab name is lowercased, so "Tomorrow" becomes "tomorrow".
        getChildFragmentManager().beginTransaction().replace(
                R.id.container_related,
                RelateFragment.newInstance(generateRelate(), mTab.desc.toLowerCase())
        ).commit();
    }

    private List<RelateItem> generateRelate() {
        // Every tab gets the same list from buildAll.
        return RelateItemProvider.buildAll();
    }

    private void showAds() {
        // Tabs without an ad position hide the container.
        if (TextUtils.isEmpty(getAdsPosition())) {
            containerAds.setVisibility(View.GONE);
            return;
        }

        containerAds.setVisibility(View.VISIBLE);
        AdsManagerNew.attachAdView(getContext(), getAdsPosition(), containerAds, new SimpleAdListener() {
            @Override
            public void onAdClicked(AbsAd ad) {
                super.onAdClicked(ad);
                // Ad callbacks can arrive after the fragment has left its activity; tracking is
                // skipped then.
                if (getActivity() == null) {
                    return;
                }
                FbEventTracker.create(getContext()).trackClickAds();
                Analyze.trackUI("hometomorrow_ad_native", "a2_ad_click", ad.adUnitPlatform);
            }

            @Override
            public void onAdDisplayed(AbsAd ad) {
                super.onAdDisplayed(ad);
                if (getActivity() == null) {
                    return;
                }
                Analyze.trackUI("hometomorrow_ad_native", "a1_ad_show", ad.adUnitPlatform);
            }
        });
    }

    /**
     * Only tomorrow has an ad position; every other tab gets null.
     */
    private String getAdsPosition() {
        String ads;
        if (mTab.equals(HomeTab.tomorrow)) {
            ads = "homeTomorrowNative";
        } else {
            ads = null;
        }
        return ads;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the ad view only for tabs that attached one.
        if (getAdsPosition() != null) {
            AdsManagerNew.clearAdView(getAdsPosition());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // baseManager is null when onCreate found no tab.
        if (baseManager != null) {
            baseManager.cancelRequest();
        }
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs each time the view is created and its state restored, so every new view reloads its
        // data.
        loadData();
    }

    private void loadData() {
        // The loading state stays until the listener replaces it with content, empty or retry.
        loadableManager.showLoading();
        baseManager.readHoroscope(UserChoiceStore.getUserChoice(), reqOffset, listener);
    }

    private void updateView() {
        // The response can arrive after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }

        showAds();
        if (mTab.equals(HomeTab.yesterday)) {
            containerStar.setVisibility(View.VISIBLE);
            // For the yesterday tab this reads "Yesterday's Star Rating".
            tvStarTip.setText(mTab.desc + "'s Star Rating");

            // The rating comes from the current user choice, not from the loaded daily data.
            HomeStarBean bean = HomeStarLogic.get(getContext())
                    .getOrCreateYesterdayBean(UserChoiceStore.getUserChoice());
            starBar.setStars(bean.fortune.star);
            // If setting the description throws, "Empty" is shown instead.
            try {
                tvStarContent.setText(bean.fortune.desc);
            } catch (Exception e) {
                e.printStackTrace();
                tvStarContent.setText("Empty");
            }
        } else {
            containerStar.setVisibility(View.GONE);
        }

        if (mTab.equals(HomeTab.weekly)) {
            tvWeekDesc.setVisibility(View.VISIBLE);
            // The range spans Sunday to Saturday of the calendar's current week.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The week runs from Sunday whatever day the locale starts it on.
            calendar.setFirstDayOfWeek(Calendar.SUNDAY);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            // MONTH is zero-based and genDateStr passes it on unchanged. Sunday and Saturday each
            // read their own month, so a week that crosses a month boundary shows two month names.
            int m1 = calendar.get(Calendar.MONTH);
            int d1 = calendar.get(Calendar.DAY_OF_MONTH);

            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            int m2 = calendar.get(Calendar.MONTH);
            int d2 = calendar.get(Calendar.DAY_OF_MONTH);

            String content = genDateStr(m1, d1) + " - " + genDateStr(m2, d2);
            tvWeekDesc.setText(content);
        } else {
            tvWeekDesc.setVisibility(View.GONE);
        }

        // Concatenating with "" turns a null content into the text "null".
        tvContent.setText(mData.content + "");
    }

    /**
     * Joins the month name, in the US locale, and the day with a space, for example "<month name>
     * 7".
     */
    private static String genDateStr(int month, int day) {
        return DateUtils.getMonthName(month, Locale.US) + " " + day;
    }
}
