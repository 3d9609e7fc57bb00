/*
 * Shows one tab of today's detail page for the user's chosen zodiac sign: a sign header, a star
 * rating and label from the stored star bean, text fetched remotely, a like-label vote, a native
 * ad and a child fragment of related items. The tab arrives in the arguments bundle written by
 * newInstance, and it decides the ad slot, the counter type, the star data and the kind of
 * request. onViewStateRestored starts loading. The fortune tab reads through DailyHoroscopeManager
 * and all other tabs use a Retrofit card-list call; on success both store the text in mRemoteData
 * before updateView paints it. Outstanding requests are cancelled or disposed in onDetach, and
 * callbacks that arrive without an activity return before touching views.
 */
package com.fendatra.tarot.main.home.details;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import com.google.gson.Gson;
import com.fendatra.tarot.base.BaseFragment;
import com.fendatra.tarot.base.StatusManager;
import com.fendatra.tarot.main.home.data.DailyHoroscopeManager;
import com.fendatra.tarot.main.home.data.bean.HoroscopeDataDaily;
import com.fendatra.tarot.main.home.ui.DoULikeView;
import com.fendatra.tarot.main.home.ui.HomeStarBar;
import com.fendatra.tarot.main.palm.relate.RelateFragment;
import com.fendatra.tarot.main.palm.relate.RelateItem;
import com.fendatra.tarot.main.palm.relate.RelateItemProvider;
import com.fendatra.tarot.net.XNetwork;
import com.fendatra.tarot.net.api.CardApi;
import com.fendatra.tarot.net.bean.CardResp;
import com.fendatra.tarot.net.bean.model.CardEntityBean;
import com.fendatra.tarot.net.bean.model.CardItemEntity;
import com.fendatra.tarot.net.utils.CardBeanUtils;
import com.fendatra.tarot.util.FbEventTracker;
import com.fendatra.tarot.util.NumberFormatter;
import com.fendatra.tarot.util.SchedulerUtils;
import com.fendatra.tarot.water.comment.UserComment;
import com.fendatra.tarot.water.comment.UserCommentLogic;
import com.fendatra.tarot.water.homestar.HomeStarBean;
import com.fendatra.tarot.water.homestar.HomeStarLogic;
import com.fendatra.tarot.water.homestar.data.BaseLabelData;
import com.fendatra.tarot.water.user.UserCountLogic;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.constants.ZodiacData;
import com.galmelia.data.UserChoiceStore;
import com.minovex.common.analyze.Analyze;

import daily.professional.ads.AbsAd;
import daily.professional.ads.AdsManagerNew;
import daily.professional.ads.SimpleAdListener;

import lanvavex.data.LanvaVex;

import java.util.List;

/**
 * Title: TodayDetailFragment<br>
 * <p>
 * Description: 单个情况的详情页<br>
 */


public class TodayDetailFragment extends BaseFragment {

    /**
     * tab
     */
    private HomeSecondTab mTab;

    /**
     * 水逻辑
     */
    private UserCountLogic userWaterLogic;

    /**
     * 用户评论逻辑
     */
    private UserCommentLogic userCommentLogic;

    /**
     * 星星数据
     */
    private HomeStarBean mStarBean;

    /**
     * 请求结果
     */
    private String mRemoteData;

    /**
     * 广告
     */
    private FrameLayout fAds;

    private TextView tvHoro;

    private TextView tvHoroDate;

    private LinearLayout containerUserCommentTip;

    private ImageView ivUserCommentHeader;

    private TextView tvUserComment;

    private HomeStarBar starBar;

    private TextView tvTitle;

    private TextView tvContent;

    private DoULikeView doULikeView;

    // 加载状态
    private StatusManager loadableManager;
    /**
     * Built from the vote status id and the DoULikeView id, so a pending vote toggles loading only
     * around the vote area while loadableManager handles the page's request states.
     */
    private StatusManager mVoteLoadManager;


    /**
     * 请求client
     */
    private Disposable mTipRequestClient;
    /**
     * 请求client
     */
    private DailyHoroscopeManager mFortuneRequestClient;


