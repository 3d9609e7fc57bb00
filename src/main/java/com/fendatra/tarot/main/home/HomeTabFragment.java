/*
 * Builds the home tab screen: a title button that shows the stored zodiac sign, and a sliding tab
 * strip over a ViewPager whose page changes can show an interstitial ad. Tapping the title opens a
 * drop-down sign picker, and choosing a different sign rebuilds the title and the tabs and
 * re-inits HomeStarLogic. The field initSelection carries the page to open. It is read from the
 * arguments in onCreate, applied in a post after the tabs are built, and then reset to today, so a
 * later rebuild opens on today. About a second after the tabs are built, a one-time guide dialog
 * may appear just under the title button.
 */
package com.fendatra.tarot.main.home;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.common.log.Logger;
import com.flyco.tablayout.SlidingTabLayout;
import com.fendatra.tarot.util.FbEventTracker;
import com.fendatra.tarot.main.MainActivity;
import com.fendatra.tarot.main.MainTabFragment;
import com.fendatra.tarot.main.home.pop.GuidePop;
import com.fendatra.tarot.main.home.pop.HoroPop;
import com.fendatra.tarot.main.home.ui.HomePageTitleBtn;
import com.fendatra.tarot.water.homestar.HomeStarLogic;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.constants.ZodiacData;
import com.galmelia.data.UserChoiceStore;
import com.galmelia.util.DensityUtils;
import com.minovex.common.analyze.Analyze;

import daily.professional.ads.AbsAd;
import daily.professional.ads.AdsManagerNew;
import daily.professional.ads.SimpleAdListener;
import daily.professional.util.TypefaceCache;

public class HomeTabFragment extends MainTabFragment {
    private final static String TAG = "HomeTabFragment";

    /**
     * Stays at -1 until the first tab build, which copies initSelection into it; after that, page
     * selections keep it current.
     */
    private int mTabSelection = -1;

