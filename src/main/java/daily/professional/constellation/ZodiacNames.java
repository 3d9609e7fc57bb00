/*
 * Static sign-name tables indexed by sign key, aries at 0 through pisces at 11, matching
 * HoroscopeAttrModel's constants. It also exposes two tarot settings taken from AppConfig.
 */
package daily.professional.constellation;

import com.fendatra.tarot.AppConfig;

public class ZodiacNames {
    /**
     * getNameEnglish indexes this array directly, so it must keep twelve lowercase entries in this
     * order.
     */
    public static final String[] englishNames = new String[] {
        "aries",
        "taurus",
        "gemini",
        "cancer",
        "leo",
        "virgo",
        "libra",
        "scorpio",
        "sagittarius",
        "capricorn",
        "aquarius",
        "pisces"
    };
    /**
     * Uses the same order as englishNames, so index 3 is the cancer entry in both arrays.
     */
    public static final String[] japaneseNames = {
            "牡羊座",
            "牡牛座",
            "双子座",
            "蟹座",
            "獅子座",
            "乙女座",
            "天秤座",
            "蠍座",
            "射手座",
            "山羊座",
            "水瓶座",
            "魚座"
    };

    /**
     * Deprecated aliases that take their values from AppConfig.TAROT_GROUP and
     * AppConfig.TAROT_TAG.
     */
    @Deprecated
    public static final String legacyTarotGroup = AppConfig.TAROT_GROUP;
    @Deprecated
    public static final String legacyTarotTag = AppConfig.TAROT_TAG;
}
