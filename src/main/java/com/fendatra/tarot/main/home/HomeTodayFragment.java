/*
 * Builds the home screen list for today's reading of the sign the user chose. It fetches that
 * sign's card list, then loads characteristics for the best-match signs, then turns both into
 * adapter items. requestData starts the chain, handleCardResp stores the cards in mData,
 * requestForwardData fills bestMatches off the main thread, and updateView reads both fields to
 * rebuild the whole list. Results of each step arrive on the main thread, and the single
 * mCardRequest handle tracks whichever step is in flight, so a new request or onDestroy stops it.
 * Clicks come back through the HomeAdapter.Delegate methods, which log an event and open a detail
 * screen through TodaysClickJumpRouter.
 */
package com.fendatra.tarot.main.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import com.common.log.Logger;
import com.fendatra.tarot.base.BaseFragment;
import com.fendatra.tarot.base.StatusManager;
import com.fendatra.tarot.main.MainActivity;
import com.fendatra.tarot.main.home.details.HomeSecondTab;
import com.fendatra.tarot.main.home.items.Item;
import com.fendatra.tarot.main.home.items.ItemAds;
import com.fendatra.tarot.main.home.items.ItemEndTip;
import com.fendatra.tarot.main.home.items.ItemLeftPic;
import com.fendatra.tarot.main.home.items.ItemLuoPan;
import com.fendatra.tarot.main.home.items.ItemRightPic;
import com.fendatra.tarot.main.home.items.ItemTitle;
import com.fendatra.tarot.net.XNetwork;
import com.fendatra.tarot.net.api.CardApi;
import com.fendatra.tarot.net.bean.CardResp;
import com.fendatra.tarot.net.bean.model.CardItemEntity;
import com.fendatra.tarot.net.utils.CardBeanUtils;
import com.fendatra.tarot.util.CharacteristicsLoader;
import com.fendatra.tarot.util.ResponseObserver;
import com.fendatra.tarot.util.SchedulerUtils;
import com.fendatra.tarot.water.homestar.HomeStarBean;
import com.fendatra.tarot.water.homestar.HomeStarLogic;
import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.constants.ZodiacData;
import com.galmelia.data.UserChoiceStore;
import com.minovex.common.analyze.Analyze;

