/*
 * Singleton that loads a promotion config, keeps it in memory and picks promoted apps from it for
 * splash screens and placements. init stores the app identity, opens the promotion preferences and
 * the show counter, and takes the cached config from ConfigStore. It then fetches a fresh config
 * either at once or after a delay. A successful fetch replaces the in-memory config and is saved;
 * a failure reloads the stored copy. showSplash and getAppModels read that config, so before init
 * or a first load they report an error or return null.
 */
package com.minovex.promotion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.common.log.Logger;
import com.google.gson.Gson;
import com.minovex.promotion.bean.AppModel;
import com.minovex.promotion.bean.Config;
import com.minovex.promotion.data.AppModelSelector;
import com.minovex.promotion.data.ConfigLoader;
import com.minovex.promotion.data.ConfigStore;
import com.minovex.promotion.data.PrefsHelper;
import com.minovex.promotion.view.PromotionSplashActivity;

import java.util.ArrayList;
import java.util.Random;

public class Promoter {

    private static Promoter instance;

    private Promoter() {
    }

    private Context context;

    /**
     * Set only by showSplash once every check passes.
     */
    private PromoterCallback callback;

    private ArrayList<String> cachedItems = null;

    private Config config;

    private PlacementCounter placementCounter;
    private SharedPreferences prefs;

    private ModelListener modelListener;

    private String packageName = "";
    private String appId = "";
    private int versionCode = 0;

    /**
     * Read from preferences at init with a default of true; it gates showSplash and both
     * getAppModels overloads.
     */
    private boolean shouldShow;

    private boolean release;

    private String extraParam1 = "";
    private String extraParam2 = "";

    /**
     * Does nothing while no model listener is set.
     */
    public void dispatchModel(AppModel model, boolean bShow) {
        if (modelListener != null) {
            modelListener.onModelChanged(model, bShow);
        }
    }

    /**
     * Creates the instance on first use, taking the class lock only while it is still null.
     */
    public static Promoter getInstance() {
        if (instance == null) {
            synchronized (Promoter.class) {
                if (instance == null) {
                    instance = new Promoter();
                }
            }
        }
        return instance;
    }

    /**
     * Passes null for both extra params.
     */
    public void init(Application context, String packageName,
                     String appId, int versionCode, boolean release) {
        init(context, packageName, appId, versionCode, null, null, release);
    }

