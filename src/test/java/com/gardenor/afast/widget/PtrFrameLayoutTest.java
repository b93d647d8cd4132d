/*
 * Runs one pull-to-refresh cycle on the schedule layout's MyPtrFrameLayout without touch, calling
 * autoRefresh and then onRefreshComplete. A UI handler and the refresh listener append to one
 * list, so the test checks the order of the state calls and that the listener runs inside the
 * refresh. It also checks that the header's loading animation view is shown during the refresh and
 * hidden after.
 */
package com.gardenor.afast.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.gardenor.afast.widget.loadingviewfinal.OnDefaultRefreshListener;
import com.gardenor.afast.widget.loadingviewfinal.PtrFrameLayout;
import com.gardenor.afast.widget.loadingviewfinal.PtrUIHandler;
import com.gardenor.afast.widget.loadingviewfinal.indicator.PtrIndicator;
import com.gardenor.teacher.AppTestBase;
import com.gardenor.teacher.R;
import com.gardenor.teacher.widget.MyPtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The pull-to-refresh cycle on ultra-ptr, through the app's MyPtrFrameLayout and its header. */
@RunWith(RobolectricTestRunner.class)
public class PtrFrameLayoutTest {

    @Test
    public void autoRefreshRunsPrepareBeginAndCompleteReturnsToReset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        // The real layout is inflated so the frame comes with its header.
        View screen = View.inflate(activity, R.layout.activity_schedule, null);
        MyPtrFrameLayout ptr = screen.findViewById(R.id.ptr_rv_layout);
        ptr.addPtrUIHandler(new PtrUIHandler() {
            public void onUIReset(PtrFrameLayout frame) {
                calls.add("reset");
            }

            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                calls.add("prepare");
            }

            public void onUIRefreshBegin(PtrFrameLayout frame) {
                calls.add("begin");
            }

            public void onUIRefreshComplete(PtrFrameLayout frame) {
                calls.add("complete");
            }

            // Position changes arrive on every scroll step and are not recorded; the list holds
            // only state changes.
            public void onUIPositionChange(PtrFrameLayout frame, boolean touch, byte status, PtrIndicator indicator) {
            }
        });
        ptr.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                calls.add("refresh");
            }
        });
        // Attaching the tree to the window lets it be measured and laid out; the 100 ms run lets
        // that first layout finish before the refresh starts.
        activity.setContentView(screen);
        View anim = ptr.findViewById(R.id.iv_loading_anim_header);
        AppTestBase.run(100);

        ptr.autoRefresh();
        // 500 ms of app time lets the header scroll out and the refresh begin; the handler's begin
        // is expected before the listener's call.
        AppTestBase.run(500);
        assertEquals("[prepare, begin, refresh]", calls.toString());
        assertTrue(ptr.isRefreshing());
        assertEquals(View.VISIBLE, anim.getVisibility());

        ptr.onRefreshComplete();
        // 2000 ms gives the header time to scroll back, after which complete and then reset are
        // expected.
        AppTestBase.run(2000);
        assertEquals("[prepare, begin, refresh, complete, reset]", calls.toString());
        assertFalse(ptr.isRefreshing());
        assertEquals(View.INVISIBLE, anim.getVisibility());
    }
}
