package com.minovex.promotion.data;

import com.common.log.Logger;
import com.google.gson.JsonParseException;
import com.minovex.promotion.bean.Config;

/**
 * The last config loaded from the backend, kept as JSON in PrefsHelper's preferences.
 */
public class ConfigStore {

    private static final String KEY_CONFIG = "promoter_config_json";

    private ConfigStore() {
    }

    /**
     * Null when no config was ever saved or the saved JSON can't be read.
     */
    public static Config load() {
        String json = PrefsHelper.getPrefs().getString(KEY_CONFIG, null);
        if (json == null) {
            return null;
        }
        try {
            return ConfigLoader.getInstance().getGson().fromJson(json, Config.class);
        } catch (JsonParseException e) {
            Logger.log("Promoter", "stored config is unreadable", e);
            return null;
        }
    }

    public static void save(Config config) {
        String json = ConfigLoader.getInstance().getGson().toJson(config);
        PrefsHelper.getPrefs().edit().putString(KEY_CONFIG, json).apply();
    }
}
