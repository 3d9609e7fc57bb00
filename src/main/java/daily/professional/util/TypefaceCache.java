/*
 * Caches Typefaces loaded from assets by path, so each font file is read only once per process.
 */
package daily.professional.util;

import android.graphics.Typeface;

import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {

    private static final Map<String,Typeface> cache = new HashMap<>();

    private static Typeface loadTypeface(String path) {
        try {
            // Locking the map makes concurrent first requests for one path create the Typeface
            // only once.
            synchronized (cache) {
                if (!cache.containsKey(path)) {
                    Typeface tf = Typeface.createFromAsset(App.appContext.getAssets(), path);
                    cache.put(path, tf);
                }
                return cache.get(path);
            }
        }catch (Exception e){
            // A failed load returns null and caches nothing, so the next call for that path tries
            // again.
            return null;
        }
    }

    public static Typeface getRobotoMedium() {
        return loadTypeface("fonts/Roboto-Medium.ttf");
    }
}
