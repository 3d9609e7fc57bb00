/*
 * Gson model for one card entry, holding its id, display texts, image, category, deep link and a
 * no-data flag. Its untyped data field is turned into ints on request by tryGetDataIntArray.
 */
package com.fendatra.tarot.net.bean.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CardItemEntity {

    @SerializedName("dateString")
    public String dateString;

    @SerializedName("dateStringHuman")
    public String dateStringHuman;

    @SerializedName("id")
    public String id;

    /**
     * Left untyped, so Gson fills it with whatever the JSON holds; a JSON array arrives as an
     * ArrayList whose numbers are Double.
     */
    @SerializedName("data")
    public Object data;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("image")
    public String image;

    @SerializedName("category")
    public String category;

    @SerializedName("deepLink")
    public String deepLink;

    @SerializedName("noData")
    public boolean noData;

    public CardItemEntity() {
    }

    /**
     * An int[] is returned as is, and a list is converted element by element, truncating
     * fractions, so [3.0, 7.9] gives {3, 7} and an empty list gives a zero-length array. It
     * returns null when data is null or of another type.
     */
    public int[] tryGetDataIntArray() {
        if (data instanceof int[]) {
            try {
                return (int[]) data;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (data instanceof ArrayList) {
            try {
                int size = ((ArrayList) data).size();
                int[] ret = new int[size];
                for (int i = 0; i < size; i++) {
                    Object o = ((ArrayList) data).get(i);
                    if (o instanceof Double) {
                        ret[i] = ((Double) o).intValue();
                    } else if (o instanceof Integer) {
                        ret[i] = (Integer) o;
                    } else if (o instanceof Float) {
                        ret[i] = ((Float) o).intValue();
                    } else {
                        // One element of any other type, such as a String or null, drops the whole
                        // conversion rather than leaving a gap.
                        return null;
                    }
                }
                return ret;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
