/*
 * App-wide ad settings that AdsConfig.updateGlobalConfig copies into the singleton; the fields are
 * package-private, so only this package reads them. notShowAdFirstInstall starts true and
 * testNoAdPercentage starts at 0 unless something assigns them.
 */
package daily.professional.ads.config;

public class JGlobalAdsConfig {
    int interAdShowDuration;
    int smsAdShowDuration;
    int testNoAdPercentage = 0;
    String actionButtonBackground;
    int backgroundAdLoadDuration;
    int splashAdWaitTime;
    String interAdSequence;
    boolean notShowAdFirstInstall = true;


    @Override
    public String toString() {
        return "JGlobalAdsConfig{" +
                "interAdShowDuration=" + interAdShowDuration +
                ", smsAdShowDuration=" + smsAdShowDuration +
                ", splashAdWaitTime=" + splashAdWaitTime +
                ", interAdSequence=" + interAdSequence +
                ", notShowAdFirstInstall=" + notShowAdFirstInstall +
                '}';
    }
}
