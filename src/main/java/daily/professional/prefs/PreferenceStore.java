/*
 * Static wrapper around the app's default SharedPreferences that reads values directly and writes
 * each put or remove straight away. getPrefs loads the preferences lazily and caches them. If a
 * reload yields a different instance, it moves registered change listeners from the old instance
 * to the new one. Writes share one static editor: getEditor creates it on demand and commitEdits
 * saves and clears it, so each put method calls the two in that order.
 */
package daily.professional.prefs;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;

import java.util.Iterator;
import java.util.WeakHashMap;

public class PreferenceStore {

    private static final String TAG = "a";

    /**
     * Cached preferences instance; it is reloaded only while shouldReload is true or nothing is
     * cached yet.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    /**
     * Starts true so the first getPrefs call loads the preferences; getPrefs then sets it to
     * false.
     */
    private static boolean shouldReload = true;
    /**
     * commitEdits writes only while this is zero or below, and it is never changed in this class.
     */
    private static int pendingEdits;
    /**
     * The weak keys let a listener be dropped once nothing else holds it, so this map does not
     * keep listeners alive.
     */
    private static WeakHashMap<SharedPreferences.OnSharedPreferenceChangeListener, Void> changeListeners = new WeakHashMap();


    /**
     * Reuses the pending editor until commitEdits saves and clears it, so several edits made
     * before a commit land in one write.
     */
    private static SharedPreferences.Editor getEditor(SharedPreferences prefs) {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static String getString(String key) {
        return getPrefs().getString(key, null);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        getEditor(getPrefs()).putInt(key, value);
        // The change goes to disk only through this call; without it the edit stays in the shared
        // editor.
        commitEdits();
        Log.d(TAG, key + " = (int) " + value);
    }

    public static void putLong(String key, long value) {
        getEditor(getPrefs()).putLong(key, value);
        commitEdits();
        Log.d(TAG, key + " = (long) " + value);
    }

    public static void putString(String key, String value) {
        getEditor(getPrefs()).putString(key, value);
        commitEdits();
        Log.d(TAG, key + " = (string) " + value);
    }

    public static void putBoolean(String key, boolean value) {
        getEditor(getPrefs()).putBoolean(key, value);
        commitEdits();
        Log.d(TAG, key + " = (bool) " + value);
    }

    public static boolean contains(String key) {
        return getPrefs().contains(key);
    }

    public static void remove(String key) {
        getEditor(getPrefs()).remove(key);
        commitEdits();
        Log.d(TAG, key + " removed");
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private synchronized static void commitEdits() {
        // Nothing is written when no editor exists, for example when commitEdits runs twice in a
        // row.
        if (pendingEdits <= 0 && editor != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // apply() writes asynchronously on GINGERBREAD and later; older devices fall back
                // to a blocking commit().
                editor.apply();
            }
            else {
                editor.commit();
            }
            // Clearing the editor makes the next put start a fresh edit rather than re-saving this
            // one.
            editor = null;
        }
    }

    private synchronized static SharedPreferences getPrefs() {
        SharedPreferences p;
        if (!shouldReload && prefs != null) {
            p = prefs;
        }
        else {
            p = PreferenceManager.getDefaultSharedPreferences(App.appContext);
            shouldReload = false;
            // Listeners are moved only when a previous instance existed and the reload returned a
            // different object; otherwise they stay registered where they are.
            if (prefs != null && p != prefs && changeListeners.size() > 0) {
                Iterator iterator = changeListeners.keySet().iterator();

                while (iterator.hasNext()) {
                    SharedPreferences.OnSharedPreferenceChangeListener listener = (SharedPreferences.OnSharedPreferenceChangeListener) iterator.next();
                    prefs.unregisterOnSharedPreferenceChangeListener(listener);
                    p.registerOnSharedPreferenceChangeListener(listener);
                }
            }

            prefs = p;
        }

        return p;
    }
}
