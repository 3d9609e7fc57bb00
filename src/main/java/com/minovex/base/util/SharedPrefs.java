/*
 * Reads booleans from the app's default SharedPreferences, caching that instance in a static
 * field. getPrefs fetches it again only while needsRefresh is set or nothing is cached. When it
 * gets a different instance, it moves every listener in the weak listener map from the old
 * instance to the new one.
 */
package com.minovex.base.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.WeakHashMap;

public class SharedPrefs {
    private static final String TAG = "c";
    private static SharedPreferences sharedPreferences;
    private static boolean needsRefresh = true;
    private static int version;
    /**
     * Weak keys let a listener be garbage-collected without an explicit unregister.
     */
    private static WeakHashMap<SharedPreferences.OnSharedPreferenceChangeListener, Void> listeners = new WeakHashMap<>();

    public SharedPrefs() {
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * synchronized so that the cache, the refresh flag and the listener move change together.
     * needsRefresh starts true, so the first call always fetches.
     */
    private static synchronized SharedPreferences getPrefs() {
        if (!needsRefresh && sharedPreferences != null) {
            return sharedPreferences;
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getApplication());
            needsRefresh = false;
            // move registered listeners over to the new preferences instance
            if (sharedPreferences != null && prefs != sharedPreferences && listeners.size() > 0) {
                for (SharedPreferences.OnSharedPreferenceChangeListener listener : listeners.keySet()) {
                    sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
                    prefs.registerOnSharedPreferenceChangeListener(listener);
                }
            }

            sharedPreferences = prefs;
            return prefs;
        }
    }
}
