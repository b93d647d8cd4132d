/*
 * Drives UserCenterActivity under Robolectric against the inherited backend server and checks
 * three things: the support contact groups built from the server's answer, the error hint shown
 * when the server is down, and the logout confirmation dialog. Every test sets
 * GlobalState.userName before the activity is built. Content arrives asynchronously, so each test
 * waits for the support container to fill or for the error view to appear before asserting. The
 * logout tests first store an account in shared preferences and GlobalState.userId and start
 * ScheduleActivity, so logging out has stored state to clear and another screen open.
 */
package com.gardenor.teacher.biz.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardenor.teacher.AppTestBase;
import com.gardenor.teacher.R;
import com.gardenor.teacher.biz.home.ui.ScheduleActivity;
import com.gardenor.teacher.biz.web.WebViewActivity;
import com.gardenor.teacher.config.GlobalState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The user centre and logging out. */
public class UserCenterTest extends AppTestBase {

    /**
     * The name is set before setup() so it is in place when the activity is created. The wait lets
     * assertions run only after at least one support group has been added from the server answer.
     */
    private UserCenterActivity open() throws Exception {
        GlobalState.userName = "Anna Smith";
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        waitFor(() -> activity.mSupportRoot.getChildCount() > 0);
        return activity;
    }

    /**
     * Returns the first TextView under root whose text starts with prefix, using AppTestBase.find.
     * Prefix matching finds a number whose displayed text has a suffix appended. A cast of null is
     * legal, so a missing view comes back as null rather than throwing.
     */
    private static TextView findText(View root, String prefix) {
        return (TextView) find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix));
    }

    @Test
    public void supportGroupsShowInTheirLayoutsAndTapsCopyOrOpen() throws Exception {
        UserCenterActivity activity = open();
        assertEquals("Anna Smith", activity.mTvUserName.getText().toString());
        // These counts come from the backend's data: two support groups and two teacher entries,
        // with the teacher section and its title visible.
        assertEquals(2, activity.mSupportRoot.getChildCount());
        assertEquals(2, activity.mTeacherRoot.getChildCount());
        assertEquals(View.VISIBLE, activity.mTeacherRoot.getVisibility());
        assertEquals(View.VISIBLE, activity.mTvTeaTitle.getVisibility());

        // Both groups contain a tv_free view but use different layouts. The first shows that label
        // and has city subheadings; the second is a plain list with the label gone.
        ViewGroup grouped = (ViewGroup) activity.mSupportRoot.getChildAt(0);
        assertEquals(View.VISIBLE, grouped.findViewById(R.id.tv_free).getVisibility());
        assertNotNull(findText(grouped, "Manila"));
        assertNotNull(findText(grouped, "Cebu"));
        ViewGroup list = (ViewGroup) activity.mSupportRoot.getChildAt(1);
        assertEquals(View.GONE, list.findViewById(R.id.tv_free).getVisibility());
        assertNotNull(findText(list, "schedule@example.com"));

        // The displayed text carries a full-width bracketed hours note, but tapping copies only
        // the number itself to the clipboard.
        TextView inline = findText(activity.mTeacherRoot.getChildAt(1), "+63 2 8765 4321");
        assertEquals("+63 2 8765 4321（24 hours）", inline.getText().toString());
        inline.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+63 2 8765 4321", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The teacher entry showing the backend URL opens WebViewActivity with KEY_CONTENT set to
        // that URL plus /page/1.
        findText(activity.mTeacherRoot.getChildAt(0), backend.baseUrl()).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "/page/1", web.getStringExtra(WebViewActivity.KEY_CONTENT));

        // step() runs the work the close tap leaves pending before isFinishing is checked.
        activity.findViewById(R.id.ic_close).performClick();
        step();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverFailureShowsErrorHintBetweenNameAndLogout() throws Exception {
        // Stopping the backend before the activity is built makes the support request fail.
        // link_error is inflated later, so the test waits for it rather than looking it up at
        // once.
        backend.stop();
        GlobalState.userName = "Anna Smith";
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.link_error) != null);
        View error = activity.findViewById(R.id.link_error);
        // The error view must share a parent with the logout button, and that container stays
        // visible, so logout remains reachable after a failure.
        View content = (View) activity.findViewById(R.id.tv_logout).getParent();
        assertSame(content, error.getParent());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("No internet connection", ((TextView) error.findViewById(R.id.error_hint)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_logout).getVisibility());
    }

    private UserCenterActivity signedInWithTimetable() throws Exception {
        // Stores a userId and userName under LoginGuideActivity.PREFS_USER and uses commit(),
        // which writes synchronously. The logout test can then check that the stored id is
        // removed.
        RuntimeEnvironment.getApplication().getSharedPreferences(LoginGuideActivity.PREFS_USER, Context.MODE_PRIVATE)
                .edit().putString("userId", "1001").putString("userName", "Anna Smith").commit();
        GlobalState.userId = "1001";
        // A timetable screen is started first, so logout happens with another activity of the app
        // open.
        Robolectric.buildActivity(ScheduleActivity.class).setup();
        UserCenterActivity userCenter = open();
        // The logout tap only brings up the confirmation dialog; each caller presses one of its
        // buttons afterwards.
        userCenter.findViewById(R.id.tv_logout).performClick();
        return userCenter;
    }

    @Test
    public void logoutYesReturnsToLoginGuideWithNothingStored() throws Exception {
        UserCenterActivity userCenter = signedInWithTimetable();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clears the intents recorded so far, including starts caused by the timetable screen, so
        // the next started activity read below is the one logout triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step();
        assertTrue(userCenter.isFinishing());
        assertNull(GlobalState.userId);
        // A positive answer must clear both the in-memory id and the stored preference before
        // returning to the login guide.
        assertNull(RuntimeEnvironment.getApplication()
                .getSharedPreferences(LoginGuideActivity.PREFS_USER, Context.MODE_PRIVATE).getString("userId", null));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginGuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoutNoKeepsTheTeacher() throws Exception {
        UserCenterActivity userCenter = signedInWithTimetable();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses the dialog; the id set in signedInWithTimetable
        // remains and the screen stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        step();
        assertFalse(dialog.isShowing());
        assertFalse(userCenter.isFinishing());
        assertEquals("1001", GlobalState.userId);
    }
}