    /**
     * Must run before the other methods, since it sets the context, preferences and counter they
     * use. E.g. in a release build with a cached config and an unchanged versionCode, loading is
     * deferred by getDelayMillis.
     */
    public void init(Application context, String packageName,
                     String appId, int versionCode,
                     String extraParam1, String extraParam2,
                     boolean release) {
        this.context = context;
        this.packageName = packageName;
        prefs = this.context.getSharedPreferences("promotion", Context.MODE_PRIVATE);
        // Loaded before any fetch so showSplash and getAppModels can use it while the fresh load
        // is pending.
        config = ConfigStore.load();
        placementCounter = new PlacementCounter(prefs);
        // Read once here; later preference changes are not seen until init runs again.
        shouldShow = PrefsHelper.getBoolean("promoterLibIsShouldShowPromoter", true);
        this.appId = appId;
        this.versionCode = versionCode;
        this.release = release;
        this.extraParam1 = extraParam1;
        this.extraParam2 = extraParam2;
        // A missing cache, a debug build or a higher versionCode loads at once.
        if (config == null || shouldLoadImmediately()) {
            loadConfig();
        } else {
            // a cached config exists: reload it after a delay
            MainHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadConfig();
                }
            }, getDelayMillis());
        }
    }

    private void loadConfig() {
        ConfigLoader.getInstance().loadConfig(context, packageName, appId, versionCode, release, extraParam1, extraParam2, new ConfigLoader.ConfigLoadCallback() {
            @Override
            public void onLoaded(@NonNull Config result) {
                // Saves the versionCode and time so later inits can skip the immediate load and
                // work out the delay.
                PrefsHelper.putInt("promoter_load_old_version_code", versionCode);
                PrefsHelper.putLong("promoter_last_load_server_config_time", System.currentTimeMillis());
                config = result;
                ConfigStore.save(config);
                Logger.log("Promoter", config);
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("Promoter", e);
                // Falls back to the last saved config.
                config = ConfigStore.load();
            }
        });
    }

    /**
     * Returns 0 when the last successful load is more than 90,000,000 ms old, or never happened,
     * since the stored default is 0. Otherwise it returns a random delay in [0, 14,400,000) ms,
     * that is under 4 hours.
     */
    private long getDelayMillis() {
        long lastLoadConfigTime = PrefsHelper.getLong("promoter_last_load_server_config_time", 0L);
        // 超过25个小时，直接去加载
        if (System.currentTimeMillis() - lastLoadConfigTime > 25 * 60 * 60 * 1000) {
            Logger.d("Promoter", "not load promoter config too long, load promoter config immediately");
            return 0;
        }
        int delay = new Random().nextInt(4 * 60 * 60 * 1000);
        Logger.log("Promoter", "not load promoter config immediately, delay: " + delay);
        return delay;
    }

    /**
     * Debug builds always load at once. Release builds do so only when versionCode exceeds the one
     * saved by the last successful load, e.g. 12 against 11, or any positive code when none was
     * saved.
     */
    private boolean shouldLoadImmediately() {
        if (!release) {
            Logger.log("Promoter", "this is promoter debug, load config immediately");
            return true;
        }
        int oldVersionCode = PrefsHelper.getInt("promoter_load_old_version_code", 0);
        if (this.versionCode - oldVersionCode > 0) {
            Logger.log("Promoter", "you are a new apk file, load promoter config immediately");
            return true;
        }
        return false;
    }

    /**
     * Checks run in order: package name, finishing activity, network, shouldShow, config. Each
     * failure reports through callback.onError without storing the callback.
     */
    @Deprecated
    public void showSplash(@NonNull Activity activity, @NonNull PromoterCallback callback, int clickableArea) {
        if (TextUtils.isEmpty(packageName)) {
            Logger.d("Promoter", "PackageName is null !");
            callback.onError(new Throwable("PackageName is null !"));
            return;
        }

        if (activity.isFinishing()) {
            Logger.d("Promoter", "activity is finishing !");
            callback.onError(new Throwable("activity is finishing !"));
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Logger.d("Promoter", "No Network !");
            callback.onError(new Throwable("No Network !"));
            return;
        }

        if (!shouldShow) {
            Logger.d("Promoter", "not should show promoters");
            callback.onError(new Throwable("not should show promoters !"));
            return;
        }

        if (config == null || config.placementItems == null || config.placementItems.size() == 0) {
            Logger.d("Promoter", "Config is null !");
            callback.onError(new Throwable("Config is null !"));
            return;
        }

        // Stored for later retrieval through getCallback, and cleared again below when nothing is
        // picked.
        this.callback = callback;

        AppModel appModel = AppModelSelector.pickAppModel(activity, config, "splash");

        // A null pick is reported as a skip when the callback is a SkipCallback, otherwise as an
        // error.
        if (appModel == null) {
            Logger.d("Promoter", "appModel is null, all app is installed, skip !");
            if (callback instanceof SkipCallback) {
                ((SkipCallback) callback).onSkipped();
            } else {
                callback.onError(new Throwable("appModel is null, all app is installed, skip !"));
            }
            this.callback = null;
            return;
        }

        // The chosen model and clickable area reach the splash activity as intent extras.
        Intent intent = new Intent(activity, PromotionSplashActivity.class);
        intent.putExtra("app_model", appModel);
        intent.putExtra("clickable_area", clickableArea);
        activity.startActivity(intent);
    }

    /**
     * Returns null when showing is off, before init, or without a loaded config; otherwise
     * AppModelSelector makes the choice.
     */
    @Nullable
    public ArrayList<AppModel> getAppModels(@NonNull String placementId) {

        if (!isShouldShow()) {
            return null;
        }

        if (TextUtils.isEmpty(packageName)) {
            Logger.d("Promoter", "PackageName is null !");
            return null;
        }

        if (config == null || config.placementItems == null || config.placementItems.size() == 0) {
            Logger.d("Promoter", "Config is null !");
            return null;
        }

        return AppModelSelector.pickAppModels(config, placementId);
    }

    /**
     * Same checks as the other overload, but the selector also receives a context.
     */
    @Nullable
    public ArrayList<AppModel> getAppModels(Context context, @NonNull String placementId) {

        if (!isShouldShow()) {
            return null;
        }

        if (TextUtils.isEmpty(packageName)) {
            Logger.d("Promoter", "PackageName is null !");
            return null;
        }

        if (config == null || config.placementItems == null || config.placementItems.size() == 0) {
            Logger.d("Promoter", "Config is null !");
            return null;
        }

        return AppModelSelector.pickAppModelsWithContext(context, config, placementId);
    }

    public Context getContext() {
        return context;
    }

    public PromoterCallback getCallback() {
        return callback;
    }

    /**
     * Drops the stored callback so this singleton no longer references it.
     */
    public void clearCallback() {
        callback = null;
    }

    public PlacementCounter getPlacementCounter() {
        return placementCounter;
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public Gson getGson() {
        return ConfigLoader.getInstance().getGson();
    }

    public ArrayList<String> getCachedItems() {
        return cachedItems;
    }

    public boolean isShouldShow() {
        return shouldShow;
    }


    public interface PromoterCallback {
        void onDismiss();

        void onShow(AppModel appModel);

        void onError(Throwable e);

        void onClick(AppModel appModel);
    }

    public interface SkipCallback extends PromoterCallback {

        void onSkipped();
    }

    public interface ModelListener {
        void onModelChanged(AppModel model, boolean isShow);
    }
}