    /**
     * This default only holds until onCreate, which always sets it again.
     */
    private int initSelection = HomeTab.getOffsetByTab(HomeTab.today);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保存传进来的数据
        initSelection = getArguments().getInt("data", -1);
        // Negative means no page was asked for, so it falls back to the today offset. For example,
        // data 2 stays 2, and no key (-1) becomes today's offset.
        if (initSelection >= 0) {
        } else {
            initSelection = HomeTab.getOffsetByTab(HomeTab.today);
        }
        Analyze.trackUI("index_today", "a1_page_index_show");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_main_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getView() == null) {
            return;
        }
        initViews();
        // Preloads the interstitial under the same key that onPageSelected shows and onDestroy
        // clears.
        AdsManagerNew.requestInterAd(getContext(), "switchInterstitial");
    }

    private HomePageTitleBtn titleBtn;
    private HoroPop horoPop;
    private View topPanel;
    private View rootView;
    private ViewPager viewPager;

    private void initViews() {
        if (getView() == null) {
            return;
        }
        initTitleBtn();
        initTablayout();
        // topPanel is looked up after the title button and tabs are set up; showHoroPop needs it
        // to size and anchor the popup.
        topPanel = findView(R.id.topPanel);
        rootView = findView(R.id.root);
    }

    public void tryShowGuide() {
        if (getActivity() == null) {
            return;
        }
        final GuidePop.Util util = new GuidePop.Util(getActivity());
        // The flag is only cleared in the dismiss listener, so every dismiss path, whether "Got
        // it" or back, marks the guide as seen.
        if (!util.isFirst()) {
            return;
        }
        final GuidePop guidePop = new GuidePop(getActivity(), new GuidePop.Delegate() {
            @Override
            public void onGotIt(GuidePop pop) {
                pop.dismiss();
            }
        });
        guidePop.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                util.setFirst(false);
            }
        });
        guidePop.setCancelable(true);
        guidePop.setCanceledOnTouchOutside(false);
        Window dialogWindow = guidePop.getWindow();
        // If there is no window, this returns before show(), so the flag stays set and the guide
        // is tried again on the next call.
        if (dialogWindow == null) {
            return;
        }
        // The dialog top is offset by the title button's height, so its 124dp-tall window sits
        // just below the title. titleBtn is already set because the call comes from a delayed post
        // in initTablayout.
        int y = titleBtn.getHeight();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = DensityUtils.dpToPx(124);
        lp.y = y;
        lp.gravity = Gravity.TOP;
        dialogWindow.setAttributes(lp);
        guidePop.show();
    }

    /**
     * Only one picker is shown at a time. A negative stored sign opens the picker on index 0.
     */
    private void showHoroPop() {
        if (getActivity() == null) {
            return;
        }
        if (horoPop != null && horoPop.isShowing()) {
            return;
        }
        int choice = UserChoiceStore.getUserChoice();
        if (choice < 0) {
            choice = 0;
        }
        horoPop = new HoroPop(getContext(), new HoroPop.Delegate() {
            @Override
            public void onHoroClicked(HoroPop pop, int choice) {
                pop.dismiss();
                // The old sign is read before saving, so choosing the sign that is already stored
                // just closes the popup without rebuilding anything.
                int oldChoice = UserChoiceStore.getUserChoice();
                UserChoiceStore.saveUserChoice(choice);
                if (oldChoice != choice) {
                    Analyze.trackUI("index_changesign", ZodiacData.SIGN_NAMES[choice]);
                    // The rebuild opens on initSelection, which the earlier post has reset to
                    // today, so a sign change lands on the today tab.
                    initTitleBtn();
                    initTablayout();
                    HomeStarLogic.get(getContext()).init(choice);
                }
            }
        }, choice);
        // Resets the title button's status on any dismiss, including a touch outside the popup,
        // not only on a toggle click.
        horoPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleBtn.setStatus(false);
            }
        });
        // The width matches the top panel, and the height fills from the panel's bottom to the
        // activity root's bottom. For example, a root bottom of 1920 and a panel bottom of 300
        // give 1620 px. The activity must be a MainActivity.
        horoPop.setWidth(topPanel.getWidth());
        MainActivity act = (MainActivity) getActivity();
        View root = act.getRootView();
        horoPop.setHeight(root.getBottom() - topPanel.getBottom());
        horoPop.showAsDropDown(topPanel);
    }

    private void initTitleBtn() {
        titleBtn = findView(R.id.title_btn);
        int choice = UserChoiceStore.getUserChoice();
        // A negative stored sign is saved back as 0, so later reads of UserChoiceStore agree with
        // the title shown.
        if (choice < 0) {
            choice = 0;
            UserChoiceStore.saveUserChoice(choice);
        }
        titleBtn.setTitle(ZodiacData.SIGN_NAMES[choice]);
        titleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analyze.trackUI("index_changesign",
                        "a1_button_changesign_click");
                // A click toggles the picker: it closes the picker if it is open, otherwise it
                // marks the button active and opens the picker.
                if (horoPop != null && horoPop.isShowing()) {
                    horoPop.dismiss();
                    titleBtn.setStatus(false);
                } else {
                    titleBtn.setStatus(true);
                    showHoroPop();
                }
            }
        });
    }

    /**
     * Runs at view creation and again after each sign change. Every run installs a fresh adapter,
     * so the pages are rebuilt for the new sign.
     */
    private void initTablayout() {
        SlidingTabLayout mTabLayout = findView(R.id.common_viewpager_tabs);
        viewPager = findView(R.id.common_viewpager_content);
        if (mTabLayout == null || viewPager == null) {
            return;
        }
        HomeSlideTabAdapter mAdapter = new HomeSlideTabAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        // The listener of an earlier build goes, so one listener with this build's quiet window is
        // left. setViewPager adds the tab strip's own listener back.
        viewPager.clearOnPageChangeListeners();
        mTabLayout.setViewPager(viewPager);

        if (mTabSelection < 0) {
            mTabSelection = initSelection;
        }

        // Captured per build, so the quiet window restarts on each rebuild. The posted
        // setCurrentItem a moment later therefore never shows an ad.
        final long initTimeStamp = System.currentTimeMillis();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                mTabSelection = position;

                // no interstitial for page changes right after the tabs were set up
                if (System.currentTimeMillis() - initTimeStamp > 3000) {
                    // Shows the ad preloaded under "switchInterstitial"; the listener only records
                    // its display and clicks.
                    AdsManagerNew.showInterAds("switchInterstitial", new SimpleAdListener() {
                        @Override
                        public void onAdDisplayed(AbsAd ad) {
                            super.onAdDisplayed(ad);
                            Analyze.trackUI("switch_ad_interstitial", "a1_ad_show", ad.adUnitPlatform);
                        }

                        @Override
                        public void onAdClicked(AbsAd ad) {
                            super.onAdClicked(ad);
                            // A click can arrive after the fragment has left its activity; in that
                            // case both click trackers are skipped.
                            if (getActivity() == null) {
                                return;
                            }
                            FbEventTracker.create(HomeTabFragment.this.getContext()).trackClickAds();

                            Analyze.trackUI("switch_ad_interstitial", "a2_ad_click", ad.adUnitPlatform);
                        }
                    });
                }
                // Logs the tab shown on every selection, whether or not an ad was shown.
                Analyze.trackUI("index_today", "a2_page_tab_show", HomeTab.getByUiOffset(position).desc);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        Typeface tf = TypefaceCache.getRobotoMedium();
        int tabCount = mTabLayout.getTabCount();
        // Tab titles exist only after setViewPager, so the typeface is applied here, after that
        // call.
        for (int i = 0; i < tabCount; ++i) {
            mTabLayout.getTitleView(i).setTypeface(tf);
        }

        // Posted so that the jump happens after the adapter and tab strip are in place. After the
        // jump, initSelection goes back to today, so only the first build honours the requested
        // page.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                Logger.debug(getClass().getSimpleName(), "viewPager.setCurrentItem "+ initSelection);
                viewPager.setCurrentItem(initSelection);

                mTabSelection = initSelection;

                initSelection = HomeTab.getOffsetByTab(HomeTab.today);
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryShowGuide();
                    }
                }, 1000);
            }
        });
    }

    /**
     * The tab is mapped to its offset and applied in a post. If the pager has not been created
     * yet, the request is dropped.
     */
    public void setSelection(final HomeTab tab) {
        if (getActivity() == null) {
            return;
        }
        if (viewPager != null) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    initSelection = HomeTab.getOffsetByTab(tab);
                    viewPager.setCurrentItem(initSelection);
                }
            });
        }
    }

    /**
     * Applies the offset at once rather than posting it. It also stores the offset in
     * initSelection, so a tab-setup post that has not run yet will open this page.
     */
    public void setSelection(int offset) {
        if (getActivity() == null) {
            return;
        }
        if (viewPager != null) {
            initSelection = offset;
            Logger.debug(getClass().getSimpleName(), "viewPager.setCurrentItem "+ offset);
            viewPager.setCurrentItem(offset);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the interstitial requested under the same key in onViewCreated.
        AdsManagerNew.clearAdView("switchInterstitial");
    }
}
