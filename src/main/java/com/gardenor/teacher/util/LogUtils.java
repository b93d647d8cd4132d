/*
 * Static wrappers over Android's Log at debug and error level; a null message logs as "null".
 */
package com.gardenor.teacher.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
