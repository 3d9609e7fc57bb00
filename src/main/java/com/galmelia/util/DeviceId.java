/*
 * Returns a device id cached in PreferenceStore under uuidKey, reading the system ANDROID_ID on
 * first use and storing it for later calls.
 */
package com.galmelia.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import daily.professional.prefs.PreferenceStore;

/**
 * 获取设备唯一标识
 */
public class DeviceId {

    public static String uuidKey = "uuid";

    public static String getDeviceId(Context context) {
        String UUID = PreferenceStore.getString(uuidKey);
        // An empty cached value counts as missing, so an empty or failed earlier read is tried
        // again on the next call.
        if (!TextUtils.isEmpty(UUID)) {
            Log.d("device", "UUID = " + UUID);
            return UUID;
        }

        try {
            UUID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed read is stored as an empty string rather than null.
            UUID = "";
        }

        PreferenceStore.putString(uuidKey, UUID);
        Log.d("device", "UUID = " + UUID);
        if (TextUtils.isEmpty(UUID)) {
            new Throwable("Device Id is null !!!");
        }
        Log.d("device", "UUID = " + UUID);
        return UUID;
    }
}
