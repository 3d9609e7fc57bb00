package com.fendatra.tarot.water.homestar.data;

import com.google.gson.annotations.SerializedName;

/**
 * One rated label of a day's horoscope: its star rating and text. id is the index of the text in
 * its source string array, -1 for a default entry.
 */
public class BaseLabelData {

    @SerializedName("id")
    public int id;

    @SerializedName("desc")
    public String desc;

    @SerializedName("star")
    public int star;

    public BaseLabelData(int id) {
        this.id = id;
    }
}
