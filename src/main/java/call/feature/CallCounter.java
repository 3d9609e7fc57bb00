/*
 * Counts calls per day in PreferenceStore under a key built from today's date, so each new day
 * starts again at zero.
 */
package call.feature;

import android.support.annotation.MainThread;

import daily.professional.prefs.PreferenceStore;
import daily.professional.util.DateUtils;

public class CallCounter {

    @MainThread
    public static void recordCall() {
        String dateString = DateUtils.today();
        final String key = dateString + "FeatureCallCounter";
        int count = PreferenceStore.getInt(key, 0);
        PreferenceStore.putInt(key, count + 1);
    }

    @MainThread
    public static int getCallCount() {
        String dateString = DateUtils.today();
        final String key = dateString + "FeatureCallCounter";
        return PreferenceStore.getInt(key, 0);
    }
}
