package com.minovex.promotion.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.minovex.promotion.Promoter;

/**
 * The library's own settings. Uses the context Promoter.init stored, so it works before the app's
 * AppContext is set, and a file of its own, so PlacementCounter.clearAll on "promotion" leaves it.
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "promoter_settings";

    private PrefsHelper() {
    }

    static SharedPreferences getPrefs() {
        return Promoter.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }
}
