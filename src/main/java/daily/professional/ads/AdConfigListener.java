/*
 * Callback pair reporting whether loading the ad configuration succeeded or failed.
 */
package daily.professional.ads;

public interface AdConfigListener {
    public void onAdConfigLoaded();
    public void onAdConfigLoadFailed();
}
