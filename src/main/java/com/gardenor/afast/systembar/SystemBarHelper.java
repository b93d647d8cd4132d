package com.gardenor.afast.systembar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar handling for screens that draw under a translucent status bar.
 */
public class SystemBarHelper {

    private SystemBarHelper() {
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the resource is missing, and then the height is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * From API 19 the status bar turns translucent and the content starts under it.
     */
    public static void setAdaptStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= 19) {
            // Requires a window whose content has not been set up yet; the layout must leave room
            // for the status bar itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * A dialog keeps an opaque status bar, so it centres in the area below it.
     */
    public static void setDialogAdapt(Window window) {
        if (Build.VERSION.SDK_INT >= 19) {
            // Clears the flag that the dialog's window may have inherited from the screen's theme.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Dark status bar icons when dark is true, light ones otherwise (API 23 and later).
     */
    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            // Only the light-status-bar bit is changed, so the other system UI flags already set
            // are kept.
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                // LIGHT_STATUS_BAR means a light background, which makes the icons dark.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
