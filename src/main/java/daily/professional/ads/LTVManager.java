/*
 * Reports ad impressions and clicks to AppsFlyer as events named by action, ad type and platform,
 * with a shared parameter map. The same event then goes to AdsManagerNew.sendAdLTVString, flagged
 * as an impression or a click. AbsBannerAd.attach calls adImpression each time it shows a view.
 */
package daily.professional.ads;

import com.appsflyer.AppsFlyerLib;

import daily.professional.prefs.PreferenceStore;
import daily.professional.util.ScreenUtils;
import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;

import java.util.HashMap;

public class LTVManager {
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_REG_TIME = "regTime";
    private static final String KEY_AD_TYPE = "adType";
    private static final String KEY_AD_UNITID = "adUnitId";
    private static final String KEY_AD_PLACEMENT = "adPlacement";
    private static final String KEY_AD_PLATFORM = "adPlatform";
    private static final String KEY_COUNTRY = "country";
    public static final String TAG = "ltv";

    public static void adImpression(String adUnitId, String adType, String adPlatform, String adPlacement) {
        HashMap<String, Object> params = buildParams(adUnitId, adType, adPlatform, adPlacement);
        String eventName = buildId("imp_", adType, adPlatform);
        AppsFlyerLib.getInstance().trackEvent(App.appContext, eventName, params);

        // The two flags mean impression and click; here impression is true.
        AdsManagerNew.sendAdLTVString(true, false, adPlatform, adPlacement);
    }

    public static void adClick(String adUnitId, String adType, String adPlatform, String adPlacement) {
        HashMap<String, Object> params = buildParams(adUnitId, adType, adPlatform, adPlacement);
        String eventName = buildId("click_", adType, adPlatform);
        AppsFlyerLib.getInstance().trackEvent(App.appContext, eventName, params);

        // Same call with the flags reversed, marking a click.
        AdsManagerNew.sendAdLTVString(false, true, adPlatform, adPlacement);

    }

    private static HashMap<String, Object> buildParams(String adUnitId, String adType, String adPlatform, String adPlacement) {
        String deviceId = ScreenUtils.getDeviceId(App.appContext);
        // The country comes from the app's current locale configuration, not from the network.
        String country = App.appContext.getResources().getConfiguration().locale.getCountry();
        String regTime = PreferenceStore.getString(KEY_REG_TIME);
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY_DEVICE_ID, deviceId);
        params.put(KEY_REG_TIME, regTime);
        params.put(KEY_AD_TYPE, adType);
        params.put(KEY_AD_UNITID, adUnitId);
        params.put(KEY_AD_PLACEMENT, adPlacement);
        params.put(KEY_AD_PLATFORM, adPlatform);
        params.put(KEY_COUNTRY, country);
        return params;
    }

    private static String buildId(String pre, String adType, String adPlatform) {
        // The prefixes already end in an underscore, so ("imp_", "banner", p) builds
        // "imp__banner_" followed by p.
        return pre + "_" + adType + "_" + adPlatform;
    }
}
