/*
 * Language and country lookups on the JVM default locale.
 */
package daily.professional.util;

import java.util.Locale;

public class LocaleUtils {

    public static String getLanguage() {
        Locale current = Locale.getDefault();
        String language = current.getLanguage();
        // Only Japanese is passed through; every other language, Chinese included, maps to "en".
        if ("ja".equals(language)) {
            return language;
        }
        return "en";
    }

    public static String getCountry() {
        // This can be an empty string when the locale has no country.
        return Locale.getDefault().getCountry();
    }
}
