/*
 * Plain holder for a description, image, icon and download URLs, a package name and a duration,
 * nested in JAdConfig; AdsConfig.init does not read it, and its only method is toString.
 */
package daily.professional.ads.config;

public class JMinovexAdsConfig {
    public String description;
    public String imageUrl;
    public String packageName;
    public String iconUrl;
    public String downloadUrl;
    public int duration;

    @Override
    public String toString() {
        return "JMinovexAdsConfig{" +
                "packageName=" + packageName +
                ", description='" + description + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", iconUrl=" + iconUrl +
                ", duration=" + duration +
                ", downloadUrl=" + downloadUrl +
                '}';
    }
}
