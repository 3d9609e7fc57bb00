/*
 * One placement as configured, with its enable flag kept as a string: getPlacementEnable is true
 * only for exactly "true" and returns false for null. A non-empty delegatePlacementKey makes
 * AdsConfig.init ignore optionAdUnits; otherwise that list must be non-null.
 */
package daily.professional.ads.config;

import java.util.ArrayList;

public class JPlacementAdsConfig {
    public String placementEnable;
    public String placementKey;
    public String delegatePlacementKey;
    public String actionButtonBgColor;
    public String buttonAnimationEnable;
    public ArrayList<JAdUnitConfig> optionAdUnits;

    public boolean getPlacementEnable() {
        return "true".equals(placementEnable);
    }

    @Override
    public String toString() {
        return "AdInfo{" +
                "placementEnable='" + placementEnable + '\'' +
                ", placementKey='" + placementKey + '\'' +
                ", delegatePlacementKey='" + delegatePlacementKey + '\'' +
                ", optionAdUnits=" + optionAdUnits +
                '}';
    }
}
