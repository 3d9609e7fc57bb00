/*
 * Returns the varargs array itself, so callers can build arrays inline.
 */
package com.galmelia.util;

public class ArrayUtils {

    @SafeVarargs
    public static <T> T[] arrayOf(T... elements) {
        return elements;
    }
}
