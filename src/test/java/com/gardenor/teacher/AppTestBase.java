package com.gardenor.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.gardenor.afast.activity.ActivityManager;
import com.gardenor.backend.BackendServer;
import com.gardenor.teacher.common.config.ServerUrl;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * Runs the app against the backend stand-in, pointed at it through the app's own setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // The relative path is resolved against the working directory the tests run in.
        backend = new BackendServer(new File("stubs/backend/data.json"));
        ServerUrl.saveServerUrl(RuntimeEnvironment.getApplication(), backend.start(0));
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Screens left open by a test must not hear the next test's events.
        if (ActivityManager.mActivityStack != null) {
            for (Activity activity : ActivityManager.mActivityStack) {
                if (EventBus.getDefault().isRegistered(activity)) {
                    EventBus.getDefault().unregister(activity);
                }
            }
            // Cleared here because the stack is static and would carry screens into the next test.
            ActivityManager.mActivityStack.clear();
        }
    }

    /**
     * Moves the clock 10 ms and runs the main looper's due tasks, a bounded number of them: a
     * scroller that posts itself again until its time is up would keep idle() busy forever. Each
     * frame a running animation asks for moves Robolectric's clock one frame (15 ms), so the step
     * ends after one such frame; otherwise a looping animation would carry the clock seconds on.
     */
    public static void step() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        long end = SystemClock.uptimeMillis() + 15;
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 200 && !looper.isIdle() && SystemClock.uptimeMillis() <= end; i++) {
            looper.runOneTask();
        }
    }

    /** Runs the app for the given time on its clock. */
    public static void run(long millis) {
        // Each step moves the clock at least 10 ms, so run(100) ends after about ten steps.
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            step();
        }
    }

    /** Lets background work (OkHttp, Picasso, Lottie) finish and the main looper run it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 300 rounds of a 10 ms step and a 20 ms sleep: about 3 s of app time and at least 6 s of
        // real time before giving up.
        for (int i = 0; i < 300; i++) {
            step();
            if (condition.call()) {
                return;
            }
            // Background threads need real time; moving the app clock does not make them progress.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * A fixed 30 steps with no condition, for checks that something did not happen.
     */
    public static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            step();
            Thread.sleep(20);
        }
    }

    /** The first view in the tree below root that passes the test, or null. */
    public static View find(View root, Predicate<View> test) {
        // The root itself is tested first, then children depth first in order.
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Makes the given network the active one (null: offline) and returns the one before. */
    public static NetworkInfo setNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }

    /** Starts the activity that the given one asked for, as Android would, or returns null. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        // Taking the next started intent removes it, so a second call sees the one after.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // Fails if the app asked for a different screen than expected.
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        return controller.get();
    }
}
