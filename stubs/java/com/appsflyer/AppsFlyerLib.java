// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib: writes each setting, launch and
// in-app event to the log instead of sending it.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setAndroidIdData(String androidId) {
        Log.d(TAG, "setAndroidIdData " + androidId);
    }

    public void setCollectIMEI(boolean collect) {
        Log.d(TAG, "setCollectIMEI " + collect);
    }

    public void enableUninstallTracking(String senderId) {
        Log.d(TAG, "enableUninstallTracking " + senderId);
    }

    /**
     * The application argument is ignored; the AppsFlyer SDK uses it to follow app sessions, while
     * this only logs the key.
     */
    public void startTracking(Application application, String devKey) {
        Log.d(TAG, "startTracking " + devKey);
    }

    public void trackAppLaunch(Context context, String devKey) {
        Log.d(TAG, "trackAppLaunch " + devKey);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "trackEvent " + eventName + " " + eventValues);
    }
}
