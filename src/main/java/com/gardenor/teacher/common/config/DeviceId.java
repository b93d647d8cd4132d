/*
 * Returns a per-install identifier, looking first in app preferences, then in a properties file on
 * shared external storage, and creating a random UUID when both are empty. The external file is
 * read and written through PropertyFile, and only when DensityUtil.canWriteExternalStorage allows
 * it.
 */
package com.gardenor.teacher.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.gardenor.teacher.util.DensityUtil;

import java.io.File;
import java.util.UUID;

/**
 * 设备id
 */
public class DeviceId {
    private static final String PREFS_NAME = "config_file";

    private DeviceId() {

    }

    /**
     * Lookup order is preferences, then the file, then a new UUID. A new id goes to preferences
     * via apply, which writes asynchronously, and goes to the file only when the file branch ran.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String deviceId = preferences.getString("deviceId", null);
        PropertyFile propertyFile = null;

        // 缓存中不存在，从配置文件读取.
        if (TextUtils.isEmpty(deviceId) && DensityUtil.canWriteExternalStorage(context)) {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + ".sharedIds";
            File file = new File(filePath);
            // Creates the hidden directory first so that PropertyFile can create the file inside
            // it.
            file.mkdirs();
            file = new File(file, PREFS_NAME + ".txt");
            propertyFile = new PropertyFile(file.getAbsolutePath());
            deviceId = propertyFile.getValue("deviceId");
        }

        // 仍未取到，生成新的id
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("deviceId", deviceId);
            editor.apply();

            // propertyFile is still null when storage was not writable at the first check, so the
            // file is then left untouched.
            if (DensityUtil.canWriteExternalStorage(context) && propertyFile != null) {
                // 写到文件
                propertyFile.setValue("deviceId", deviceId);
                propertyFile.save();
            }
        }

        return deviceId;
    }
}
