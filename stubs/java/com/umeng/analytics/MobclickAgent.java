/*
 * Stand-in for the analytics service's SDK (com.umeng.analytics), which no registry here serves.
 * It records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
