/*
 * Stand-in for the push service SDK (com.igexin.sdk), which no registry here serves. There is no
 * push server to report to, so feedback is only logged.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        Log.d("PushManager", "feedback task=" + taskid + " message=" + messageid + " action=" + actionid);
        return true;
    }
}
