/*
 * Static helpers for the call feature. They compare sign positions in ZodiacData.SIGN_NAMES and
 * test whether a collection is empty. They also read the content field from daily, weekly or
 * monthly JSON, parse JSON into a list of cards and pick out a card by its id. The JSON helpers
 * parse through JsonUtils; only parseCardList catches parse errors.
 */
package call.feature;

import com.common.log.Logger;
import com.galmelia.constants.ZodiacData;
import com.fendatra.tarot.main.home.data.bean.HoroscopeDataDaily;
import com.fendatra.tarot.net.bean.model.CardEntityBean;
import com.fendatra.tarot.net.bean.model.CardItemEntity;

import daily.professional.util.JsonUtils;
import daily.professional.util.StringUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CallUtils {

    /**
     * Returns the signed difference of the two positions in ZodiacData.SIGN_NAMES. For example,
     * positions 5 and 2 give 3, and positions 2 and 5 give -3. Names match case-sensitively, and a
     * name that is not found counts as position -1.
     */
    public static int horoscopeDistance(String horoscopeFir, String horoscopeSec) {
        // One pass over SIGN_NAMES sets both positions; if a name occurs more than once, the last
        // match wins.
        int pos1 = -1, pos2 = -1;
        for (int i = 0, count = ZodiacData.SIGN_NAMES.length; i < count; i++) {
            if (ZodiacData.SIGN_NAMES[i].equals(horoscopeFir)) {
                pos1 = i;
            }
            if (ZodiacData.SIGN_NAMES[i].equals(horoscopeSec)) {
                pos2 = i;
            }
        }
        return pos1 - pos2;
    }


    /**
     * A null collection counts as empty, as does one of size 0.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.size() < 1;
    }


    /**
     * Blank or null input gives a single space, not null. The weekly and monthly versions behave
     * the same way and also parse into HoroscopeDataDaily.
     */
    public static String getDailyContent(String json) {
        if (StringUtils.isBlankOrNull(json)) {
            return " ";
        }
        return JsonUtils.fromJson(json, HoroscopeDataDaily.class).content;
    }


    public static String getWeeklyContent(String json) {
        if (StringUtils.isBlankOrNull(json)) {
            return " ";
        }
        return JsonUtils.fromJson(json, HoroscopeDataDaily.class).content;
    }


    public static String getMonthlyContent(String json) {
        if (StringUtils.isBlankOrNull(json)) {
            return " ";
        }
        return JsonUtils.fromJson(json, HoroscopeDataDaily.class).content;
    }


    /**
     * Returns null both for blank input and when parsing throws; the exception is logged, not
     * rethrown.
     */
    public static List<CardItemEntity> parseCardList(String json) {
        if (StringUtils.isBlankOrNull(json)) {
            return null;
        }
        List<CardItemEntity> cards = null;
        try {
            final CardEntityBean response = JsonUtils.fromJson(json, CardEntityBean.class);
            // Arrays.asList gives a fixed-size list backed by the parsed array, so adding or
            // removing elements throws.
            cards = Arrays.asList(response.cardList);
        } catch (Exception e) {
            Logger.error("FeatureCallUtils", "parseCardList exception:" + e.getMessage());
        }
        return cards;
    }


    /**
     * Returns the first card whose id equals "todayLove" ignoring case. The other find methods
     * differ only in the id they match.
     */
    public static CardItemEntity findTodayLove(List<CardItemEntity> list) {
        if (list == null || list.size() < 1) {
            return null;
        }
        for (CardItemEntity entity : list) {
            if ("todayLove".equalsIgnoreCase(entity.id)) {
                return entity;
            }
        }
        return null;
    }


    public static CardItemEntity findTodayCareer(List<CardItemEntity> list) {
        if (list == null || list.size() < 1) {
            return null;
        }
        for (CardItemEntity entity : list) {
            if ("todayCareer".equalsIgnoreCase(entity.id)) {
                return entity;
            }
        }
        return null;
    }


    public static CardItemEntity findTodayHealth(List<CardItemEntity> list) {
        if (list == null || list.size() < 1) {
            return null;
        }
        for (CardItemEntity entity : list) {
            if ("todayHealth".equalsIgnoreCase(entity.id)) {
                return entity;
            }
        }
        return null;
    }


    public static CardItemEntity findTodayFamily(List<CardItemEntity> list) {
        if (list == null || list.size() < 1) {
            return null;
        }
        for (CardItemEntity entity : list) {
            if ("todayFamily".equalsIgnoreCase(entity.id)) {
                return entity;
            }
        }
        return null;
    }


    public static CardItemEntity findTodayMarriage(List<CardItemEntity> list) {
        if (list == null || list.size() < 1) {
            return null;
        }
        for (CardItemEntity entity : list) {
            if ("todayMarriage".equalsIgnoreCase(entity.id)) {
                return entity;
            }
        }
        return null;
    }


}
