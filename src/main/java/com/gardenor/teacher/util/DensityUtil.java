/*
 * Mixed app helpers: dp-to-px conversion on the system display density, a check for writable
 * external storage, opening an address in WebViewActivity, plain-text clipboard copy, and
 * sign-out. clearLoginInfo undoes what the login stores, clearing the GlobalState fields and the
 * PREFS_USER file, then posts an EventBus Payload.
 */
package com.gardenor.teacher.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;

import com.gardenor.afast.application.AfastApplication;
import com.gardenor.teacher.biz.account.ui.LoginGuideActivity;
import com.gardenor.teacher.biz.web.WebViewActivity;
import com.gardenor.teacher.config.GlobalState;
import com.gardenor.teacher.model.base.Payload;

import org.greenrobot.eventbus.EventBus;

public class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp to px at the display's density.
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds half up for positive values. For example, 1 dp at
        // density 1.5 gives 1.5 + 0.5 = 2 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same result as dp2px.
     */
    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static boolean canWriteExternalStorage(Context context) {
        // Both conditions are required: the write permission must be granted and the storage must
        // be mounted.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Opens the web screen on the address.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.KEY_CONTENT, url);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Forgets the signed-in teacher and tells the timetable, which opens the login guide.
     */
    public static void clearLoginInfo() {
        GlobalState.userId = null;
        GlobalState.userName = null;
        GlobalState.userAvatar = null;
        SharedPreferences sp = AfastApplication.getApplication()
                .getSharedPreferences(LoginGuideActivity.PREFS_USER, Context.MODE_PRIVATE);
        // clear removes every key in the file, not only the three user keys, and apply writes the
        // change in the background.
        sp.edit().clear().apply();
        // The event is posted after the state is cleared, so subscribers already see no teacher.
        EventBus.getDefault().post(new Payload(1));
    }
}
