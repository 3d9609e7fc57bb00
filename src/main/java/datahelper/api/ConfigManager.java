/*
 * Fetches a remote configuration, keeps it in memory and answers key lookups from it. fetchConfig
 * is held back by the time since the last successful load and by an in-flight flag. A successful
 * reply replaces the in-memory map, is written to config.json and stamps the load time, and then
 * listeners receive onDone. When memory is empty, getConfig falls back to the saved file, or to
 * the bundled asset of the same name. The instance is created lazily on the first getInstance
 * call.
 */
package datahelper.api;

import android.support.annotation.Nullable;

import com.common.log.Logger;
import com.google.gson.internal.LinkedTreeMap;

import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;
import daily.professional.prefs.PreferenceStore;
import daily.professional.util.JsonUtils;
import daily.professional.util.StringUtils;
import lanvavex.data.LanvaVex;

import java.util.ArrayList;

public class ConfigManager extends BaseRequest {

    private static ConfigManager instance;
    private ArrayList<ConfigListener> listeners = new ArrayList<>();
    private LinkedTreeMap config = new LinkedTreeMap();
    private boolean loading = false;
    private boolean skipLocal = false;

    private ConfigManager() {
        super("/matrix/adconfig/getADConfig", true);
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void fetchConfig() {
        // For example, with the default 5-minute duration and a last load at 10:00, a call at
        // 10:03 returns here and one at 10:06 goes ahead. A true skipLocal also stops fetching.
        if (!shouldReadConfig() || skipLocal) {
            Logger.info("InitConfigManager", "not read config from server because time limit is 15min or is reading now");
            return;
        }

        // Any earlier request on the shared LanvaVex is cancelled before the new one is sent.
        cancelRequest();
        long saved = PreferenceStore.getLong("key_config_version", 0L);

        requestConfig(String.valueOf(saved), App.getAppPackageName(), new LanvaVex.DataCallback() {

            @Override
            public void onDataSuccess(String message) {
                loading = false;
                // A blank reply clears loading but notifies no listener and leaves the timestamp
                // unchanged, so the next call may fetch again at once.
                if (StringUtils.isBlankOrNull(message)) {
                    return;
                }
                // The fetched config replaces the one getConfig reads and is kept for later launches.
                config = (LinkedTreeMap) JsonUtils.fromJson(message, Object.class);
                saveLocalConfig(message);
                PreferenceStore.putLong("key_config_load_timestamp", System.currentTimeMillis());
                notifyDone();
            }

            @Override
            public void onDataFailed(String message) {
                // Failures and cancellations do not update the timestamp, so the time limit does
                // not delay the next attempt.
                loading = false;
                notifyFailed(message);
            }

            @Override
            public void onDataCancel(String message) {
                loading = false;
                notifyFailed(message);
            }
        });
    }

    private boolean shouldReadConfig() {
        long timeStamp = PreferenceStore.getLong("key_config_load_timestamp", 0L);
        long duration = PreferenceStore.getLong("key_config_load_duration", 5 * 60 * 1000L);
        long now = System.currentTimeMillis();
        Logger.info("InitConfigManager", "shouldReadConfig {timeStamp: " + timeStamp + ", now: " + now + ", duration: " + duration + "}");
        // Both conditions must hold: more than duration milliseconds since the last success, and
        // no request in flight. An app that has never loaded has timestamp 0 and passes.
        return now - timeStamp > duration && !loading;
    }


    private void requestConfig(String configVersion, String app, LanvaVex.DataCallback dataCallback) {
        mParams.put("configVersion", configVersion);
        mParams.put("app", app);
        mDm.loadData(mParams, dataCallback);
        loading = true;
    }


    public void addListener(ConfigListener listener) {
        listeners.add(listener);
    }


    private void notifyDone() {
        for (ConfigListener listener : listeners) {
            listener.onDone();
        }
    }

    private void notifyFailed(String cause) {
        for (ConfigListener listener : listeners) {
            listener.onFailed(cause);
        }
    }


    @Nullable
    public String getConfig(String key) {
        Logger.debug("InitConfigManager", "getConfig " + key);
        String json = null;
        try {
            // While the map is empty, each lookup retries the local copy; once a loaded map has
            // entries, this branch is skipped.
            if (config.size() <= 0) {
                LinkedTreeMap temp = loadLocalConfig();
                if (temp != null && temp.size() >= 0) {
                    config = temp;
                }
            }
            // The value is turned back into JSON, so callers get a string for nested objects as
            // well as plain values. Missing or blank values, and exceptions, return null.
            if (config.get(key) != null) {
                json = JsonUtils.toJson(config.get(key));
                if (!StringUtils.isBlankOrNull(json)) return json;
            }
        } catch (Exception e) {
            e.printStackTrace();
            new Throwable("getConfig Exception: " + e.getMessage() + " json = " + json);
        }
        return null;
    }


    private LinkedTreeMap loadLocalConfig() {
        Logger.debug("InitConfigManager", "laodLocalConfig");
        String discConfig = JsonUtils.readFileText(App.appContext, "config.json");
        Logger.debug("InitConfigManager", "discConfig=" + discConfig);
        LinkedTreeMap map = null;
        // The file written by earlier fetches takes priority. The bundled asset is used only when
        // that file is missing or blank, gives no entries, or skipLocal is set.
        if (!StringUtils.isBlankOrNull(discConfig) && !skipLocal) {
            map = (LinkedTreeMap) JsonUtils.fromJson(discConfig, Object.class);
        }
        if (map == null || map.size() <= 0) {
            String assetConfig = JsonUtils.readAssetText(App.appContext, "config.json");
            Logger.debug("InitConfigManager", "load from asset=" + assetConfig);
            if (!StringUtils.isBlankOrNull(assetConfig)) map = (LinkedTreeMap) JsonUtils.fromJson(assetConfig, Object.class);
        }
        return map;
    }


    private void saveLocalConfig(String config) {
        if (StringUtils.isBlankOrNull(config)) {
            return;
        }
        JsonUtils.writeFileAsync(App.appContext, "config.json", config);
    }


    public interface ConfigListener {

        void onDone();

        void onFailed(String cause);

    }
}
