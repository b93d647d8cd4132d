/*
 * Stand-in for the activity router library (com.github.mzule.activityrouter), which no registry
 * here serves. The route table is the @Router annotations of the activities in the app's manifest.
 */
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.github.mzule.activityrouter.annotation.Router;

public class Routers {

    private Routers() {
    }

    /**
     * Starts the app's activity whose @Router value is the URL's host; an unknown route starts
     * nothing and returns false.
     */
    public static boolean open(Context context, String url) {
        String route = Uri.parse(url).getHost();
        Class<?> target = find(context, route);
        if (target == null) {
            Log.w("Routers", "no activity for " + url);
            return false;
        }
        Intent intent = new Intent(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private static Class<?> find(Context context, String route) {
        if (route == null) {
            return null;
        }
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities == null) {
                return null;
            }
            for (ActivityInfo info : activities) {
                Class<?> cls = Class.forName(info.name, false, context.getClassLoader());
                Router router = cls.getAnnotation(Router.class);
                if (router != null && route.equals(router.value())) {
                    return cls;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            Log.e("Routers", "route lookup failed", e);
        }
        return null;
    }
}