    /**
     * The tab is stored as a Serializable argument under the key "tab", which onCreate reads back,
     * so a fragment recreated by the framework keeps the same tab.
     */
    public static TodayDetailFragment newInstance(HomeSecondTab mTab) {
        TodayDetailFragment fragment = new TodayDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("tab", mTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // Requires creation through newInstance; getArguments returns null for a fragment built
        // without that bundle.
        mTab = (HomeSecondTab) extras.getSerializable("tab");
        // Today's star data for the chosen sign is fetched once here and reused by every later
        // updateView call.
        mStarBean = HomeStarLogic.get(getContext()).getOrCreateTodayBean(UserChoiceStore.getUserChoice());
        userWaterLogic = new UserCountLogic(getContext());
        userCommentLogic = UserCommentLogic.get(getContext());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops whichever request kind is outstanding; the callbacks still check getActivity for
        // results that were already queued.
        if (mFortuneRequestClient != null) {
            mFortuneRequestClient.cancelRequest();
        }
        if (mTipRequestClient != null) {
            mTipRequestClient.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the fortune and love tabs have an ad slot; for the others getAdsPosition is null
        // and no ad view was attached.
        if (getAdsPosition() != null) {
            AdsManagerNew.clearAdView(getAdsPosition());
        }
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_today_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a tab, the view fields, the related list and both status managers are all left
        // unset.
        if (mTab == null) {
            return;
        }
        fAds = findView(R.id.frame_ads);
        tvHoro = findView(R.id.tv_horo);
        tvHoroDate = findView(R.id.tv_horo_date);
        containerUserCommentTip = findView(R.id.linear_user_comment);
        ivUserCommentHeader = findView(R.id.iv_user_comment_header);
        tvUserComment = findView(R.id.tv_user_comment_tip);
        starBar = findView(R.id.star_bar);
        tvTitle = findView(R.id.tv_title);
        tvContent = findView(R.id.tv_content);
        doULikeView = findView(R.id.view_do_u_like);
        // Runs after the tab check because showRelate lowercases mTab.desc.
        showRelate();

        loadableManager = StatusManager.of(this);
        mVoteLoadManager = StatusManager.ofFragment(this, R.id.x_status_vote, R.id.view_do_u_like);
        // The vote area starts in its content state and shows loading only while a vote is
        // pending.
        mVoteLoadManager.showContent();
    }

    private void showRelate(){
        // replace, not add, so a recreated view holds one related fragment in the container
        // instead of a stacked copy.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container_related, RelateFragment.newInstance(generateRelate(), mTab.desc.toLowerCase())).commit();
    }


    private List<RelateItem> generateRelate(){
        return RelateItemProvider.buildFromItems();
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Placed here, both run each time the view is recreated, not only when the fragment is
        // first created.
        loadData();
        showAds();
    }

    private void showAds() {
        final String adsPos = getAdsPosition();
        // Tabs with no ad slot hide the frame, so no empty space is left.
        if(TextUtils.isEmpty(adsPos)){
            fAds.setVisibility(View.GONE);
        }else{
            fAds.setVisibility(View.VISIBLE);
            AdsManagerNew.attachAdView(getContext(), adsPos, fAds, new SimpleAdListener() {

                @Override
                public void onAdClicked(AbsAd ad) {
                    super.onAdClicked(ad);
                    // A click can arrive after the fragment has left its activity, when getContext
                    // would be null.
                    if(getActivity() == null) {
                        return;
                    }
                    FbEventTracker.create(getContext()).trackClickAds();
                    // The slot string selects the analytics category; "a2_ad_click" marks a click
                    // and "a1_ad_show" below marks a display, each tagged with the ad's platform.
                    if(adsPos.equals("detailFortuneNative")){
                        Analyze.trackUI("detailfortune_ad_native", "a2_ad_click", ad.adUnitPlatform);
                    } else if(adsPos.equals("detailLoveNative")){
                        Analyze.trackUI("detaillove_ad_native", "a2_ad_click", ad.adUnitPlatform);
                    }
                }

                @Override
                public void onAdDisplayed(AbsAd ad) {
                    super.onAdDisplayed(ad);
                    if(adsPos.equals("detailFortuneNative")){
                        Analyze.trackUI("detailfortune_ad_native", "a1_ad_show", ad.adUnitPlatform);
                    } else if(adsPos.equals("detailLoveNative")){
                        Analyze.trackUI("detaillove_ad_native", "a1_ad_show", ad.adUnitPlatform);
                    }
                }
            });
        }
    }

    public String getAdsPosition(){
        // showAds and both ad listeners compare against these exact slot strings.
        if(mTab.equals(HomeSecondTab.fortune)){
            return "detailFortuneNative";
        } else if(mTab.equals(HomeSecondTab.love)){
            return "detailLoveNative";
        }
        return null;
    }

    private void updateView() {
        if(getActivity() == null) {
            return;
        }
        // The choice indexes three parallel ZodiacData arrays for the name, the date range and the
        // highlight image; loadData resets a negative choice to 0 before this runs.
        int userChoice = UserChoiceStore.getUserChoice();
        tvHoro.setText(ZodiacData.SIGN_NAMES[userChoice]);
        tvHoroDate.setText(ZodiacData.DATE_RANGES[userChoice]);
        ivUserCommentHeader.setImageResource(ZodiacData.IMAGE_HIGHLIGHT[userChoice]);
        // One counter value per tab type feeds the "people feel useful" text and, once a label is
        // chosen, the vote count that getCountFromBase derives from it.
        long value = userWaterLogic.updateAndGet(getUserWaterType()).value;
        tvUserComment.setText(NumberFormatter.format2(value) + " people feel useful");
        final BaseLabelData data = getStarDataByTab(mStarBean, mTab);
        starBar.setStars(data.star);
        // An empty star label hides the title instead of leaving a blank line.
        if (TextUtils.isEmpty(data.desc)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(data.desc);
        }
        try{
            tvContent.setText(mRemoteData);
        } catch (Exception e){
            e.printStackTrace();
            tvContent.setText("Empty");
        }

        UserComment userComment = userCommentLogic.getOrCreateTodayUserComment(userChoice, mTab);
        // A null likedLabel means no vote today for this sign and tab, so the labels are offered;
        // otherwise the chosen label is shown with its derived count.
        if (userComment.likedLabel == null) {
            doULikeView.setupSelectingState(new DoULikeView.OnLabelClickListener() {
                @Override
                public void onLabelClicked(DoULikeView view, int index) {
                    // The clicked index selects the label from DoULikeView.LABELS.
                    performLikeLabelClick(DoULikeView.LABELS[index]);
                }
            });
        } else {
            long countFromBase = UserCommentLogic.getCountFromBase(value, userComment);
            doULikeView.setupSelectedState(userComment.likedLabel, countFromBase);
        }
    }

    private void performLikeLabelClick(LikedLabel label) {
        // Only the useful label raises the counter, by 1, so the "feel useful" figure changes only
        // for that choice; other labels are recorded without changing it.
        if (label == LikedLabel.useful) {
            userWaterLogic.manualIncrease(getUserWaterType(), 1);
        }
        // The label is saved first so that onVoteSuccess, when it re-reads today's comment, finds
        // it set.
        userCommentLogic.updateTodayUserComment(UserChoiceStore.getUserChoice(), mTab, label);
        sendVoteAnalyse(label);
        // Loading shows now, and a Handler on the current thread runs onVoteSuccess after 500 ms
        // plus up to 2000 ms; for example, Math.random() returning 0.25 gives 500 + 500 = 1000 ms.
        mVoteLoadManager.showLoading();
        // 随机延迟 0.5~2.5 秒后显示投票结果
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onVoteSuccess();
            }
        }, 500L + (long) (Math.random() * 2000));
    }

    private void onVoteSuccess() {
        // The delayed call can fire after the fragment has left its activity, so it stops there.
        if(getActivity() ==null){
            return;
        }
        // Re-reads the counter so the text includes the increase from a useful vote.
        long value = userWaterLogic.updateAndGet(getUserWaterType()).value;
        tvUserComment.setText(NumberFormatter.format2(value) + " people feel useful");
        int userChoice = UserChoiceStore.getUserChoice();
        UserComment userComment = userCommentLogic.getOrCreateTodayUserComment(userChoice, mTab);
        // Same branch as in updateView; after performLikeLabelClick has saved a label, the
        // selected state is taken.
        if (userComment.likedLabel == null) {
            doULikeView.setupSelectingState(new DoULikeView.OnLabelClickListener() {
                @Override
                public void onLabelClicked(DoULikeView view, int index) {
                    performLikeLabelClick(DoULikeView.LABELS[index]);
                }
            });
        } else {
            long countFromBase = UserCommentLogic.getCountFromBase(value, userComment);
            doULikeView.setupSelectedState(userComment.likedLabel, countFromBase);
        }
        // Content is restored only after DoULikeView is set up, so the new state is what appears.
        mVoteLoadManager.showContent();
    }

    private void sendVoteAnalyse(LikedLabel label) {
        // The tab's lowercased desc is joined directly before "vote_click"; if desc were "Love",
        // the event would be "a2_button_lovevote_click".
        Analyze.trackUI("today_tab", "a2_button_" + mTab.desc.toLowerCase() + "vote_click",  label.desc);
    }

    /**
     * Gives each of the six tabs a fixed counter type from 1 to 6; any other tab throws.
     */
    private int getUserWaterType() {
        HomeSecondTab tab = mTab;
        if (tab.equals(HomeSecondTab.career)) {
            return 3;
        } else if (tab.equals(HomeSecondTab.family)) {
            return 5;
        } else if (tab.equals(HomeSecondTab.fortune)) {
            return 1;
        } else if (tab.equals(HomeSecondTab.health)) {
            return 4;
        } else if (tab.equals(HomeSecondTab.marriage)) {
            return 6;
        } else if (tab.equals(HomeSecondTab.love)) {
            return 2;
        }
        throw new RuntimeException("unknown tab");
    }

    /**
     * Like getUserWaterType, this throws for any tab without a case.
     */
    private static BaseLabelData getStarDataByTab(HomeStarBean hsb, HomeSecondTab tab) {
        // Picks the field of the star bean that matches the tab.
        if (tab.equals(HomeSecondTab.career)) {
            return hsb.career;
        } else if (tab.equals(HomeSecondTab.family)) {
            return hsb.family;
        } else if (tab.equals(HomeSecondTab.fortune)) {
            return hsb.fortune;
        } else if (tab.equals(HomeSecondTab.health)) {
            return hsb.health;
        } else if (tab.equals(HomeSecondTab.marriage)) {
            return hsb.marriage;
        } else if (tab.equals(HomeSecondTab.love)) {
            return hsb.love;
        }
        throw new RuntimeException("unknown tab");
    }

    /**
     * 请求数据
     */
    private void loadData() {
        // Loading shows before either request, and each failure path replaces it with a retry or
        // empty state whose handler calls loadData again.
        loadableManager.showLoading();
        // A negative choice is reset to 0 before it is used as a sign index in either branch and
        // in updateView.
        if(UserChoiceStore.getUserChoice() < 0){
            UserChoiceStore.saveUserChoice(0);
        }
        if (mTab.equals(HomeSecondTab.fortune)) {
            // Cancels any earlier fortune read before a new client replaces it.
            if (mFortuneRequestClient != null) {
                mFortuneRequestClient.cancelRequest();
            }
            mFortuneRequestClient = new DailyHoroscopeManager();
            mFortuneRequestClient.readHoroscope(UserChoiceStore.getUserChoice(), 0, new LanvaVex.DataCallback() {
                @Override
                public void onDataSuccess(String s) {
                    if (getActivity() == null) {
                        return;
                    }
                    try{
                        // The response string is parsed as JSON into HoroscopeDataDaily; any
                        // exception while parsing or painting clears mRemoteData and shows the
                        // empty state with a reload handler.
                        HoroscopeDataDaily dataDaily = new Gson().fromJson(s, HoroscopeDataDaily.class);
                        TodayDetailFragment.this.mRemoteData = dataDaily.content;
                        loadableManager.showContent();
                        updateView();
                    } catch (Exception e){
                        TodayDetailFragment.this.mRemoteData = null;
                        e.printStackTrace();
                        loadableManager.showEmpty(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                }

                @Override
                public void onDataCancel(String s) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Cancellation and failure both end in the retry state.
                    loadableManager.showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }

                @Override
                public void onDataFailed(String s) {
                    if (getActivity() == null) {
                        return;
                    }
                    loadableManager.showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            });
        } else {
            // The previous client is disposed, as in onDetach, before a new request replaces it.
            if (mTipRequestClient != null) {
                mTipRequestClient.dispose();
            }
            // Fetches the common card list for the lowercase sign name on the io scheduler and
            // delivers results on the main thread.
            XNetwork.doRetrofit(CardApi.class)
                    .getCardList(CardApi.ENTRY_COMMON, ZodiacData.SIGN_NAMES[UserChoiceStore.getUserChoice()].toLowerCase())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(SchedulerUtils.mainThread())
                    .subscribe(new Observer<CardResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The Disposable is kept so onDetach or the next loadData can dispose
                            // this subscription.
                            mTipRequestClient = d;
                        }

                        @Override
                        public void onNext(CardResp cardResp) {
                            if (getActivity() == null) {
                                return;
                            }
                            CardEntityBean data = cardResp.getData();
                            try {
                                // getRequestDataId picks the card in the list that holds this
                                // tab's text; any exception here leads to retry, not empty.
                                CardItemEntity cardEntity = CardBeanUtils.getCardEntity(getRequestDataId(), data.cardList);
                                mRemoteData = cardEntity.content;
                                loadableManager.showContent();
                                updateView();
                            } catch (Exception e) {
                                e.printStackTrace();
                                loadableManager.showRetry(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadData();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The stack trace is printed before the activity check, so it is
                            // logged even when no view is updated.
                            e.printStackTrace();
                            if (getActivity() == null) {
                                return;
                            }
                            loadableManager.showRetry(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    /**
     * 请求id
     * @return 请求id
     */
    private String getRequestDataId(){
        // loadData calls this only for tabs other than fortune, so each of those maps to its own
        // card id; any tab not listed falls through to "todayForecast".
        if(mTab.equals(HomeSecondTab.love)){
            return "todayLove";
        } else if(mTab.equals(HomeSecondTab.career)){
            return "todayCareer";
        } else if(mTab.equals(HomeSecondTab.health)){
            return "todayHealth";
        } else if(mTab.equals(HomeSecondTab.family)){
            return "todayFamily";
        } else if(mTab.equals(HomeSecondTab.marriage)){
            return "todayMarriage";
        } else{
            return "todayForecast";
        }
    }



}
