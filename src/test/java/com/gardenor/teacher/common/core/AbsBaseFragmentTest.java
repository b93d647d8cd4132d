/*
 * Adds ProbeFragment to a plain FragmentActivity and checks the base fragment classes through it.
 * ProbeFragment appends the name of each hook it reaches to its calls list, and the tests read
 * that list for order and presence. Covered are the setup order, title-bar clicks, the no-network
 * error view and retry, the option dialog's second button, and the title bar and loading dialog.
 */
package com.gardenor.teacher.common.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.gardenor.afast.widget.LoadingDialog;
import com.gardenor.afast.widget.TitlebarView;
import com.gardenor.teacher.AppTestBase;
import com.gardenor.teacher.R;
import com.gardenor.teacher.util.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The base fragments, through a fragment written on them, and AfastFragment's title and loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class AbsBaseFragmentTest {

    private static ProbeFragment add() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProbeFragment fragment = new ProbeFragment();
        // commitNow runs the transaction synchronously, so the fragment's hooks have run and
        // getView() is non-null when add() returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void templateRunsInOrderAndTitleClicksReachHooks() {
        ProbeFragment fragment = add();
        // Setup hooks must run in exactly this order, and title clicks then append left and right
        // in the order clicked.
        assertEquals("[init, setEventListener, initData, loadData, setData]", fragment.calls.toString());
        fragment.getView().findViewById(R.id.left).performClick();
        fragment.getView().findViewById(R.id.right).performClick();
        assertTrue(fragment.calls.toString().endsWith("left, right]"));
    }

    @Test
    public void noNetworkShowsErrorAndItsTapRefreshesOnceOnline() {
        NetworkInfo online = AppTestBase.setNetwork(null);
        ProbeFragment fragment = add();
        View error = fragment.getView().findViewById(R.id.link_error);
        // The default no-connection hint shows while the empty-day text stays hidden. A tap made
        // while still offline records no refresh.
        assertEquals("未连接到网络,点击刷新~", ((TextView) error.findViewById(R.id.error_hint)).getText().toString());
        assertFalse(fragment.getView().findViewById(R.id.tv_schedule_noclass).isShown());
        error.performClick();
        assertFalse(fragment.calls.contains("refresh"));
        AppTestBase.setNetwork(online);
        error.performClick();
        assertTrue(fragment.calls.contains("refresh"));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void optionDialogSecondButtonReachesItsHook() {
        ProbeFragment fragment = add();
        fragment.showOptionDialog("Leave the lesson?", "Stay", "Leave");
        assertTrue(fragment.dialogBuilder.isShowing());
        fragment.dialogBuilder.findViewById(R.id.button2).performClick();
        // The second button's hook must be the last entry in calls, recorded as option2:1, and the
        // dialog must close.
        assertEquals("option2:1", fragment.calls.get(fragment.calls.size() - 1));
        assertFalse(fragment.dialogBuilder.isShowing());
    }

    @Test
    public void titlebarAsTeacherAppConfiguresItAndLoadingDialog() {
        ProbeFragment fragment = add();
        // After titled() receives a TextView, the title bar takes the set text, a height of 48 dp
        // converted by DensityUtil, and a left button that finishes the host.
        fragment.titled(new TextView(fragment.getActivity()));
        TitlebarView titlebar = fragment.getTitlebarView();
        titlebar.setTitle("Lessons");
        assertEquals("Lessons", titlebar.getTextView().getText().toString());
        assertEquals(DensityUtil.dp2px(48), titlebar.getTitleHeight());
        titlebar.getLeftBtn().performClick();
        assertTrue(fragment.getActivity().isFinishing());

        // The loading dialog's caption is the first TextView in its window and follows setTitle.
        // dismissLoadingDialog hides that same dialog instance.
        fragment.showLoadingDialog();
        LoadingDialog dialog = (LoadingDialog) fragment.getLoadingDialog();
        assertTrue(dialog.isShowing());
        dialog.setTitle("Loading lessons");
        TextView caption = (TextView) AppTestBase.find(dialog.getWindow().getDecorView(), v -> v instanceof TextView);
        assertEquals("Loading lessons", caption.getText().toString());
        fragment.dismissLoadingDialog();
        assertFalse(dialog.isShowing());
    }
}
