/*
 * Network state checks built on the active NetworkInfo. A null context, a missing service or no
 * active network makes every check return false.
 */
package com.gardenor.afast.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state from ConnectivityManager's active network.
 */
public class NetUtil {

    private NetUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * isAvailable means a connection could be made, which is weaker than checkNet's isConnected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isWIFIConnection(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True only when the active network is connected and is of the Wi-Fi type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean checkNet(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }
}
