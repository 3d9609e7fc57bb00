/*
 * Shows a Facebook NativeAd in the ad_fb_home_today layout. init creates the NativeAd, sets its
 * listener and starts a load that caches all media. The listener inflates and binds the layout
 * only after a successful load, then passes the container to the base onAdLoaded. Errors and
 * clicks are passed on to the base class's handlers. In this layout only the media and
 * call-to-action respond to clicks. destroy releases the NativeAd through clearAd and drops the
 * view.
 */
package daily.professional.ads.facebook.nativa;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.log.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.horoscope.zodiac.astrology.pro.R;

import daily.professional.font.FontCache;
import daily.professional.util.ViewUtils;
import daily.professional.widget.SlideShineButton;

import java.util.ArrayList;
import java.util.List;

public class FbNative4HomeToday extends FacebookNativeAd {
    private NativeAd mNativeAd;
    /**
     * Holds the bound layout once a load arrives; destroy sets it back to null, and getAdView
     * returns it.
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
                // Inflated without attaching, so the container's layout params apply but the view
                // is not yet in the hierarchy.
                mAdView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ad_fb_home_today, container, false);
                // Once destroy has run the ad is null, so a late load neither binds the views nor
                // reaches the base class.
                if(mNativeAd == null)
                    return;
                inflateView(mNativeAd, mAdView, context);
                FbNative4HomeToday.this.onAdLoaded(container);
            }

            @Override
            public void onAdClicked(Ad ad) {
                FbNative4HomeToday.this.onAdClicked(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // The listener is attached before this call, so the result of the load reaches it.
        mNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        Logger.verbose("ads", placementKey + " FbNative4HomeToday AdsManager.getNativeFbId() = " + adUnitId);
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
        MediaView mediaView = view.findViewById(R.id.media_view);
        TextView title = ViewUtils.findView(view, R.id.tv_title);
        TextView action = ViewUtils.findView(view, R.id.btn_action);
        TextView desc = ViewUtils.findView(view, R.id.tv_desc);
        ImageView icon = ViewUtils.findView(view, R.id.iv_logo);
        if(action instanceof SlideShineButton)
            ((SlideShineButton)action).setAnimateEnable(false);
        title.setText(nativeAd.getAdTitle());
        mediaView.setNativeAd(nativeAd);
        action.setTypeface(FontCache.getRobotoMedium());
        action.setText(nativeAd.getAdCallToAction());
        desc.setText(nativeAd.getAdSubtitle());

        // Without an icon URL the ImageView is removed from layout (GONE); with one it is shown
        // and Glide fetches the image into it.
        if (nativeAd.getAdIcon() == null || TextUtils.isEmpty(nativeAd.getAdIcon().getUrl())) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            // Any exception from starting the Glide request is printed and ignored, so AdChoices
            // and click registration still run.
            try {
                Glide.with(view.getContext()).load(nativeAd.getAdIcon().getUrl()).into(icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LinearLayout adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        adChoicesContainer.addView(new AdChoicesView(context, nativeAd, true));

        // Only the media and call-to-action are clickable here; title and subtitle stay
        // display-only.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(mediaView);
        clickableViews.add(action);
        nativeAd.registerViewForInteraction(view, clickableViews);
    }
}
