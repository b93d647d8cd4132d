/*
 * Robolectric tests for MyToast and DialogBuilder, each on a bare Activity built through its
 * lifecycle. The toast test reads the toast's slide position from its top margin, with
 * AppTestBase.run calls between the checks. The toast is checked after its duration runs out and
 * again after an upward swipe. The dialog test checks which panels, buttons and divider the
 * setters make visible, that the cancelable flag governs a click on rl_main, and that dismissal
 * hides the buttons again.
 */
package com.gardenor.teacher.common.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardenor.teacher.AppTestBase;
import com.gardenor.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MyToast and DialogBuilder. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    /**
     * The cast needs the view's layout params to be MarginLayoutParams, or it throws
     * ClassCastException. The tests expect 0 once the toast is in place and a negative margin once
     * it has slid out.
     */
    private static int top(View view) {
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
    }

    @Test
    public void toastSlidesInDismissesAfterItsDurationAndOnUpwardSwipe() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup parent = activity.findViewById(android.R.id.content);
        MyToast toast = new MyToast(activity);
        toast.show(parent, MyToast.TYPE_INFO, 1000, "Lesson saved");
        // The toast root is taken as the last child of the content view, so this relies on show()
        // appending its view to the parent.
        View root = parent.getChildAt(parent.getChildCount() - 1);
        assertEquals("Lesson saved", ((TextView) root.findViewById(R.id.tv_text)).getText().toString());
        // After 500 ms the toast is in place and visible. After a further 1000 ms, 1500 ms in all,
        // its 1000 ms duration has passed, so it is gone and back above the top.
        AppTestBase.run(500);
        assertEquals(0, top(root));
        assertEquals(View.VISIBLE, root.getVisibility());
        AppTestBase.run(1000);
        assertEquals(View.GONE, root.getVisibility());
        assertTrue(top(root) < 0);

        // The same root is reused without being looked up again. With null text and a 5000 ms
        // duration, the timer cannot hide it within the next second, so only the swipe can.
        toast.show(parent, MyToast.TYPE_INFO, 5000, null);
        AppTestBase.run(500);
        assertEquals(View.VISIBLE, root.getVisibility());
        long t = SystemClock.uptimeMillis();
        // Down at y 100 and up at y 20, 100 ms later, is an 80 px upward move.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 55, 20, 0));
        AppTestBase.run(500);
        assertEquals(View.GONE, root.getVisibility());
    }

    @Test
    public void dialogSettersShowPanelsButtonsOnlyOnceSetAndDismissResets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogBuilder dialog = new DialogBuilder(activity, R.style.dialog_untran);
        View button1 = dialog.findViewById(R.id.button1);
        View button2 = dialog.findViewById(R.id.button2);
        View divider = dialog.findViewById(R.id.view_dialog_line);
        assertEquals(View.GONE, button1.getVisibility());
        assertEquals(View.GONE, button2.getVisibility());

        dialog.setTitleText("Notice").setMessage("Your lesson starts soon").setPositiveButton("OK");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.topPanel).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.contentPanel).getVisibility());
        assertEquals(View.VISIBLE, button1.getVisibility());
        // With one button the divider stays gone. It shows only once both buttons are set.
        assertEquals(View.GONE, divider.getVisibility());
        dialog.setNegativeButton("Later");
        assertEquals(View.VISIBLE, button2.getVisibility());
        assertEquals(View.VISIBLE, divider.getVisibility());
        dialog.setTitleText(null);
        assertEquals(View.GONE, dialog.findViewById(R.id.topPanel).getVisibility());

        // setCancelable2 returns the dialog, so show() chains on it. While not cancelable, the
        // click on rl_main leaves the dialog showing.
        dialog.setCancelable2(false).show();
        dialog.findViewById(R.id.rl_main).performClick();
        assertTrue(dialog.isShowing());
        dialog.setCancelable2(true);
        dialog.findViewById(R.id.rl_main).performClick();
        assertFalse(dialog.isShowing());
        // Both buttons are gone again after the dismissal, so a reused dialog starts without them.
        assertEquals(View.GONE, button1.getVisibility());
        assertEquals(View.GONE, button2.getVisibility());

        // An empty title hides the top panel, just as null did.
        dialog.setTitleText("");
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.topPanel).getVisibility());
    }
}
