/*
 * Null-tolerant emptiness check: a null collection counts as empty, as does one with no elements.
 */
package com.gardenor.afast.utils;

import java.util.Collection;

public class ArrayUtil {

    private ArrayUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
