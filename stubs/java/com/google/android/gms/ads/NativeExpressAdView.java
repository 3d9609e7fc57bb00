// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.NativeExpressAdView: a native express view.
package com.google.android.gms.ads;

import android.content.Context;

public final class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
