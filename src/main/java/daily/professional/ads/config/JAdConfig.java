/*
 * Root of the parsed ad configuration: AdsConfig.init reads globalAdsConfig and iterates
 * placementAdsConfigs, so both must be non-null, while it never reads minovexAdsConfig.
 */
package daily.professional.ads.config;

import java.util.ArrayList;

public class JAdConfig {
    public JGlobalAdsConfig globalAdsConfig;
    public JMinovexAdsConfig minovexAdsConfig;
    public ArrayList<JPlacementAdsConfig> placementAdsConfigs;

    @Override
    public String toString() {
        return "AdConfig{" +
                "JGlobalAdsConfig=" + globalAdsConfig +
                ", JMinovexAdsConfig=" + minovexAdsConfig +
                ", JPlacementAdsConfig=" + placementAdsConfigs +
                '}';
    }
}
