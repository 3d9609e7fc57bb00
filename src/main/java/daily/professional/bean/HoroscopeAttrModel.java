/*
 * Central lookup from an int sign key (0 to 11) to that sign's names, resource ids and date range.
 * Each enum constant builds its own SparseArray of the nested HoroscopeAttr records in its
 * constructor, at class initialization. Getters first pass the key through keyRange and return "",
 * -1 or similar defaults outside it. String resources are resolved through App.appContext.
 * getHoroKey goes the other way, turning an id string back into a key by scanning every sign
 * through getNameId. The static import binds RES_ID names to the nested class, not to the
 * top-level HoroscopeAttr.
 */
package daily.professional.bean;

import static daily.professional.bean.HoroscopeAttrModel.HoroscopeAttr.*;

import android.util.SparseArray;

import com.horoscope.zodiac.astrology.pro.R;

import com.galmelia.constants.ZodiacData;

import daily.professional.constellation.ZodiacNames;
import daily.professional.horoscope.astrology.zodiac.daily.professional.free.App;

/**
 * Both constants run the private constructor, so INSTANCE and DataHelper each hold a separate map
 * with the same contents.
 */
public enum HoroscopeAttrModel {
    INSTANCE,
    DataHelper;

    /**
     * Sign keys index mHoroAttrs and the name arrays in ZodiacNames and ZodiacData, so all three
     * must keep this order.
     */
    public static final int ARIES = 0;
    public static final int TAURUS = 1;
    public static final int GEMINI = 2;
    public static final int CANCER = 3;
    public static final int LEO = 4;
    public static final int VIRGO = 5;
    public static final int LIBRA = 6;
    public static final int SCORPIO = 7;
    public static final int SAGITTARIUS = 8;
    public static final int CAPRICORN = 9;
    public static final int AQUARIUS = 10;
    public static final int PISCES = 11;
    /**
     * ZODIAC_NONE equals ZODIAC_COUNT, so keyRange rejects it and every getter returns its default
     * for key 12, even though the map holds an entry there.
     */
    public static final int ZODIAC_NONE = 12;
    public static final int ZODIAC_COUNT = 12;
    public static final int DO_NOT_USE_CUSTOME_THEME = -101;

    /**
     * Maps a sign key to its attributes; keys 0 through 12 are filled.
     */
    private SparseArray<HoroscopeAttr> mHoroAttrs;

    private HoroscopeAttrModel() {
        // getHoroAttrsBySkin just returns the default set, so both constants end up with identical
        // data.
        mHoroAttrs = getHoroAttrsBySkin();
    }

    /**
     * Accepts only 0 through 11; for example 11 passes, while 12 and -1 fail.
     */
    public boolean keyRange(int key) {
        return key >= 0 && key < ZODIAC_COUNT;
    }

    /**
     * Returns the localized display name from the RES_ID_NAME string resource, or "" for a key
     * outside the range.
     */
    public String getTitle(int key) {
        String title = "";
        if (keyRange(key)) {
            int id = mHoroAttrs.get(key).getNameResID();
            // An id of -1 is treated as no resource and leaves the title empty.
            if (id != -1) {
                title = App.appContext.getString(id);
            }
        }
        return title;
    }

    /**
     * Reads the fixed lowercase array, so the result does not follow the device locale.
     */
    public String getNameEnglish(int key) {
        return keyRange(key) ? ZodiacNames.englishNames[key] : "";
    }

    /**
     * Indexes ZodiacData.SIGN_NAMES directly, which relies on that array using the same sign order
     * as these keys.
     */
    public String getTitleEnglish(int key) {
        return keyRange(key) ? ZodiacData.SIGN_NAMES[key] : "";
    }

    /**
     * Resolves the RES_ID_ID string, which is the value getHoroKey compares tags against.
     */
    public String getNameId(int key) {
        String tag = "";
        if (keyRange(key)) {
            int id = mHoroAttrs.get(key).getHoroId();
            if (id != -1) {
                tag = App.appContext.getString(id);
            }
        }
        return tag;
    }

