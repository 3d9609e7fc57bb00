/*
 * Broadcast receiver that answers any broadcast by calling App.preloadAds with the application
 * context, throttled by time.
 */
package com.fendatra.tarot.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.log.Logger;

import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;

public class PreloadReceiver extends BroadcastReceiver {

    /**
     * Static, so the window holds across receiver instances within one process; starting at 0 lets
     * the first broadcast through.
     */
    private static long lastPreloadTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("PreloadReceiver", "onReceive action=" + intent.getAction());
        preload(context);
    }

    private void preload(Context context) {
        long time = System.currentTimeMillis();
        // ignore broadcasts arriving within 10 seconds of the last preload
        if (time - lastPreloadTime < 10 * 1000) return;
        lastPreloadTime = time;
        App.preloadAds(context.getApplicationContext());
    }
}
