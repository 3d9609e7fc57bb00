/*
 * Counts how often a promotion was shown per placement, url and app name. Each count is stored as
 * an int in the given preferences under the key placement_url_appName. recordShow increments a
 * count, getCount reads it with 0 as the default, resetPlacement zeroes counts by key prefix, and
 * clearAll wipes every key in those preferences.
 */
package com.minovex.promotion;

import android.content.SharedPreferences;

import com.common.log.Logger;

import java.util.Set;

public class PlacementCounter {

    private SharedPreferences prefs;

    PlacementCounter(SharedPreferences sharedPreferences) {
        this.prefs = sharedPreferences;
    }

    public void recordShow(String placement, String url, String appName) {
        SharedPreferences.Editor edit = prefs.edit();
        String key = buildKey(placement, url, appName);
        int count;
        // Both branches store the new count. A missing key starts at 1, and a stored 2 becomes 3.
        if (prefs.contains(key)) {
            count = prefs.getInt(key, 0);
            count++;
            edit.putInt(key, count);
            Logger.log("Promoter", "show placement " + placement + " count = " + count + " url = " + url);
        } else {
            count = 1;
            edit.putInt(key, count);
            Logger.log("Promoter", "show placement " + placement + " count = " + count + " url = " + url);
        }
        edit.apply();
    }

    public int getCount(String placement, String url, String appName) {
        String key = buildKey(placement, url, appName);
        // A never-recorded combination reads as 0.
        int count = prefs.getInt(key, 0);
        Logger.log("Promoter", "getCount ,placement = " + placement + " count = " + count + " url = " + url);
        return count;
    }

    public void resetPlacement(String placement) {
        Set<String> keySet = prefs.getAll().keySet();
        SharedPreferences.Editor edit = prefs.edit();
        for (String key : keySet) {
            // Any key that begins with the placement text is set to 0 rather than removed, so
            // getCount then returns 0 for it.
            if (key.startsWith(placement)) {
                edit.putInt(key, 0);
            }
        }
        edit.apply();
        Logger.log("Promoter", "Reset placement count ! placement = " + placement);
    }

    public void clearAll() {
        SharedPreferences.Editor edit = prefs.edit();
        // Clears the whole preferences object, not only the counter keys.
        edit.clear();
        edit.apply();
        Logger.log("Promoter", "Clear placement record !");
    }

    /**
     * E.g. placement splash, url u and app A give splash_u_A; a null part appears as the text
     * null.
     */
    private static String buildKey(String placement, String url, String appName) {
        return placement + "_" + url + "_" + appName;
    }
}