    /**
     * Returns the same drawable as the zodiac image for every sign, or -1 outside the range.
     */
    public int getThumbImageId(int key) {
        return keyRange(key) ? mHoroAttrs.get(key).getThumbnailId() : -1;
    }

    /**
     * Reverse of getNameId: it loads the id string of each of the twelve signs and compares it
     * case-insensitively with the tag, so a tag that differs only in case still maps to its sign.
     */
    public int getHoroKey(String tag) {
        if (tag == null) {
            // A null tag gives -1, but a tag that matches nothing gives ZODIAC_NONE, so callers
            // see two different "not found" values.
            return -1;
        }
        int horoKey = ZODIAC_NONE;
        // The loop never breaks, so each call reads all twelve string resources, and if two ids
        // matched, the higher index would win.
        for (int i = 0; i < ZODIAC_COUNT; ++ i) {
            String name = getNameId(i);
            // Both sides go through toLowerCase with the default locale, so the comparison depends
            // on the device locale.
            if (name.toLowerCase().equals(tag.toLowerCase())) {
                horoKey = i;
            }
        }
        return horoKey;
    }

    /**
     * Dates are month/day strings such as "3/21", returned as stored; out-of-range keys give "".
     */
    public String getBeginDate(int key) {
        return keyRange(key) ? mHoroAttrs.get(key).getBeginDate() : "";
    }

    public String getEndDate(int key) {
        return keyRange(key) ? mHoroAttrs.get(key).getEndDate() : "";
    }

    /**
     * Returns -1 for a key outside 0 to 11, so callers should check before using it as a drawable
     * id.
     */
    public int getExitRateDrawableId(int key) {
        return keyRange(key) ? mHoroAttrs.get(key).getExitRateIcId() : -1;
    }

    public int getExitPinkRateDrawableId(int key) {
        return keyRange(key) ? mHoroAttrs.get(key).getExitRatePinkIcId() : -1;
    }

    /**
     * Per-sign record of resource ids, keyed by the RES_ID constants below, plus begin and end
     * date strings. Each getter reads one key from the map passed in.
     */
    public static class HoroscopeAttr {
        /**
         * Keys run from 0 to 15, with 5 skipped; only the keys that createHoroDefaultAttrs puts
         * can be read back with a value.
         */
        public static final int RES_ID_NAME = 0;
        public static final int RES_ID_COLOR = 1;
        public static final int RES_ID_THEME = 2;
        public static final int RES_ID_IC_ATTRACT = 3;
        public static final int RES_ID_IC_THUMBNAIL = 4;
        public static final int RES_ID_WIN_BG_DRAWABLE = 6;
        public static final int RES_ID_WIN_BG_LAYOUT = 7;
        public static final int RES_ID_ZODIAC = 8;
        public static final int RES_ID_ID = 9;
        public static final int RES_ID_IC_EXIT_RATE = 10;
        public static final int RES_ID_IC_PINK_EXIT_RATE_ = 11;
        public static final int RES_ID_IC_COLOR = 12;
        public static final int RES_ID_TM_CARD_FORECAST_BG = 13;
        public static final int RES_ID_IC_TAB = 14;
        public static final int RES_ZOIDAC_START_DATE = 15;

        private String mBeginDate = "";
        private String mEndDate = "";
        /**
         * Always replaced by the constructor's map, which is stored by reference.
         */
        private SparseArray<Integer> mResIds = new SparseArray<>();


        /**
         * The date strings are kept exactly as given; nothing is parsed or checked here.
         */
        public HoroscopeAttr (SparseArray<Integer> resIds, String beginDate, String endDate) {
            mBeginDate = beginDate;
            mEndDate = endDate;
            mResIds = resIds;
        }

        public int getZodiacId() {
            return mResIds.get(RES_ID_ZODIAC);
        }

        public int getNameResID() {
            return mResIds.get(RES_ID_NAME);
        }

        public int getHoroId() {
            return mResIds.get(RES_ID_ID);
        }

        public int getIconAttractId() {
            return mResIds.get(RES_ID_IC_ATTRACT);
        }

        public String getBeginDate() {
            return mBeginDate;
        }

