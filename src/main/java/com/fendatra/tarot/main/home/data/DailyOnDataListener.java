/*
 * Folds the three DataCallback outcomes into one onDataResp call. A success parses the JSON into
 * HoroscopeDataDaily with one shared Gson, while cancel and failure pass null data plus the
 * message.
 */
package com.fendatra.tarot.main.home.data;

import com.google.gson.Gson;
import com.fendatra.tarot.main.home.data.bean.HoroscopeDataDaily;

import lanvavex.data.LanvaVex;

public abstract class DailyOnDataListener implements LanvaVex.DataCallback {
    private static final Gson gson;

    static {
        gson = new Gson();
    }

    @Override
    public void onDataSuccess(String data) {
        HoroscopeDataDaily dailyData = null;
        // A parse exception is only printed, so onDataResp then receives null data and a null
        // message. Implementations must handle both being null.
        try {
            dailyData = gson.fromJson(data, HoroscopeDataDaily.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onDataResp(dailyData, null);
    }

    @Override
    public void onDataCancel(String msg) {
        onDataResp(null, msg);
    }

    @Override
    public void onDataFailed(String msg) {
        onDataResp(null, msg);
    }

    public abstract void onDataResp(HoroscopeDataDaily dailyData, String msg);
}
