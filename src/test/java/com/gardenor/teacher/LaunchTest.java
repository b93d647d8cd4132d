/*
 * Starts SplashActivity with and without a teacher stored in the login preferences and follows the
 * screen it asks for: the login guide when none is stored, the timetable when one is.
 */
package com.gardenor.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gardenor.teacher.app.SplashActivity;
import com.gardenor.teacher.app.TeacherApp;
import com.gardenor.teacher.biz.account.ui.LoginGuideActivity;
import com.gardenor.teacher.biz.home.ui.ScheduleActivity;
import com.gardenor.teacher.config.GlobalState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens the login guide or, with a stored teacher, the timetable. */
public class LaunchTest extends AppTestBase {

    @Test
    public void launcherOpensLoginGuideWithoutTeacher() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TeacherApp);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no stored teacher the splash is expected to finish during setup, having already
        // asked for the login guide.
        assertTrue(splash.isFinishing());
        LoginGuideActivity guide = follow(splash, LoginGuideActivity.class);
        assertTrue(guide != null);
    }

    @Test
    public void launcherOpensTimetableForStoredTeacher() throws Exception {
        // commit writes at once, so the onCreate call below already reads the stored teacher.
        RuntimeEnvironment.getApplication().getSharedPreferences(LoginGuideActivity.PREFS_USER, Context.MODE_PRIVATE)
                .edit().putString("userId", "1001").putString("userName", "Anna Smith").commit();
        // The stored teacher is restored the way TeacherApp does on a start.
        RuntimeEnvironment.getApplication().onCreate();
        // A filled GlobalState.userId shows the restore ran before the splash checks it.
        assertEquals("1001", GlobalState.userId);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ScheduleActivity schedule = follow(splash, ScheduleActivity.class);
        assertTrue(schedule != null);
    }
}