        public String getEndDate() {
            return mEndDate;
        }

        public int getDrawableColorId() {
            return mResIds.get(RES_ID_COLOR);
        }

        public int getThumbnailId() {
            return mResIds.get(RES_ID_IC_THUMBNAIL);
        }

        public int getThemeId() {
            return mResIds.get(RES_ID_THEME);
        }

        public int getWinBgDrawableId() {
            return mResIds.get(RES_ID_WIN_BG_DRAWABLE);
        }

        public int getWinBgLayoutId() { return mResIds.get(RES_ID_WIN_BG_LAYOUT);}

        public int getExitRateIcId() {
            return mResIds.get(RES_ID_IC_EXIT_RATE);
        }

        public int getExitRatePinkIcId() {
            return mResIds.get(RES_ID_IC_PINK_EXIT_RATE_);
        }

        public int getIconColorId() {
            return mResIds.get(RES_ID_IC_COLOR);
        }

        public int getResIdTmCardForecastBg() {
            return mResIds.get(RES_ID_TM_CARD_FORECAST_BG);
        }

        public int getResIdIcTab() {
            return mResIds.get(RES_ID_IC_TAB);
        }

        /**
         * Returns a string resource id, not a day number; the caller must resolve it to text.
         */
        public int getZodiacStartDateForNumber() {
            return mResIds.get(RES_ZOIDAC_START_DATE);
        }

    }

    /**
     * Ignores any skin and always returns the default map.
     */
    private SparseArray<HoroscopeAttr> getHoroAttrsBySkin() {
      return createHoroDefaultAttrs();
    }


