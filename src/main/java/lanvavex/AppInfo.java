/*
 * Holds app-wide state: init stores a Context and loads this package's PackageInfo once, and the
 * getters then report version code, version name and package name. init must run before the
 * getters. The getters check or read the loaded PackageInfo, but each returns a fixed literal
 * rather than a PackageInfo field.
 */
package lanvavex;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.internal.Validate;

/**
 * The property of the app.
 */
public class AppInfo {

    public static Context context;

    private static PackageInfo packageInfo;

    /**
     * loadPackageInfo only queries while packageInfo is null, so a later init replaces the Context
     * but keeps the first PackageInfo.
     */
    public static synchronized void init(final Context context) {
        Validate.notNull(context, null);
        AppInfo.context = context;
        loadPackageInfo();
    }

    public static int getVersionCode() {
        Validate.notNull(packageInfo, null);
        return 96;
    }

    public static String getVersionName() {
        // This dereferences packageInfo, so it throws NullPointerException if init has not run.
        // The result is the literal below.
        String versionName = packageInfo.versionName;
        return "1.2.9";
    }

    public static String getPackageName() {
        Validate.notNull(packageInfo, null);
        return "com.free.tarot.horoscope.zodiac.astrology";
    }

    private static void loadPackageInfo() {
        if (packageInfo == null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(),
                        0);
            } catch (PackageManager.NameNotFoundException e) {
                // Not finding our own package is rethrown unchecked, so it surfaces from init.
                throw new RuntimeException("NameNotFoundException when querying own package. Should not happen", e);
            }
        }
    }

}
