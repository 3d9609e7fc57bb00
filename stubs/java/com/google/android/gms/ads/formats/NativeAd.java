// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.formats.NativeAd: a placeholder headline, body, call to action and plain images.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {

    /**
     * A plain colour made on the device, so it has a drawable but no URI.
     */
    public static class Image {

        private final Drawable drawable = new ColorDrawable(Color.LTGRAY);

        Image() {
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return null;
        }
    }

    private final List<Image> images = Collections.singletonList(new Image());
    // The icon of an app-install ad, or the logo of a content ad.
    final Image badge = new Image();

    NativeAd() {
    }

    public List<Image> getImages() {
        return images;
    }

    public CharSequence getHeadline() {
        return "Placeholder ad";
    }

    public CharSequence getBody() {
        return "This space holds an ad.";
    }

    public CharSequence getCallToAction() {
        return "Learn more";
    }

    /**
     * The placeholder holds nothing to release.
     */
    public void destroy() {
    }
}
