/*
 * One ad unit's priority, platform, id and type as read from configuration; AdsConfig.newAdObject
 * picks the ad class from platform and type. compareTo sorts higher priority first: for priorities
 * 1 and 5 it returns 5 - 1 = 4, so 5 comes ahead.
 */
package daily.professional.ads.config;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class JAdUnitConfig implements Serializable, Comparable<JAdUnitConfig> {
    public int adUnitPriority;
    public String adUnitPlatform;
    public String adUnitId;
    public String adUnitType;

    @Override
    public String toString() {
        return "JAdUnitConfig{" +
                "adUnitPriority=" + adUnitPriority +
                ", adUnitPlatform='" + adUnitPlatform + '\'' +
                ", adUnitId='" + adUnitId + '\'' +
                ", adUnitType='" + adUnitType + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull JAdUnitConfig o) {
        return o.adUnitPriority - adUnitPriority;
    }
}
