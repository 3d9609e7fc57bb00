// Stand-in for the Facebook Audience Network SDK class com.facebook.ads.AdChoicesView: an empty view, as the placeholder has no AdChoices link.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
