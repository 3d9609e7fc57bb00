/*
 * Base for every ad unit. Public fields describe the unit, getAdType maps the type string to
 * AdsManagerNew constants, and subclasses report readiness and load time. mRequesting and
 * mAdListener are state that subclasses set; destroy clears both. The natural ordering puts higher
 * priority first.
 */
package daily.professional.ads;

import android.support.annotation.NonNull;

public abstract class AbsAd implements Comparable<AbsAd>{
    public static final String TAG = "ads";

    public String adUnitId;
    public int adUnitPriority;
    public String adUnitType;
    public String adUnitPlatform;
    public String placementKey;

    protected boolean mRequesting = false;
    protected AdListener mAdListener;

    public abstract boolean isReady();

    abstract public Long getLastLoadedTime();

    public int getAdType() {
        // Unrecognized strings map to TYPE_UNKNOWN; a null adUnitType makes the String switch
        // throw a NullPointerException.
        switch (adUnitType) {
            case "native":
                return AdsManagerNew.TYPE_NATIVE;
            case "native_inter":
                return AdsManagerNew.TYPE_NATIVE_INTER;
            case "banner":
                return AdsManagerNew.TYPE_BANNER;
            case "interstitial":
                return AdsManagerNew.TYPE_INTERSTITIAL;
            case "rect":
                return AdsManagerNew.TYPE_RECT;
            case "minovex_inter":
                return AdsManagerNew.TYPE_MINOVEX_INTER;
            default:
                return AdsManagerNew.TYPE_UNKNOWN;
        }
    }

    public void setAdListener(AdListener mAdListener) {
        this.mAdListener = mAdListener;
    }

    public boolean isRequesting(){
        return mRequesting;
    }

    public void destroy() {
        mRequesting = false;
        setAdListener(null);
    }

    @Override
    public int compareTo(@NonNull AbsAd unitB) {
        // Sorts in descending priority: for this=5 and unitB=3 the result is 3-5=-2, so the
        // priority-5 unit comes first.
        return unitB.adUnitPriority - this.adUnitPriority;
    }

    @Override
    public String toString() {
        return "\n                obj:" + super.toString() +
                "\n                placementKey:" + placementKey +
                "\n                unitType:" + adUnitType +
                "\n                platform:" + adUnitPlatform +
                "\n                priority:" + adUnitPriority +
                "\n                unitId:" + adUnitId;
    }
}
