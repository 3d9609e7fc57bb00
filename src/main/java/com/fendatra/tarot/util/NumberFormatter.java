/*
 * Formats a number with grouping separators and no decimals; for example 1234567 becomes
 * "1,234,567" in an English locale.
 */
package com.fendatra.tarot.util;

import java.text.DecimalFormat;

public class NumberFormatter {
    public static String format2(Object obj) {
        DecimalFormat nf = new DecimalFormat("#,###");
        return nf.format(obj);
    }
}
