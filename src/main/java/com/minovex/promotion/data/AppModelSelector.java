package com.minovex.promotion.data;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.minovex.promotion.PlacementCounter;
import com.minovex.promotion.Promoter;
import com.minovex.promotion.bean.AppModel;
import com.minovex.promotion.bean.Config;

import java.util.ArrayList;

/**
 * Picks the apps of one placement from a config.
 */
public class AppModelSelector {

    private AppModelSelector() {
    }

    /**
     * The placement's app that isn't installed and was shown least (PlacementCounter); on a tie the
     * first in config order. Null when every app of the placement is installed or there is none.
     */
    public static AppModel pickAppModel(Activity activity, Config config, String placement) {
        PlacementCounter counter = Promoter.getInstance().getPlacementCounter();
        AppModel picked = null;
        int pickedCount = 0;
        for (AppModel model : pickAppModelsWithContext(activity, config, placement)) {
            int count = counter.getCount(placement, model.url, model.appName);
            if (picked == null || count < pickedCount) {
                picked = model;
                pickedCount = count;
            }
        }
        return picked;
    }

    /**
     * Every app listed for the placement, in config order; empty when the placement is missing.
     */
    public static ArrayList<AppModel> pickAppModels(Config config, String placement) {
        ArrayList<AppModel> models = new ArrayList<>();
        for (Config.PlacementItem item : config.placementItems) {
            if (item != null && item.appModels != null && TextUtils.equals(placement, item.placement)) {
                for (AppModel model : item.appModels) {
                    if (model != null) {
                        models.add(model);
                    }
                }
            }
        }
        return models;
    }

    /**
     * The placement's apps that aren't installed on this device.
     */
    public static ArrayList<AppModel> pickAppModelsWithContext(Context context, Config config, String placement) {
        ArrayList<AppModel> models = new ArrayList<>();
        for (AppModel model : pickAppModels(config, placement)) {
            if (!isInstalled(context, model.packageName)) {
                models.add(model);
            }
        }
        return models;
    }

    private static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
