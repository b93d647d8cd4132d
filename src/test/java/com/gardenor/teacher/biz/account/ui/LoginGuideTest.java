/*
 * Logs in through the real login guide screen against the local backend and checks three outcomes.
 * A good login stores the teacher and opens the timetable, a wrong password shows the server's
 * message, and a stopped server shows a connection message.
 */
package com.gardenor.teacher.biz.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.EditText;

import com.gardenor.teacher.AppTestBase;
import com.gardenor.teacher.R;
import com.gardenor.teacher.biz.home.ui.ScheduleActivity;
import com.gardenor.teacher.config.GlobalState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in on the login guide. */
public class LoginGuideTest extends AppTestBase {

    /**
     * Fills both fields and clicks login; the request runs in the background, so callers wait for
     * its effect.
     */
    private LoginGuideActivity logIn(String account, String password) {
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        ((EditText) guide.findViewById(R.id.et_account)).setText(account);
        ((EditText) guide.findViewById(R.id.et_password)).setText(password);
        guide.findViewById(R.id.btn_login).performClick();
        return guide;
    }

    @Test
    public void goodLoginStoresTeacherAndOpensTimetable() throws Exception {
        LoginGuideActivity guide = logIn("anna@example.com", "lesson123");
        // The guide finishing marks the end of a good login; by then the teacher's fields and
        // stored preference must be set.
        waitFor(guide::isFinishing);
        assertEquals("1001", GlobalState.userId);
        assertEquals("Anna Smith", GlobalState.userName);
        // The avatar URL is expected to carry the backend's own base address.
        assertEquals(backend.baseUrl() + "/img/avatar.png", GlobalState.userAvatar);
        assertEquals("1001", RuntimeEnvironment.getApplication()
                .getSharedPreferences(LoginGuideActivity.PREFS_USER, Context.MODE_PRIVATE).getString("userId", null));
        assertNotNull(follow(guide, ScheduleActivity.class));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        LoginGuideActivity guide = logIn("anna@example.com", "wrong");
        // Waiting for any toast, then comparing its text, ensures the reply was handled before the
        // guide is checked.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isFinishing());
        assertNull(GlobalState.userId);
    }

    @Test
    public void unreachableServerSaysItCouldNotConnect() throws Exception {
        // Stopping the backend first makes the login request fail to connect.
        backend.stop();
        LoginGuideActivity guide = logIn("anna@example.com", "lesson123");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Couldn't connect to the server", ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isFinishing());
    }
}
