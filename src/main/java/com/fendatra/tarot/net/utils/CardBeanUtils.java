/*
 * Finds a card by id inside a card array, and holds public string constants for card ids.
 */
package com.fendatra.tarot.net.utils;

import android.text.TextUtils;

import com.fendatra.tarot.net.bean.model.CardItemEntity;

public class CardBeanUtils {

    static final String TAG = "CardBeanUtils";

    public static final String ID_TODAY_FORECAST = "todayForecast";
    public static final String ID_TODAY_WEALTH = "todayWealth";
    public static final String ID_TODAY_CAREER = "todayCareer";
    public static final String ID_TODAY_LOVE = "todayLove";
    public static final String ID_TODAY_HEALTH = "todayHealth";
    public static final String ID_TODAY_MARRIAGE = "todayMarriage";
    public static final String ID_TODAY_FAMILY = "todayFamily";
    public static final String ID_TODAY_MATCH = "bestPartner";
    public static final String ID_RATE = "rate";

    /**
     * Returns the first entry whose id equals the given id, or null when beans is null or nothing
     * matches. An empty or null id throws before the array is examined, and a null element in
     * beans throws NullPointerException at bean.id.
     */
    public static CardItemEntity getCardEntity(String id, CardItemEntity[] beans) throws RuntimeException {
        if (TextUtils.isEmpty(id)) {
            throw new RuntimeException(new NoSuchMethodError("How to get card with empty id?"));
        }
        if (beans == null) return null;
        for (CardItemEntity bean : beans) {
            if (id.equals(bean.id)) {
                return bean;
            }
        }
        return null;
    }

    private static final String ITEM_SHOW_INDEX = "item_show_index";

}
