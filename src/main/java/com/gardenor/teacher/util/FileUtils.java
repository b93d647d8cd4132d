package com.gardenor.teacher.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    private FileUtils() {
    }

    /**
     * Writes the text into the app's files folder under the given name, replacing what was there.
     */
    public static boolean writeFile(Context context, String name, String text) {
        // MODE_PRIVATE truncates an existing file of that name, so the new text replaces it rather
        // than being appended.
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            // String.valueOf turns a null text into the four characters "null" instead of
            // throwing.
            out.write(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogUtils.logError("FileUtils", "write " + name + " failed: " + e);
            return false;
        }
    }
}
