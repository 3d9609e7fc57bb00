/*
 * Tracks how many of the app's activities are started, as lifecycle callbacks registered on the
 * Application. Each start adds one and each stop takes one away; the other lifecycle events are
 * ignored.
 */
package daily.professional.notification;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities: a count above 0 means the app is in front.
 */
public class ActivityCounter implements Application.ActivityLifecycleCallbacks {

    /**
     * Changed by the start and stop callbacks; setCount lets a caller seed or reset it.
     */
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        count++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Kept at 0 or above, for example when the counter is registered while an activity is
        // already started and that activity stops before any new start.
        if (count > 0) {
            count--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
