/*
 * Null-tolerant check: null and the zero-length string both count as empty, but whitespace does
 * not.
 */
package com.gardenor.afast.utils;

public class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
