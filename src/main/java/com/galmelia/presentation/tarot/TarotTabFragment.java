/*
 * Builds a discover screen with a zodiac sign grid, four feature cards and a native ad slot, sends
 * taps to the matching screens through RouterActivity and reports them to AnalyticsTracker.
 * initViews looks up views from rootView and starts the ad load, while initData connects the card
 * clicks to this fragment's onClick. The ad is attached under the key "discoverNative" and
 * released with the same key in onDestroyView.
 */
package com.galmelia.presentation.tarot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.horoscope.zodiac.astrology.pro.R;
import com.galmelia.base.BaseFragment;
import com.galmelia.data.UserChoiceStore;
import com.galmelia.presentation.RouterActivity;
import com.galmelia.util.AnalyticsTracker;
import com.galmelia.widget.DiscoverCardView;
import com.galmelia.widget.HoroGridLayout;

import com.galmelia.constants.ZodiacData;
import daily.professional.ads.AbsAd;
import daily.professional.ads.AdsManagerNew;
import daily.professional.ads.SimpleAdListener;

public class TarotTabFragment extends BaseFragment implements View.OnClickListener {

    private DiscoverCardView readingCard;
    private DiscoverCardView matchCard;
    private DiscoverCardView fortuneCard;
    private DiscoverCardView magicBallCard;
    private FrameLayout adContainer;
    private HoroGridLayout gridLayout;

    public TarotTabFragment() {
    }



    @Override
    protected void initViews() {

        initGridLayout();
        initReadingCard();
        initMatchCard();
        initFortuneCard();
        initMagicBallCard();

        // This must be set before loadAds, which attaches the ad into this container.
        adContainer = rootView.findViewById(R.id.layout_ad_top);


        loadAds();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackDiscoverShow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The key must match the one used in loadAds, so the ad attached there is the one cleared
        // when the view goes away.
        AdsManagerNew.clearAdView("discoverNative");
    }

    private void initGridLayout() {
        gridLayout = rootView.findViewById(R.id.layout_horoscope_grid);

        // The tapped index is used directly on ZodiacData.SIGN_NAMES, so the guide items must keep that
        // array's order and length.
        gridLayout.setData(UserChoiceStore.createGuideItems(getActivity()));
        gridLayout.setOnItemClickListener(new HoroGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                RouterActivity.startHoroscopeCharacteristics(getActivity(), index);
                AnalyticsTracker.trackDiscoverHoroscopeClick(ZodiacData.SIGN_NAMES[index]);
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            // Posting runs showShrinked on a later turn of the main thread's message queue instead
            // of inside the visibility callback; becoming hidden does nothing.
            gridLayout.post(new Runnable() {
                @Override
                public void run() {
                    gridLayout.showShrinked(true);
                }
            });
        }
    }

    private void initReadingCard() {
        readingCard = rootView.findViewById(R.id.layout_tarot_reading);
        readingCard.setTitle(R.string.tarot_reading);
        // Only the match card shows its centre layout; the other three cards pass false.
        readingCard.setLayoutCenterVisible(false);
        readingCard.setBackgroundRes(R.drawable.bg_img_tarot_reading);
    }

    private void initMatchCard() {
        matchCard = rootView.findViewById(R.id.layout_match);
        matchCard.setTitle(R.string.match);
        matchCard.setLayoutCenterVisible(true);
        matchCard.setBackgroundRes(R.drawable.bg_img_match);
    }

    private void initFortuneCard() {
        fortuneCard = rootView.findViewById(R.id.layout_fortune_cookie);
        fortuneCard.setTitle(R.string.fortune_cookie);
        fortuneCard.setLayoutCenterVisible(false);
        fortuneCard.setBackgroundRes(R.drawable.bg_img_fortune_cookie);
    }

    private void initMagicBallCard() {
        magicBallCard = rootView.findViewById(R.id.layout_magic_ball);
        magicBallCard.setTitle(R.string.magic_ball);
        magicBallCard.setLayoutCenterVisible(false);
        magicBallCard.setBackgroundRes(R.drawable.bg_img_magic_ball);
    }

    @Override
    protected void initData() {
        // These calls use the cards found in initViews, so they rely on initViews having run
        // first.
        readingCard.setOnClickListener(this);
        matchCard.setOnClickListener(this);
        fortuneCard.setOnClickListener(this);
        magicBallCard.setOnClickListener(this);
    }

    private void loadAds() {
        AdsManagerNew.attachAdView(getContext(), "discoverNative", adContainer, new SimpleAdListener() {
            @Override
            public void onAdDisplayed(AbsAd ad) {
                super.onAdDisplayed(ad);
                // The ad passed in may be null, so only non-null ads are reported, along with
                // their platform.
                if (ad != null) {
                    AnalyticsTracker.trackDiscoverAdShow(ad.adUnitPlatform);
                }
            }

            @Override
            public void onAdClicked(AbsAd ad) {
                super.onAdClicked(ad);
                if (ad != null) {
                    AnalyticsTracker.trackDiscoverAdClick(ad.adUnitPlatform);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case uses the same id the card was looked up with, so a layout id change must be
        // made in both places; any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.layout_fortune_cookie:
                RouterActivity.startFortuneCookie(getActivity());
                AnalyticsTracker.trackFortuneCookiesClick();
                break;
            case R.id.layout_magic_ball:
                RouterActivity.startMagicBall(getActivity());
                AnalyticsTracker.trackMagicBallClick();
                break;
            case R.id.layout_match:
                RouterActivity.startHoroMatch(getActivity());
                AnalyticsTracker.trackMatchClick();
                break;
            case R.id.layout_tarot_reading:
                RouterActivity.startTarotReading(getActivity());
                AnalyticsTracker.trackTarotClick();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id looked up in this class.
        return R.layout.fragment_tarot;
    }
}
