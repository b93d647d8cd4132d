/*
 * ILogger that writes each message to logcat at error level. String.valueOf turns a null message
 * into the text "null".
 */
package com.gardenor.afast.log;

import android.util.Log;

/**
 * Writes messages to logcat.
 */
public class PrintToLogCatLogger implements ILogger {

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
