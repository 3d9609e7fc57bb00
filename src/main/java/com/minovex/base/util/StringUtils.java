/*
 * Null-tolerant emptiness test: null or zero length both count as empty.
 */
package com.minovex.base.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence string) {
        return string == null || string.length() == 0;
    }
}
