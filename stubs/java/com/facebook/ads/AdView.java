// Stand-in for the Facebook Audience Network SDK class com.facebook.ads.AdView: a banner that shows a placeholder title.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The placeholder loads at once; the result is posted, so a listener set right after this call
     * still hears it.
     */
    public void loadAd() {
        handler.post(() -> {
            TextView title = new TextView(getContext());
            title.setText("Placeholder ad");
            title.setGravity(Gravity.CENTER);
            title.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(title, adSize.toLayoutParams(getContext()));
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
