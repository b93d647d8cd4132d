/*
 * SharedPreferences access by file name through the application object, so callers need no Context
 * of their own.
 */
package com.gardenor.afast.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardenor.afast.application.AfastApplication;

/**
 * SharedPreferences through the application, for callers that hold no Context.
 */
public class SharedPreferenceUtil {

    private SharedPreferenceUtil() {
    }

    private static SharedPreferences sp(String fileName) {
        // This needs AfastApplication.getApplication() to be set, so it must not be called before
        // the application has been created.
        return AfastApplication.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanValueFromSP(String fileName, String key, boolean defValue) {
        return sp(fileName).getBoolean(key, defValue);
    }

    public static void setBooleanDataIntoSP(String fileName, String key, boolean value) {
        // apply keeps the new value in memory at once and writes the file in the background.
        sp(fileName).edit().putBoolean(key, value).apply();
    }
}
