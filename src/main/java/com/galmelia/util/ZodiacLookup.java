/*
 * Maps a birthday to a zodiac index by checking each sign's begin and end dates in
 * HoroscopeAttrModel, returning the first sign that matches.
 */
package com.galmelia.util;

import daily.professional.bean.HoroscopeAttrModel;

public class ZodiacLookup {

    /**
     * 根据生日获取对应的星座
     */
    public static int findZodiacIndex(int month, int date) {
        for (int i = 0; i < HoroscopeAttrModel.ZODIAC_COUNT; i++) {
            String data1 = HoroscopeAttrModel.INSTANCE.getBeginDate(i);
            String data2 = HoroscopeAttrModel.INSTANCE.getEndDate(i);

            // Dates are stored as "month/day" strings, split on the slash and parsed as numbers.
            String[] strs1 = data1.split("/");
            String[] strs2 = data2.split("/");

            int month1 = Integer.parseInt(strs1[0]);
            int date1 = Integer.parseInt(strs1[1]);

            int month2 = Integer.parseInt(strs2[0]);
            int date2 = Integer.parseInt(strs2[1]);

            // A date matches when it falls in the begin month on or after the begin day, or in the
            // end month on or before the end day: for a range of 3/21 to 4/19, 4/10 matches by the
            // end test. If no sign matches, -1 is returned.
            if ((month == month1 && date >= date1) || (month == month2 && date <= date2)) {
                return i;
            }
        }
        return -1;
    }
}
