/*
 * Card list payload: Gson maps the JSON key currentDate onto dateString, next to a timestamp and
 * the card array.
 */
package com.fendatra.tarot.net.bean.model;

import com.google.gson.annotations.SerializedName;

public class CardEntityBean {

    @SerializedName("currentDate")
    public String dateString;

    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("cardList")
    public CardItemEntity[] cardList;

}
