/*
 * Gson target for a daily horoscope response. Each field is filled from the JSON key named in its
 * SerializedName and stays null when that key is absent.
 */
package com.fendatra.tarot.main.home.data.bean;

import com.google.gson.annotations.SerializedName;

public class HoroscopeDataDaily {
    @SerializedName("dateString")
    public String dateString;
    @SerializedName("horoscopeName")
    public String horoscopeName;
    @SerializedName("content")
    public String content;

    /**
     * Only dateString and horoscopeName appear in the output; content is not printed.
     */
    @Override
    public String toString() {
        return "HoroscopeDataDaily {" +
                "dateString=" + dateString +
                ", horoscopeName=" + horoscopeName +
                ", " +
                '}';
    }
}