import daily.professional.ads.AdsManagerNew;
import daily.professional.bean.Characters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class HomeTodayFragment extends BaseFragment implements HomeAdapter.Delegate {

    /**
     * Tags set on clickable items in updateView and matched in onHolderClicked; an item without a
     * tag ignores clicks.
     */
    public static final String TAG_LUOPAN = "luopan";
    public static final String TAG_MATCH_LOVE = "match_love";
    public static final String TAG_MATCH_CAREER = "match_career";
    public static final String TAG_MATCH_FRIEND = "match_friend";

    /**
     * Tags for the five tip rows; each one opens the detail screen on its own tab.
     */
    public static final String TAG_TIP_HEALTH = "tip_health";
    public static final String TAG_TIP_FAMILY = "tip_family";
    public static final String TAG_TIP_LOVE = "tip_love";
    public static final String TAG_TIP_CAREER = "tip_career";
    public static final String TAG_TIP_MARRIAGE = "tip_marriage";

    /**
     * Lowercased sign name sent with the card request; requestData overwrites this default before
     * every request.
     */
    private String horoName = "scorpio"; // horo
    private HomeAdapter mAdapter;
    /**
     * Card list from the last successful response; updateView looks entries up in it by key, such
     * as bestPartner or todayLove.
     */
    private CardItemEntity[] mData;
    // match type : horo

    private Map<String, Integer> mMatchHoros;
    // match type : characteristic

    private Characters[] bestMatches;
    private RecyclerView recyclerView;

    /**
     * Switches the screen between loading, retry and content; it is built in onViewCreated, so
     * requestData must not run before that.
     */
    private StatusManager loadableManager;
    /**
     * Handle for the current card request, or for the characteristics load that follows it. It is
     * replaced in onSubscribe, so a new request also stops a load of the sign before.
     */
    private Disposable mCardRequest;
    public static HomeTodayFragment newInstance() {
        return new HomeTodayFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_today, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = findView(R.id.recyclerView);
        loadableManager = StatusManager.ofFragment(this, R.id.x_status, R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // The fragment is the adapter's delegate, so item clicks arrive in onHolderClicked and the
        // other callback methods below.
        mAdapter = new HomeAdapter(this);
        recyclerView.setAdapter(mAdapter);  
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops whichever step is still running, so its result is not delivered to a destroyed
        // fragment.
        if (mCardRequest != null) {
            mCardRequest.dispose();
        }

        // Releases the ad views kept for these positions; the list in updateView uses
        // homeTodayNative and homeOtherNative.
        AdsManagerNew.clearAdView("homeTodayNative");
        AdsManagerNew.clearAdView("homeTomorrowNative");
        AdsManagerNew.clearAdView("homeOtherNative");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Android calls this after onViewCreated for every new view, so each view starts with a
        // fresh request and shows loading first.
        requestData();
    }

    /**
     * Given to showRetry when the card request fails; tapping it repeats the whole chain from the
     * start.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestData();
        }
    };

    private void updateView() {
        // Background steps can finish after the fragment is detached; with no activity there is
        // nothing to show, so the list is left as it was.
        if (getActivity() == null) {
            return;
        }
        loadableManager.showContent();

        Characters[] bestMatches = this.bestMatches;
        CardItemEntity[] mData = this.mData;

        // The bean for the user's chosen sign is attached to the first row of the list.
        HomeStarLogic starLogic = HomeStarLogic.get(getContext());

        HomeStarBean starBean = starLogic.getOrCreateTodayBean(UserChoiceStore.getUserChoice());

        // The list is rebuilt from scratch each time in a fixed order: dial, ad, matches title, up
        // to three match rows, second ad, tips title, up to five tips, end tip.
        List<Item> items = new ArrayList<>();

        // luo pan
        ItemLuoPan luoPan = new ItemLuoPan();
        luoPan.starBean = starBean;
        luoPan.tag = TAG_LUOPAN;
        items.add(luoPan);

        // ads
        ItemAds itemAds = new ItemAds();
        itemAds.adsPosition = "homeTodayNative";
        items.add(itemAds);

        // Today's Best Matches
        ItemTitle title = new ItemTitle();
        title.title = "Today's Best Matches";
        title.clickable = false;
        items.add(title);

        // Match rows need exactly three loaded characteristics; without them, or without a
        // bestPartner entry, the section shows only its title.
        if (bestMatches != null && bestMatches.length == 3) {
            try {
                CardItemEntity best = CardBeanUtils.getCardEntity("bestPartner", mData);
                if (best != null) {
                    // matches holds indices into ZodiacData.SIGN_NAMES in the order love, career,
                    // friendship, and bestMatches was loaded in that same order, so bestMatches[i]
                    // describes the sign at matches[i].
                    int[] matches = best.tryGetDataIntArray();
                    // Kept for onHolderClicked, which opens the matched sign's characteristics.
                    mMatchHoros = new HashMap<>(3);
                    mMatchHoros.put("Love", matches[0]);
                    mMatchHoros.put("Career", matches[1]);
                    mMatchHoros.put("Friendship", matches[2]);
                    // Rows are shown love, friendship, career while matches is ordered love,
                    // career, friendship, hence the index pairs 0, 2 and 1 below.
                    ItemLeftPic love = new ItemLeftPic();
                    love.picType = 0;
                    love.title = ZodiacData.SIGN_NAMES[matches[0]];
                    // The second card of the sign's characteristics supplies the row text; a
                    // shorter card list throws, and the catch drops only the rows not yet added.
                    love.content = bestMatches[0].card.get(1).content;
                    love.pic = R.drawable.ic_home_love_match;
                    love.picDesc = "Love";
                    love.tag = TAG_MATCH_LOVE;
                    items.add(love);
                    ItemLeftPic friend = new ItemLeftPic();
                    friend.picType = 1;
                    friend.title = ZodiacData.SIGN_NAMES[matches[2]];
                    friend.content = bestMatches[2].card.get(1).content;
                    friend.pic = R.drawable.ic_home_friend_match;
                    friend.picDesc = "Friendship";
                    friend.tag = TAG_MATCH_FRIEND;
                    items.add(friend);
                    ItemLeftPic career = new ItemLeftPic();
                    career.picType = 2;
                    career.title = ZodiacData.SIGN_NAMES[matches[1]];
                    career.content = bestMatches[1].card.get(1).content;
                    career.pic = R.drawable.ic_home_carrer_match;
                    career.picDesc = "Career";
                    career.tag = TAG_MATCH_CAREER;
                    items.add(career);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("HomeTodayFragment", "some data is out of my control");
            }
        }


        ItemAds otherAds = new ItemAds();
        otherAds.adsPosition = "homeOtherNative";
        items.add(otherAds);

        // Today's Tips
        title = new ItemTitle();
        title.title = "Today's Tips";
        title.clickable = false;
        items.add(title);

        // add 5 things
        try {
            // Each tip sits in its own try: a missing key makes getCardEntity return null
            // (requestForwardData checks for that), reading content then throws, and only that tip
            // is skipped. A null mData skips every tip the same way.
            CardItemEntity itemEntity = CardBeanUtils.getCardEntity("todayLove", mData);
            ItemRightPic item = new ItemRightPic();
            item.title = "Love";
            item.content = itemEntity.content;
            item.pic = R.drawable.ic_love_home_tip;
            item.tag = TAG_TIP_LOVE;
            items.add(item);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("HomeTodayFragment", "some data is out of my control");
        }

        try {
            CardItemEntity itemEntity = CardBeanUtils.getCardEntity("todayHealth", mData);
            ItemRightPic item = new ItemRightPic();
            item.title = "Health";
            item.content = itemEntity.content;
            item.pic = R.drawable.ic_health_home_tip;
            item.tag = TAG_TIP_HEALTH;
            items.add(item);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("HomeTodayFragment", "some data is out of my control");
        }

        try {
            CardItemEntity itemEntity = CardBeanUtils.getCardEntity("todayFamily", mData);
            ItemRightPic item = new ItemRightPic();
            item.title = "Family";
            item.content = itemEntity.content;
            item.pic = R.drawable.ic_family_home_tip;
            item.tag = TAG_TIP_FAMILY;
            items.add(item);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("HomeTodayFragment", "some data is out of my control");
        }

        try {
            CardItemEntity itemEntity = CardBeanUtils.getCardEntity("todayCareer", mData);
            ItemRightPic item = new ItemRightPic();
            item.title = "Career";
            item.content = itemEntity.content;
            item.pic = R.drawable.ic_career_home_tip;
            item.tag = TAG_TIP_CAREER;
            items.add(item);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("HomeTodayFragment", "some data is out of my control");
        }

        try {
            CardItemEntity itemEntity = CardBeanUtils.getCardEntity("todayMarriage", mData);
            ItemRightPic item = new ItemRightPic();
            item.title = "Marriage";
            item.content = itemEntity.content;
            item.pic = R.drawable.ic_marriage_home_tip;
            item.tag = TAG_TIP_MARRIAGE;
            items.add(item);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("HomeTodayFragment", "some data is out of my control");
        }

        ItemEndTip itemEndTip = new ItemEndTip();
        itemEndTip.clickable = false;
        items.add(itemEndTip);

        // Replaces the whole list and scrolls to the top, so a reload for another sign starts at
        // the dial.
        mAdapter.setData(items);
        mAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    private void requestData() {
        // Loading stays visible until updateView or showRetry replaces it.
        loadableManager.showLoading();
        // Disposing the previous step means only the latest sign's result reaches updateView.
        if (mCardRequest != null) {
            mCardRequest.dispose();
        }
        // The stored choice indexes ZodiacData.SIGN_NAMES; the lowercase name is the request
        // parameter.
        int choice = UserChoiceStore.getUserChoice();
        horoName = ZodiacData.SIGN_NAMES[choice].toLowerCase();
        // The network call runs on the io scheduler and its result is delivered on the main
        // thread, where the fields are written.
        XNetwork.doRetrofit(CardApi.class)
                .getCardList(CardApi.ENTRY_COMMON, horoName)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(SchedulerUtils.mainThread())
                .subscribe(new ResponseObserver<CardResp>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCardRequest = disposable;
                    }

                    @Override
                    public void onResp(CardResp resp, Throwable error) {
                        // The error is not read; only a null response leads to the retry state.
                        handleCardResp(resp);
                    }
                });
    }

    private void handleCardResp(CardResp resp) {
        // With no response, the retry view appears and mData and bestMatches keep whatever an
        // earlier load left in them.
        if (resp == null) {
            loadableManager.showRetry(retryListener);
            return;
        }
        // The new list replaces mData before the matches step, which reads it.
        mData = resp.getData().cardList;
        requestForwardData();
    }

    /**
     * Each missing piece of match data (no cards, no bestPartner entry, no indices) skips the
     * characteristics load and builds the list at once.
     */
    private void requestForwardData() {
        if (mData == null) {
            updateView();
            return;
        }
        CardItemEntity best = CardBeanUtils.getCardEntity("bestPartner", mData);
        if (best == null) {
            updateView();
            return;
        }

        int[] matches = best.tryGetDataIntArray();
        if (matches == null || matches.length == 0) {
            updateView();
            return;
        }

        // Loads one Characters per matched sign on the io scheduler and keeps the order of
        // matches, so updateView can pair them by index; three matches give three entries.
        Observable.fromCallable(new Callable<Characters[]>() {
                    @Override
                    public Characters[] call() throws Exception {
                        int length = matches.length;
                        Characters[] bests = new Characters[length];
                        for (int i = 0; i < length; i++) {
                            String horoName = ZodiacData.SIGN_NAMES[matches[i]];
                            // getActivity() is read here on the io thread; the lowercase sign name
                            // selects which characteristics to load.
                            Characters characters = CharacteristicsLoader.loadCharacteristics(getActivity(), horoName.toLowerCase());
                            bests[i] = characters;
                        }
                        return bests;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(SchedulerUtils.mainThread())
                .subscribe(new ResponseObserver<Characters[]>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Taking over the handle lets requestData and onDestroy stop this load as
                        // well.
                        mCardRequest = disposable;
                    }

                    @Override
                    public void onResp(Characters[] characterses, Throwable error) {
                        // A null result keeps the previous bestMatches; the list is rebuilt either
                        // way.
                        if (characterses != null) {
                            bestMatches = characterses;
                        }
                        updateView();
                    }
                });
    }

    @Override
    public void onTarotClicked() {
        Analyze.trackUI("palm_source", "a2_button_palmtips_click");
        // Selects tab 1 of the host; the cast requires the host to be a MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        activity.selectTab(1);
    }

    @Override
    public void onHolderClicked(int pos, Item item) {
        // Titles, ads and the end tip get no tag in updateView, so clicks on them stop here.
        if (item.tag == null) {
            return;
        }

        // Match clicks open the sign stored in mMatchHoros and fall back to the user's own sign
        // when there is no entry; tip clicks always pass the user's sign.
        int userChoice = UserChoiceStore.getUserChoice();
        TodaysClickJumpRouter jumpRouter = TodaysClickJumpRouter.with(getContext());
        switch (item.tag) {
            case TAG_LUOPAN: {
                Analyze.trackUI("index_today", "a2_button_todayfortune_click");
                jumpRouter.applyLuopanClick(userChoice);
                break;
            }
            case TAG_MATCH_CAREER: {
                Analyze.trackUI("index_today", "a2_button_matchcareer_click");
                int matchHoro = userChoice;
                if (mMatchHoros != null && mMatchHoros.containsKey("Career")) {
                    matchHoro = mMatchHoros.get("Career");
                }
                jumpRouter.applyBestMatchClick(BestMatchType.career, matchHoro);
                break;
            }
            case TAG_MATCH_FRIEND: {
                Analyze.trackUI("index_today", "a2_button_matchfriend_click");
                int matchHoro = userChoice;
                if (mMatchHoros != null && mMatchHoros.containsKey("Friendship")) {
                    matchHoro = mMatchHoros.get("Friendship");
                }
                jumpRouter.applyBestMatchClick(BestMatchType.friendship, matchHoro);
                break;
            }
            case TAG_MATCH_LOVE: {
                Analyze.trackUI("index_today", "a2_button_matchlove_click");
                int matchHoro = userChoice;
                if (mMatchHoros != null && mMatchHoros.containsKey("Love")) {
                    matchHoro = mMatchHoros.get("Love");
                }
                jumpRouter.applyBestMatchClick(BestMatchType.love, matchHoro);
                break;
            }
            case TAG_TIP_CAREER: {
                Analyze.trackUI("index_today", "a2_button_careertips_click");
                jumpRouter.applyTipsClick(HomeSecondTab.career, userChoice);
                break;
            }
            case TAG_TIP_FAMILY: {
                Analyze.trackUI("index_today", "a2_button_familytips_click");
                jumpRouter.applyTipsClick(HomeSecondTab.family, userChoice);
                break;
            }
            case TAG_TIP_HEALTH: {
                Analyze.trackUI("index_today", "a2_button_healthtips_click");
                jumpRouter.applyTipsClick(HomeSecondTab.health, userChoice);
                break;
            }
            case TAG_TIP_LOVE: {
                Analyze.trackUI("index_today", "a2_button_lovetips_click");
                jumpRouter.applyTipsClick(HomeSecondTab.love, userChoice);
                break;
            }
            case TAG_TIP_MARRIAGE: {
                Analyze.trackUI("index_today", "a2_button_marriagetips_click");
                jumpRouter.applyTipsClick(HomeSecondTab.marriage, userChoice);
                break;
            }
        }
    }

    @Override
    public void onLuopanClick() {
        // Same route and event as a click on the tagged dial row in onHolderClicked.
        Analyze.trackUI("index_today", "a2_button_todayfortune_click");
        TodaysClickJumpRouter jumpRouter = TodaysClickJumpRouter.with(getContext());
        jumpRouter.applyLuopanClick(UserChoiceStore.getUserChoice());
    }

    @Override
    public void onLuopanCardClick(int cardIndex) {
        // Card 0 opens the love tab and card 1 the career tab; any other index does nothing.
        if (cardIndex == 0) {
            Analyze.trackUI("index_today", "a2_button_todaylove_click");
            TodaysClickJumpRouter jumpRouter = TodaysClickJumpRouter.with(getContext());
            jumpRouter.applyLuopanCardClick(HomeSecondTab.love);
        } else if (cardIndex == 1) {
            Analyze.trackUI("index_today", "a2_button_todaycareer_click");
            TodaysClickJumpRouter jumpRouter = TodaysClickJumpRouter.with(getContext());
            jumpRouter.applyLuopanCardClick(HomeSecondTab.career);
        }
    }

    @Override
    public void onRobotHeadClick() {
        // Opens the same fortune screen as the dial but records a different event.
        Analyze.trackUI("index_today", "a2_button_user_click");
        TodaysClickJumpRouter jumpRouter = TodaysClickJumpRouter.with(getContext());
        jumpRouter.applyLuopanClick(UserChoiceStore.getUserChoice());
    }
}
