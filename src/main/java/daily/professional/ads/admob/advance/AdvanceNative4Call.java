/*
 * Binds native ads into the call layouts, one for content ads and one for install ads. Each
 * factory inflates its layout, makes textContainer consume every touch, and returns the root view
 * to AdmobNativeBase. After the base class styles the call-to-action from config, this class
 * forces its shine animation on. The overlay click and the container margins are off.
 */
package daily.professional.ads.admob.advance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.horoscope.zodiac.astrology.pro.R;

import daily.professional.util.ViewUtils;
import daily.professional.widget.SlideShineButton;

public class AdvanceNative4Call extends AdmobNativeBase {
    @Override
    protected NativeContentAdView getNativeContentAdView(Context context, ViewGroup adContainer) {
        View content = LayoutInflater.from(context).inflate(R.layout.ad_admob_advanced_native_call, adContainer, false);
        initSpec(content);
        return ViewUtils.findView(content, R.id.root);
    }

    @Override
    protected NativeAppInstallAdView getNativeInstallAdView(Context context, ViewGroup adContainer) {
        View content = LayoutInflater.from(context).inflate(R.layout.ad_admob_advanced_native_install_call, adContainer, false);
        initSpec(content);
        return ViewUtils.findView(content, R.id.root);
    }

    private void initSpec(View content) {
        // The findView result is used without a null check, so both call layouts need a
        // textContainer.
        View textContainer = ViewUtils.findView(content, R.id.textContainer);
        textContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes each touch, so taps on the text area reach no click
                // handling at all.
                return true;//swallow all touches on the text container
            }
        });
    }

    @Override
    protected void initActionButtonUi(View adView) {
        // super runs first, so this override wins over the config's buttonAnimationEnable and the
        // button always animates. The background still comes from config.
        super.initActionButtonUi(adView);
        View viewById = ViewUtils.findView(adView, R.id.nativeAdCallToAction);
        // A layout without a call-to-action was already skipped by super and is skipped here too.
        if (viewById == null) {
            return;
        }
        if (viewById instanceof SlideShineButton) {
            ((SlideShineButton) viewById).setAnimateEnable(true);
        }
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
