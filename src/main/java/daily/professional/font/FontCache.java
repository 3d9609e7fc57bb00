/*
 * Loads typefaces from assets once per path and reuses them. The lock on the shared map makes
 * concurrent first requests create a single instance.
 */
package daily.professional.font;

import android.graphics.Typeface;

import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;

import java.util.HashMap;
import java.util.Map;

public class FontCache {

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    private static Typeface loadTypeface(String path) {
        try {
            synchronized (typefaces) {
                if (!typefaces.containsKey(path)) {
                    Typeface typeface = Typeface.createFromAsset(App.appContext.getAssets(), path);
                    typefaces.put(path, typeface);
                }
                return typefaces.get(path);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static Typeface getRobotoMedium() {
        return loadTypeface("fonts/Roboto-Medium.ttf");
    }
}
