/*
 * Checks AbsBaseActivity through ProbeActivity, whose refreshes, button1 and button2 fields the
 * tests read as call counts. It runs on the plain Robolectric runner and borrows only the static
 * setNetwork and find helpers from AppTestBase. Covered are the no-network error view and its
 * retry, the loading view and the flags that decide what happens to the content view mUpperView,
 * the option dialog held in mDialogBuilder, and the title bar.
 */
package com.gardenor.teacher.common.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardenor.teacher.AppTestBase;
import com.gardenor.teacher.R;
import com.gardenor.teacher.common.popup.DialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The base screen: no-network view and retry, loading view, option dialog, title. */
@RunWith(RobolectricTestRunner.class)
public class AbsBaseActivityTest {

    @Test
    public void noNetworkShowsErrorViewAndItsTapRefreshesOnceOnline() {
        // Without a network the error view shows and the content is gone, and a tap while still
        // offline does not refresh.
        NetworkInfo online = AppTestBase.setNetwork(null);
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        View error = activity.findViewById(R.id.link_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, activity.mUpperView.getVisibility());

        error.performClick();
        assertEquals(0, activity.refreshes);
        AppTestBase.setNetwork(online);
        // Once online, a single tap refreshes exactly once, hides the error view and brings the
        // content back.
        error.performClick();
        assertEquals(1, activity.refreshes);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, activity.mUpperView.getVisibility());

        // Passing false hides the reload button, and the error view then ignores taps, so
        // refreshes stays at 1.
        activity.showErrorHint("Server is busy", R.drawable.img_web_no_teacher, false);
        assertEquals("Server is busy", ((TextView) error.findViewById(R.id.error_hint)).getText().toString());
        assertEquals(View.GONE, error.findViewById(R.id.error_btn_reload).getVisibility());
        error.performClick();
        assertEquals(1, activity.refreshes);
    }

    @Test
    public void loadingViewFollowsTheVisibilityFlags() {
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        // With no flag, starting the loading view hides the content and stopping it shows the
        // content again.
        activity.startLoadingAnim();
        View loading = AppTestBase.find(activity.getWindow().getDecorView(), v -> v instanceof ProgressBar);
        assertTrue(loading.isShown());
        assertEquals(View.GONE, activity.mUpperView.getVisibility());
        activity.stopLoadingAnim();
        assertFalse(loading.isShown());
        assertEquals(View.VISIBLE, activity.mUpperView.getVisibility());
        // FLAG_CONTENT_VISIBILITY_UNCHANGED keeps the content visible under the loading view.
        // Stopping with FLAG_CONTENT_VISIBILITY_INVISIBLE leaves it GONE, as asserted, not
        // INVISIBLE.
        activity.startLoadingAnim(AbsBaseActivity.FLAG_CONTENT_VISIBILITY_UNCHANGED);
        assertTrue(loading.isShown());
        assertEquals(View.VISIBLE, activity.mUpperView.getVisibility());
        activity.stopLoadingAnim(AbsBaseActivity.FLAG_CONTENT_VISIBILITY_INVISIBLE);
        assertEquals(View.GONE, activity.mUpperView.getVisibility());
    }

    @Test
    public void optionDialogHasOneOrTwoButtonsAndDropsASecondCall() {
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        // A null second label leaves only button1 visible.
        activity.showOptionDialog("Lesson moved", "OK", null);
        DialogBuilder first = activity.mDialogBuilder;
        assertTrue(first.isShowing());
        assertEquals(View.VISIBLE, first.findViewById(R.id.button1).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.button2).getVisibility());
        // A call made while a dialog is still showing keeps the existing builder rather than
        // replacing it.
        activity.showOptionDialog("Another", "A", "B");
        assertSame(first, activity.mDialogBuilder);
        // A button click runs its hook once and dismisses the dialog. A later call then builds a
        // new builder with both buttons and the default title.
        first.findViewById(R.id.button1).performClick();
        assertEquals(1, activity.button1);
        assertFalse(first.isShowing());

        activity.showOptionDialog("Cancel the lesson?", "Yes", "No");
        assertNotSame(first, activity.mDialogBuilder);
        assertEquals(View.VISIBLE, activity.mDialogBuilder.findViewById(R.id.button2).getVisibility());
        assertEquals("温馨提示", ((TextView) activity.mDialogBuilder.findViewById(R.id.alertTitle)).getText().toString());
        activity.mDialogBuilder.findViewById(R.id.button2).performClick();
        assertEquals(1, activity.button2);
        assertFalse(activity.mDialogBuilder.isShowing());
    }

    @Test
    public void titleShowsItsTextAndLeftClickCloses() {
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        // The title bar shows the activity's title text, and its left button finishes the
        // activity.
        assertEquals("Probe", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.left).performClick();
        assertTrue(activity.isFinishing());
    }
}
