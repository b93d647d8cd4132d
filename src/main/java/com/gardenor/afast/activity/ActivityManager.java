package com.gardenor.afast.activity;

import android.app.Activity;

import com.gardenor.afast.log.Logger;

import java.util.Stack;

/**
 * Tracks live activities in creation order; the most recently pushed one is treated as the top.
 */
public class ActivityManager {
    public static Stack<Activity> mActivityStack;
    private static ActivityManager mInstance = null;

    private ActivityManager() {
    }

    /**
     * 单例模式中获取唯一的ActivityManager实例
     * @return
     */
    public static ActivityManager getScreenManager() {
        // Not synchronized, so this assumes calls come from the main thread.
        if (mInstance == null)
            mInstance = new ActivityManager();
        return mInstance;
    }

    /**
     * 将指定Activity移出栈
     * @param activity
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            Logger.e("ActivityManager", "出栈activity名字-->" + activity.getClass().getSimpleName());
            // Removes by identity wherever the activity sits, not only from the top.
            mActivityStack.remove(activity);
        }
    }

    /**
     * 获得当前栈顶Activity
     * @return
     */
    public Activity currentActivity() {
        // Returns null both before the first push creates the stack and when it is empty.
        if (null != mActivityStack && !mActivityStack.empty()) {
            return mActivityStack.lastElement();
        }
        return null;
    }

    /**
     * 入栈
     * @param activity
     */
    public void pushActivity(Activity activity) {
        Logger.e("pushActivity---------");
        // The stack is created lazily here, so pop methods called before any push see a null
        // stack.
        if (mActivityStack == null) {
            mActivityStack = new Stack<>();
        }
        // Skips duplicates so one activity is never listed twice.
        if (!mActivityStack.contains(activity)) {
            mActivityStack.add(activity);
        }
        Logger.e("ActivityManager", "堆栈数目----" + mActivityStack.size());
    }

    /**
     * 退出栈中所有Activity
     */
    public void popAllActivities() {
        // Each pass finishes the top activity and removes it, so the loop ends once the stack
        // drains.
        while (!mActivityStack.isEmpty()) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            activity.finish();
            popActivity(activity);
        }
    }

    /**
     * Finishes every activity whose simple class name differs from className; matching ones stay
     * on the stack.
     */
    public void popAllActivities(String className) {
        if (!mActivityStack.isEmpty()) {
            // Once the top matches it stays, and the entry below it is taken; at i == 0 the top
            // itself is taken, so the bottom entry is finished too when nothing matches.
            for (int i = mActivityStack.size() - 1; i >= 0; i--) {
                Activity activity;
                if (i > 0 && mActivityStack.lastElement().getClass().getSimpleName().equals(className)) {
                    activity = mActivityStack.get(i - 1);
                } else {
                    activity = mActivityStack.lastElement();
                }
                Logger.e("popAllActivities---" + (activity.getClass().getSimpleName().equals(className)) + "," + mActivityStack.size());
                if (activity == null) {
                    break;
                }
                if (!activity.getClass().getSimpleName().equals(className)) {
                    activity.finish();
                    popActivity(activity);
                }
            }
        }
        // The stack is empty when nothing matched, so its ends are read only when it is not.
        Logger.e("popAllActivities after ---" + mActivityStack.size() + (mActivityStack.isEmpty() ? "" : "," + mActivityStack.lastElement() + "," + mActivityStack.firstElement()));
    }
}
