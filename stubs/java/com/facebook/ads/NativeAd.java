// Stand-in for the Facebook Audience Network SDK class com.facebook.ads.NativeAd: loads a placeholder title, subtitle, call to action and plain image.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {

    public enum MediaCacheFlag {
        ALL
    }

    /**
     * The placeholder's image is a plain colour made on the device, so it has no URL.
     */
    public static class Image {
        public String getUrl() {
            return null;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private String title;
    private String subtitle;
    private String callToAction;
    private Image icon;
    // Shown by MediaView; transparent until the ad loads.
    int imageColor = Color.TRANSPARENT;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(MediaCacheFlag flag) {
        handler.post(() -> {
            title = "Placeholder ad";
            subtitle = "This space holds an ad.";
            callToAction = "Learn more";
            icon = new Image();
            imageColor = Color.LTGRAY;
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdSubtitle() {
        return subtitle;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdIcon() {
        return icon;
    }

    /**
     * The placeholder opens nothing when tapped, so the views are only accepted.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
