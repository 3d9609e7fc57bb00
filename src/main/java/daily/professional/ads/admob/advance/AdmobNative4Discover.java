/*
 * Native ad variant that reuses the home-today content and install layouts unchanged and returns
 * their root views to AdmobNativeBase for binding. Like the home-today variant, it leaves the
 * transparent overlay unwired and adds the ad view to its container without card margins.
 */
package daily.professional.ads.admob.advance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.horoscope.zodiac.astrology.pro.R;

import daily.professional.util.ViewUtils;

public class AdmobNative4Discover extends AdmobNativeBase {
    @Override
    protected NativeContentAdView getNativeContentAdView(Context context, ViewGroup adContainer) {
        // The container may be null. The inflated view then gets no parent params, and the base
        // class applies getDefaultLayoutParam instead, which is null unless overridden.
        View content = LayoutInflater.from(context).inflate(R.layout.ad_admob_home_today_content, adContainer, false);
        return ViewUtils.findView(content, R.id.root);
    }

    @Override
    protected NativeAppInstallAdView getNativeInstallAdView(Context context, ViewGroup adContainer) {
        View content = LayoutInflater.from(context).inflate(R.layout.ad_admob_home_today_install, adContainer, false);
        return ViewUtils.findView(content, R.id.root);
    }

    @Override
    protected boolean isEnableFullScreenClickable() {
        return false;
    }

    @Override
    protected boolean isNeedMargin() {
        return false;
    }
}