    /**
     * Each map uses double-brace initialization: an anonymous SparseArray subclass whose
     * initializer block puts the entries. Every entry fills the same eleven keys: name, color,
     * zodiac and thumbnail drawables, exit-rate icon, id string, pink exit-rate icon, color icon,
     * forecast card background, tab icon and start-date string. THEME, IC_ATTRACT and both WIN_BG
     * keys are never put.
     */
    private SparseArray<HoroscopeAttr> createHoroDefaultAttrs() {
        return new SparseArray<HoroscopeAttr>() {
            {
                // Aries at key 0; like every sign, its zodiac and thumbnail keys share one
                // drawable.
                put(ARIES, new HoroscopeAttr(new SparseArray<Integer>(){
                    {
                        put(RES_ID_NAME,R.string.aries);
                        put(RES_ID_COLOR, R.color.aries);
                        put(RES_ID_ZODIAC, R.drawable.z_aries);
                        put(RES_ID_IC_THUMBNAIL, R.drawable.z_aries);
                        put(RES_ID_IC_EXIT_RATE, R.drawable.icon_arie);
                        put(RES_ID_ID,  R.string.aries_id);
                        put(RES_ID_IC_PINK_EXIT_RATE_, R.drawable.icon_pink_arie);
                        put(RES_ID_IC_COLOR, R.drawable.icon_color_aries);
                        put(RES_ID_TM_CARD_FORECAST_BG, R.drawable.bg_card_aries);
                        put(RES_ID_IC_TAB, R.drawable.ic_aries);
                        put(RES_ZOIDAC_START_DATE, R.string.aries_start_date_number);
                    }
                }, "3/21", "4/19"));

                // Taurus at key 1, filled with the same eleven keys in the same order as Aries.
                put(TAURUS, new HoroscopeAttr(new SparseArray<Integer>(){
                    {
                        put(RES_ID_NAME,R.string.taurus);
                        put(RES_ID_COLOR, R.color.taurus);
                        put(RES_ID_ZODIAC, R.drawable.z_taurus);
                        put(RES_ID_IC_THUMBNAIL, R.drawable.z_taurus);
                        put(RES_ID_IC_EXIT_RATE, R.drawable.icon_tau);
                        put(RES_ID_ID,  R.string.taurus_id);
                        put(RES_ID_IC_PINK_EXIT_RATE_, R.drawable.icon_pink_tau);
                        put(RES_ID_IC_COLOR, R.drawable.icon_color_taurus);
                        put(RES_ID_TM_CARD_FORECAST_BG, R.drawable.bg_card_taurus);
                        put(RES_ID_IC_TAB, R.drawable.ic_taurus);
                        put(RES_ZOIDAC_START_DATE, R.string.taurus_start_date_number);
                    }
                }, "4/20", "5/20"));

                put(GEMINI, new HoroscopeAttr(new SparseArray<Integer>(){
                    {
                        put(RES_ID_NAME,R.string.gemini);
                        put(RES_ID_COLOR, R.color.gemini);
                        put(RES_ID_ZODIAC, R.drawable.z_gemini);
                        put(RES_ID_IC_THUMBNAIL, R.drawable.z_gemini);
                        put(RES_ID_IC_EXIT_RATE, R.drawable.icon_gem);
                        put(RES_ID_ID,  R.string.gemini_id);
                        put(RES_ID_IC_PINK_EXIT_RATE_, R.drawable.icon_pink_gem);
                        put(RES_ID_IC_COLOR, R.drawable.icon_color_gemini);
                        put(RES_ID_TM_CARD_FORECAST_BG, R.drawable.bg_card_gemini);
                        put(RES_ID_IC_TAB, R.drawable.ic_gemini);
                        put(RES_ZOIDAC_START_DATE, R.string.gemini_start_date_number);
                    }
                }, "5/21", "6/20"));

                put(CANCER, new HoroscopeAttr(new SparseArray<Integer>(){
                    {
                        put(RES_ID_NAME,R.string.cancer);
                        put(RES_ID_COLOR, R.color.cancer);
                        put(RES_ID_ZODIAC, R.drawable.z_cancer);
                        put(RES_ID_IC_THUMBNAIL, R.drawable.z_cancer);
                        put(RES_ID_IC_EXIT_RATE, R.drawable.icon_can);
                        put(RES_ID_ID,  R.string.cancer_id);
                        put(RES_ID_IC_PINK_EXIT_RATE_, R.drawable.icon_pink_can);
                        put(RES_ID_IC_COLOR, R.drawable.icon_color_cancer);
                        put(RES_ID_TM_CARD_FORECAST_BG, R.drawable.bg_card_cancer);
                        put(RES_ID_IC_TAB, R.drawable.ic_cancer);
                        put(RES_ZOIDAC_START_DATE, R.string.cancer_start_date_number);
                    }
                }, "6/21", "7/22"));

                put(LEO, new HoroscopeAttr(new SparseArray<Integer>(){
                    {
                        put(RES_ID_NAME,R.string.leo);
                        put(RES_ID_COLOR, R.color.leo);
                        put(RES_ID_ZODIAC, R.drawable.z_leo);
                        put(RES_ID_IC_THUMBNAIL, R.drawable.z_leo);
                        put(RES_ID_IC_EXIT_RATE, R.drawable.icon_leo);
                        put(RES_ID_ID,  R.string.leo_id);
                        put(RES_ID_IC_PINK_EXIT_RATE_, R.drawable.icon_pink_leo);
                        put(RES_ID_IC_COLOR, R.drawable.icon_color_leo);
                        put(RES_ID_TM_CARD_FORECAST_BG, R.drawable.bg_card_leo);
                        put(RES_ID_IC_TAB, R.drawable.ic_leo);
                        put(RES_ZOIDAC_START_DATE, R.string.leo_start_date_number);
                    }
                }, "7/23", "8/22"));

                put(VIRGO, new HoroscopeAttr(new SparseArray<Integer>(){
                    {
                        put(RES_ID_NAME,R.string.virgo);
                        put(RES_ID_COLOR, R.color.virgo);
                        put(RES_ID_ZODIAC, R.drawable.z_virgo);
                        put(RES_ID_IC_THUMBNAIL, R.drawable.z_virgo);
                        put(RES_ID_IC_EXIT_RATE, R.drawable.icon_virgo);
                        put(RES_ID_ID,  R.string.virgo_id);
                        put(RES_ID_IC_PINK_EXIT_RATE_, R.drawable.icon_pink_virgo);
                        put(RES_ID_IC_COLOR, R.drawable.icon_color_virgo);
                        put(RES_ID_TM_CARD_FORECAST_BG, R.drawable.bg_card_virgo);
                        put(RES_ID_IC_TAB, R.drawable.ic_virgo);
                        put(RES_ZOIDAC_START_DATE, R.string.virgo_start_date_number);
                    }
                }, "8/23", "9/22"));

                // Libra at key 6; from here on, begin and end months can have two digits, as in
                // "10/22".
                put(LIBRA, new HoroscopeAttr(new SparseArray<Integer>(){
                    {
                        put(RES_ID_NAME,R.string.libra);
                        put(RES_ID_COLOR, R.color.libra);
                        put(RES_ID_ZODIAC, R.drawable.z_libra);
                        put(RES_ID_IC_THUMBNAIL, R.drawable.z_libra);
                        put(RES_ID_IC_EXIT_RATE, R.drawable.icon_lib);
                        put(RES_ID_ID,  R.string.libra_id);
                        put(RES_ID_IC_PINK_EXIT_RATE_, R.drawable.icon_pink_lib);
                        put(RES_ID_IC_COLOR, R.drawable.icon_color_libra);
                        put(RES_ID_TM_CARD_FORECAST_BG, R.drawable.bg_card_libra);
                        put(RES_ID_IC_TAB, R.drawable.ic_libra);
                        put(RES_ZOIDAC_START_DATE, R.string.libra_start_date_number);
                    }
                }, "9/23", "10/22"));

                put(SCORPIO, new HoroscopeAttr(new SparseArray<Integer>(){
                    {
                        put(RES_ID_NAME,R.string.scorpio);
                        put(RES_ID_COLOR, R.color.scorpio);
                        put(RES_ID_ZODIAC, R.drawable.z_scorpio);
                        put(RES_ID_IC_THUMBNAIL, R.drawable.z_scorpio);
                        put(RES_ID_IC_EXIT_RATE, R.drawable.icon_sco);
                        put(RES_ID_ID,  R.string.scorpio_id);
                        put(RES_ID_IC_PINK_EXIT_RATE_, R.drawable.icon_pink_sco);
                        put(RES_ID_IC_COLOR, R.drawable.icon_color_scorpio);
                        put(RES_ID_TM_CARD_FORECAST_BG, R.drawable.bg_card_scorpio);
                        put(RES_ID_IC_TAB, R.drawable.ic_scorpio);
                        put(RES_ZOIDAC_START_DATE, R.string.scorpio_start_date_number);
                    }
                }, "10/23", "11/21"));

                put(SAGITTARIUS, new HoroscopeAttr(new SparseArray<Integer>(){
                    {
                        put(RES_ID_NAME,R.string.sagittarius);
                        put(RES_ID_COLOR, R.color.sagittarius);
                        put(RES_ID_ZODIAC, R.drawable.z_saggitarius);
                        put(RES_ID_IC_THUMBNAIL, R.drawable.z_saggitarius);
                        put(RES_ID_IC_EXIT_RATE, R.drawable.icon_sag);
                        put(RES_ID_ID,  R.string.sagittarius_id);
                        put(RES_ID_IC_PINK_EXIT_RATE_, R.drawable.icon_pink_sag);
                        put(RES_ID_IC_COLOR, R.drawable.icon_color_sagittarius);
                        put(RES_ID_TM_CARD_FORECAST_BG, R.drawable.bg_card_sagittarius);
                        put(RES_ID_IC_TAB, R.drawable.ic_saggitarius);
                        put(RES_ZOIDAC_START_DATE, R.string.sagittarius_start_date_number);
                    }
                }, "11/22", "12/21"));

                put(CAPRICORN, new HoroscopeAttr(new SparseArray<Integer>(){
                    {
                        put(RES_ID_NAME,R.string.capricorn);
                        put(RES_ID_COLOR, R.color.capricorn);
                        put(RES_ID_ZODIAC, R.drawable.z_capricorn);
                        put(RES_ID_IC_THUMBNAIL, R.drawable.z_capricorn);
                        put(RES_ID_IC_EXIT_RATE, R.drawable.icon_cap);
                        put(RES_ID_ID,  R.string.capricorn_id);
                        put(RES_ID_IC_PINK_EXIT_RATE_, R.drawable.icon_pink_cap);
                        put(RES_ID_IC_COLOR, R.drawable.icon_color_carpricorn);
                        put(RES_ID_TM_CARD_FORECAST_BG, R.drawable.bg_card_capricorn);
                        put(RES_ID_IC_TAB, R.drawable.ic_capricorn);
                        put(RES_ZOIDAC_START_DATE, R.string.capricorn_start_date_number);
                    }
                }, "12/22", "1/19"));

                put(AQUARIUS, new HoroscopeAttr(new SparseArray<Integer>(){
                    {
                        put(RES_ID_NAME,R.string.aquarius);
                        put(RES_ID_COLOR, R.color.aquarius);
                        put(RES_ID_ZODIAC, R.drawable.z_aquarius);
                        put(RES_ID_IC_THUMBNAIL, R.drawable.z_aquarius);
                        put(RES_ID_IC_EXIT_RATE, R.drawable.icon_aqua);
                        put(RES_ID_ID,  R.string.aquarius_id);
                        put(RES_ID_IC_PINK_EXIT_RATE_, R.drawable.icon_pink_aqua);
                        put(RES_ID_IC_COLOR, R.drawable.icon_color_aquarius);
                        put(RES_ID_TM_CARD_FORECAST_BG, R.drawable.bg_card_aquarius);
                        put(RES_ID_IC_TAB, R.drawable.ic_aquarius);
                        put(RES_ZOIDAC_START_DATE, R.string.aquarius_start_date_number);
                    }
                }, "1/20", "2/18"));

                // Pisces at key 11 closes the cycle, ending on 3/20, the day before Aries begins.
                put(PISCES, new HoroscopeAttr(new SparseArray<Integer>(){
                    {
                        put(RES_ID_NAME,R.string.pisces);
                        put(RES_ID_COLOR, R.color.pisces);
                        put(RES_ID_ZODIAC, R.drawable.z_pieces);
                        put(RES_ID_IC_THUMBNAIL, R.drawable.z_pieces);
                        put(RES_ID_IC_EXIT_RATE, R.drawable.icon_pis);
                        put(RES_ID_ID,  R.string.pisces_id);
                        put(RES_ID_IC_PINK_EXIT_RATE_, R.drawable.icon_pink_pis);
                        put(RES_ID_IC_COLOR, R.drawable.icon_color_pisces);
                        put(RES_ID_TM_CARD_FORECAST_BG, R.drawable.bg_card_pisces);
                        put(RES_ID_IC_TAB, R.drawable.ic_pieces);
                        put(RES_ZOIDAC_START_DATE, R.string.pisces_start_date_number);
                    }
                }, "2/19", "3/20"));

                // Fallback entry for ZODIAC_NONE. It has its own name, color and id string but
                // reuses the Aries drawables and start date, and it is reached only through
                // mHoroAttrs directly, because keyRange excludes 12.
                put(ZODIAC_NONE, new HoroscopeAttr(new SparseArray<Integer>(){
                    {
                        put(RES_ID_NAME,R.string.zodiac);
                        put(RES_ID_COLOR, R.color.zodiac);
                        put(RES_ID_ZODIAC, R.drawable.z_aries);
                        put(RES_ID_IC_THUMBNAIL, R.drawable.z_aries);
                        put(RES_ID_IC_EXIT_RATE, R.drawable.icon_arie);
                        put(RES_ID_ID,  R.string.zodiac_id);
                        put(RES_ID_IC_PINK_EXIT_RATE_, R.drawable.icon_pink_arie);
                        put(RES_ID_IC_COLOR, R.drawable.icon_color_aries);
                        put(RES_ID_TM_CARD_FORECAST_BG, R.drawable.bg_card_aries);
                        put(RES_ID_IC_TAB, R.drawable.ic_aries);
                        put(RES_ZOIDAC_START_DATE, R.string.aries_start_date_number);
                    }
                }, "01/01", "12/31"));
            }
        };
    }
}
