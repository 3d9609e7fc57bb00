/*
 * Shows a Facebook NativeAd in the ad_fb_native_sms layout. init creates the NativeAd, attaches a
 * listener and loads it with all media cached. On load, the listener inflates the layout and binds
 * title, media, call-to-action and AdChoices. It registers the clickable views, then hands the
 * container to the base onAdLoaded. Errors and clicks are passed on to the base class's onAdError
 * and onAdClicked. AdsConfig can replace the call-to-action background for each placement. destroy
 * passes the NativeAd to clearAd and clears both fields.
 */
package daily.professional.ads.facebook.nativa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.log.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.horoscope.zodiac.astrology.pro.R;

import daily.professional.ads.config.AdPlacementInfo;
import daily.professional.ads.config.AdsConfig;
import daily.professional.font.FontCache;
import daily.professional.util.ViewUtils;
import daily.professional.widget.SlideShineButton;

import java.util.ArrayList;
import java.util.List;

public class FbNative4Sms extends FacebookNativeAd {
    private NativeAd mNativeAd;
    /**
     * Root of the inflated layout that getAdView returns; it is null before the first load and
     * after destroy.
     */
    private ViewGroup mAdView;

    @Override
    protected void init(Context context, ViewGroup container) {
        super.init(context, container);
        mNativeAd = new NativeAd(context, adUnitId);
        mNativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                onAdError(ad, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The layout is inflated against the container for its layout params but not
                // attached to it.
                mAdView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ad_fb_native_sms, container, false);
                // A late load after destroy stops here: no binding and no base onAdLoaded call.
                if(mNativeAd == null)
                    return;
                inflateView(mNativeAd, mAdView, context);
                FbNative4Sms.this.onAdLoaded(container);
            }

            @Override
            public void onAdClicked(Ad ad) {
                FbNative4Sms.this.onAdClicked(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // ALL asks the SDK to cache the ad's media before onAdLoaded fires; the listener is
        // already set.
        mNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        Logger.verbose("ads", placementKey + " FbNative4Sms AdsManager.getNativeFbId() = " + adUnitId);
    }

    @Override
    public void destroy() {
        super.destroy();
        clearAd(mNativeAd);
        mNativeAd = null;
        mAdView = null;
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    private void inflateView(NativeAd nativeAd, ViewGroup view, Context context) {
        MediaView mediaView = view.findViewById(R.id.nativeAdMedia);
        TextView nativeAdTitle = ViewUtils.findView(view, R.id.nativeAdTitle);
        TextView callToAction = ViewUtils.findView(view, R.id.nativeAdCallToAction);
        // When the call-to-action is a SlideShineButton, its animation is switched off.
        if (callToAction instanceof SlideShineButton) {
            ((SlideShineButton) callToAction).setAnimateEnable(false);
        }

        nativeAdTitle.setText(nativeAd.getAdTitle());
        mediaView.setNativeAd(nativeAd);
        View btnContainer = ViewUtils.findView(view, R.id.btnContainer);
        // Swallow touches on the button container
        btnContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Media, title and call-to-action are the only views passed as clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(mediaView);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(callToAction);

        callToAction.setTypeface(FontCache.getRobotoMedium());
        callToAction.setText(nativeAd.getAdCallToAction());
        LinearLayout adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        adChoicesContainer.addView(new AdChoicesView(context, nativeAd, true));
        // Registration covers the root plus the clickable list, after title, media, text and
        // AdChoices are in place.
        nativeAd.registerViewForInteraction(view, clickableViews);
        // The placement-specific background is applied after the text and typeface are set.
        initNativeCallToActionUi(callToAction);
    }

    private void initNativeCallToActionUi(View callToAction) {
        if (callToAction == null) {
            return;
        }
        // The entry is keyed by placementKey; if it is missing, the button keeps the layout's
        // default look.
        AdPlacementInfo positionInfo = AdsConfig.getInstance().getAdPositionInfo(placementKey);
        if (positionInfo == null) {
            return;
        }
        initButtonBg(positionInfo.getActionBgResId(), callToAction);
    }

    private void initButtonBg(int res, View view) {
        // Negative ids such as -1 leave the layout's style. Zero or any positive id is applied and
        // the text turns white; for 0, setBackgroundResource removes the background.
        if (res < 0) {
            return;
        }
        view.setBackgroundResource(res);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(view.getResources().getColor(android.R.color.white));
        }
    }
}
