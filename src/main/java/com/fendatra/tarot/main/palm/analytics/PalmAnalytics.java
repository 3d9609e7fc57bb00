/*
 * Maps palm-reading type codes 0 to 4 to analytics labels and reports that the fortune detail page
 * was shown. Both lookups use the same code order, and each returns null for any code outside 0 to
 * 4, so such a code is logged with a null label.
 */
package com.fendatra.tarot.main.palm.analytics;

import com.minovex.common.analyze.Analyze;

public class PalmAnalytics {
    public static void trackFortuneShow(String line) {
        // The line argument is sent as the event's value, under a fixed category and action.
        Analyze.trackUI("horoscope_fortune", "a1_page_tddetailfortune_show", line);
    }

    public static String getCategoryName(int type) {
        switch (type) {
            case 0:
                return "liferevealing";
            case 1:
                return "love";
            case 2:
                return "life";
            case 3:
                return "fate";
            case 4:
                return "head";
        }
        return null;
    }

    public static String getLineName(int type) {
        switch (type){
            case 0:
                return "life_revealing";
            case 1:
                return "love_line";
            case 2:
                return "life_line";
            case 3:
                return "fate_line";
            case 4:
                return "head_line";
        }
        return null;
    }
}
