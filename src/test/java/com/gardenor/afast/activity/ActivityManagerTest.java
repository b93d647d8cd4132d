/*
 * Checks, under Robolectric, the static screen stack in ActivityManager and the application's
 * listener list. The first two tests clear the shared static stack before building activities, so
 * screens left by other tests can't change the counts. They then assert which screens
 * popAllActivities finishes and which one it keeps, matched by simple class name. The third test
 * registers a listener, drives login, logout and exit, and checks that the calls arrive in that
 * order and stop after removal.
 */
package com.gardenor.afast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.gardenor.afast.application.AfastAppListener;
import com.gardenor.afast.application.AfastApplication;
import com.gardenor.teacher.biz.account.ui.LoginGuideActivity;
import com.gardenor.teacher.biz.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** ActivityManager's stack of screens and the application's listeners. */
@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {

    @Test
    public void stackSkipsDuplicatesAndPopAllKeepsTheNamedScreen() {
        ActivityManager manager = ActivityManager.getScreenManager();
        // Dropping the static stack gives each test a fresh one; the later assertions expect
        // pushActivity to start a new stack from null.
        ActivityManager.mActivityStack = null;
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        manager.pushActivity(plain);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        // Only plain and web are pushed here; a count of 3 with guide on top expects the app's own
        // screens to push themselves when created, and web's second push to be skipped.
        manager.pushActivity(web);
        assertEquals(3, ActivityManager.mActivityStack.size());
        assertSame(guide, manager.currentActivity());

        // Every screen whose simple name differs from the given one is expected to be finished and
        // removed, leaving web alone on the stack and still running.
        manager.popAllActivities("WebViewActivity");
        assertEquals(1, ActivityManager.mActivityStack.size());
        assertSame(web, manager.currentActivity());
        assertFalse(web.isFinishing());
        assertTrue(plain.isFinishing());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void popAllWithNoMatchFinishesEveryScreenAndAnEmptyStackIsFine() {
        ActivityManager manager = ActivityManager.getScreenManager();
        ActivityManager.mActivityStack = null;
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        manager.pushActivity(plain);
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();

        // No entry matches, so every screen is finished; the second call on the now empty stack
        // must neither throw nor change it.
        manager.popAllActivities("WebViewActivity");
        assertTrue(ActivityManager.mActivityStack.isEmpty());
        assertTrue(plain.isFinishing());
        assertTrue(guide.isFinishing());
        manager.popAllActivities("WebViewActivity");
        assertTrue(ActivityManager.mActivityStack.isEmpty());
    }

    @Test
    public void listenersHearLoginLogoutAndExitInOrderUntilRemoved() {
        AfastApplication app = (AfastApplication) RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        AfastAppListener listener = new AfastAppListener() {
            public void onLogin(Bundle intent) {
                heard.add("login " + intent.getString("user"));
            }

            public void onLogout(Bundle intent) {
                heard.add("logout");
            }

            public void onAppExit() {
                heard.add("exit");
            }
        };
        app.registerAppListener(listener);
        Bundle bundle = new Bundle();
        bundle.putString("user", "1001");
        app.login(bundle);
        app.logout(bundle);
        // exitApp ends the process after the listeners: refuse the exit so the test run goes on.
        SecurityManager before = System.getSecurityManager();
        // checkPermission is overridden to allow everything, so only the exit is refused and
        // putting the old manager back still works.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            app.exitApp();
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            System.setSecurityManager(before);
        }
        // After removal the second login must not reach the listener, so the record ends at exit.
        app.removeAppListener(listener);
        app.login(bundle);
        assertEquals("[login 1001, logout, exit]", heard.toString());
    }
}
