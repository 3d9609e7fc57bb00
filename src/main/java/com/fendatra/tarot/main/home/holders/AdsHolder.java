/*
 * Shows one home-feed ad slot. bindData collapses the row when the item has no ad position.
 * Otherwise it restores the inflated layout and hands the root frame and a listener to
 * AdsManagerNew.attachAdView. The listener sends Analyze show and click events, picking the
 * category from the position string, and clicks also go to FbEventTracker.
 */
package com.fendatra.tarot.main.home.holders;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fendatra.tarot.util.FbEventTracker;
import com.fendatra.tarot.main.home.items.ItemAds;
import com.horoscope.zodiac.astrology.pro.R;
import com.minovex.common.analyze.Analyze;

import daily.professional.ads.AbsAd;
import daily.professional.ads.AdsManagerNew;
import daily.professional.ads.SimpleAdListener;

public class AdsHolder extends RecyclerView.ViewHolder {

    private FrameLayout rootView;
    /**
     * Params from the inflated layout, kept so show can undo hide's replacement.
     */
    private ViewGroup.LayoutParams originLP;
    private ItemAds ads;
    /**
     * Set by the first onAdDisplayed on this holder and not cleared here, so the show event is
     * sent at most once per holder, even across rebinds.
     */
    private boolean isShowed;

    public AdsHolder(ViewGroup parent) {
        super(inflate(parent));
        rootView = itemView.findViewById(R.id.root);
        originLP = rootView.getLayoutParams();
    }

    public void bindData(final ItemAds ads) {
        this.ads = ads;
        // TextUtils.isEmpty is true for null too, so a missing position also collapses the row and
        // requests no ad.
        if (TextUtils.isEmpty(this.ads.adsPosition)) {
            hide();
            return;
        } else {
            show();
        }
        AdsManagerNew.attachAdView(itemView.getContext(), this.ads.adsPosition, rootView, new SimpleAdListener() {

            @Override
            public void onAdDisplayed(AbsAd ad) {
                super.onAdDisplayed(ad);
                if (isShowed) {
                    return;
                }
                isShowed = true;
                // Positions other than these two still set the flag but send no Analyze show
                // event.
                if (ads.adsPosition.equals("homeTodayNative")) {
                    Analyze.trackUI("hometoday_ad_native", "a1_ad_show", ad.adUnitPlatform);
                } else if (ads.adsPosition.equals("homeOtherNative")) {
                    Analyze.trackUI("homeother_ad_native", "a1_ad_show", ad.adUnitPlatform);
                }
            }

            @Override
            public void onAdClicked(AbsAd ad) {
                super.onAdClicked(ad);
                // Without a context no click is tracked at all, including the FbEventTracker call.
                if (itemView.getContext() == null) {
                    return;
                }
                FbEventTracker.create(itemView.getContext()).trackClickAds();
                if (ads.adsPosition.equals("homeTodayNative")) {
                    Analyze.trackUI("hometoday_ad_native", "a2_ad_click", ad.adUnitPlatform);
                } else if (ads.adsPosition.equals("homeOtherNative")) {
                    Analyze.trackUI("homeother_ad_native", "a2_ad_click", ad.adUnitPlatform);
                }
            }
        });
    }

    public void hide() {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = 0;
        rootView.setLayoutParams(params);
    }

    public void show() {
        rootView.setLayoutParams(originLP);
    }

    private static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_home_ads, parent, false);
    }
}
