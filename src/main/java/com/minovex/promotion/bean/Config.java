package com.minovex.promotion.bean;

import java.util.List;

/**
 * The promotion config the backend sends: for each placement (e.g. "splash") the apps it may
 * promote. Field names match the config JSON.
 */
public class Config {

    public List<PlacementItem> placementItems;

    public static class PlacementItem {

        public String placement;

        public List<AppModel> appModels;

        @Override
        public String toString() {
            return "PlacementItem{placement='" + placement + "', appModels=" + appModels + "}";
        }
    }

    @Override
    public String toString() {
        return "Config{placementItems=" + placementItems + "}";
    }
}
