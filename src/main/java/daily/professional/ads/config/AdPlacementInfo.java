package daily.professional.ads.config;

import android.text.TextUtils;

import daily.professional.ads.AbsAd;
import daily.professional.ads.AdsManagerNew;

import java.util.ArrayList;

public class AdPlacementInfo {

    public boolean placementEnable;
    public String placementKey;
    public String delegatePlacementKey;
    public ArrayList<AbsAd> optionAdUnit = new ArrayList<>();

    public String actionButtonBgColor;
    public String buttonAnimationEnable;

    /**
     * A delegate that resolves decides the answer instead of this placement. Only the first ad
     * unit is checked, and its ad type must be TYPE_INTERSTITIAL. If the delegate key matches no
     * loaded placement, this placement's own first unit is used.
     */
    public boolean isThisAnInterPositionInfo() {
        if (!TextUtils.isEmpty(delegatePlacementKey)) {
            AdPlacementInfo delegate = getDelegatePlacementInfo();
            if (delegate != null) {
                return delegate.optionAdUnit.size() > 0 && delegate.optionAdUnit.get(0).getAdType() == AdsManagerNew.TYPE_INTERSTITIAL;
            }
        }
        return optionAdUnit.size() > 0 && optionAdUnit.get(0).getAdType() == AdsManagerNew.TYPE_INTERSTITIAL;
    }

    /**
     * An empty or null platform gives an empty list, not null. Every ad unit's adUnitPlatform must
     * be non-null.
     */
    public ArrayList<AbsAd> getOptionAdUnitsByPlatform(String platform) {
        ArrayList<AbsAd> matchAdUnits = new ArrayList<>();

        if(TextUtils.isEmpty(platform)) {
            return matchAdUnits;
        }

        for(AbsAd ad : optionAdUnit) {
            if(ad.adUnitPlatform.equals(platform)) {
                matchAdUnits.add(ad);
            }
        }
        return matchAdUnits;
    }

    /**
     * Returns this when no delegate key is set. Otherwise returns null when no loaded placement
     * has that key.
     */
    public AdPlacementInfo getDelegatePlacementInfo() {
        if (TextUtils.isEmpty(delegatePlacementKey)) {
            return this;
        }
        return AdsConfig.getInstance().getAdPositionInfo(delegatePlacementKey);
    }

    public int getActionBgResId() {
        if (TextUtils.isEmpty(actionButtonBgColor)) {
            return -1;
        }
        return -1;
    }
}
