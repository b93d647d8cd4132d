/*
 * Exercises ScheduleActivity on a 360 by 1600 dp screen. It covers the day picker, the lesson rows
 * from its adapter, switching between China and local time, pull-to-refresh, the first-run guide,
 * the error and empty-day views, the banner pager and the avatar link. Most tests start the screen
 * through start() as user 1001, while 1002 is used for the training case. Because loading is
 * asynchronous, tests wait until the adapter has items and the refresh layout has stopped. Some
 * tests change the default time zone, the network state or the backend itself, and restoreZone
 * resets the zone after each one. The zone choice and the guide flag outlast an activity, which
 * two tests check by starting a second screen.
 */
package com.gardenor.teacher.biz.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gardenor.backend.BackendServer;
import com.gardenor.teacher.AppTestBase;
import com.gardenor.teacher.R;
import com.gardenor.teacher.biz.account.ui.UserCenterActivity;
import com.gardenor.teacher.biz.web.WebViewActivity;
import com.gardenor.teacher.common.config.ServerUrl;
import com.gardenor.teacher.config.GlobalState;
import com.gardenor.teacher.util.TimeZoneUtils;
import com.gardenor.teacher.widget.schedule.Scedule1V1View;
import com.gardenor.teacher.widget.schedule.ScheduleOpenView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TimeZone;

/** The timetable screen against the backend stand-in, on a tall screen that shows a day's rows. */
@Config(qualifiers = "w360dp-h1600dp")
public class ScheduleTest extends AppTestBase {
    /**
     * JUnit creates a new instance for each test method, so this holds the zone as it was before
     * that test changed anything.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Without this, a zone set by one test would carry into later tests and shift every time
        // they render.
        TimeZone.setDefault(deviceZone);
    }

    private ActivityController<ScheduleActivity> start(String userId) {
        // The id is set before setup() so it is already there when the activity is created.
        // setup() then takes the activity through create, start, resume and visible.
        GlobalState.userId = userId;
        return Robolectric.buildActivity(ScheduleActivity.class).setup();
    }

    private ScheduleActivity open() throws Exception {
        final ScheduleActivity activity = start("1001").get();
        // Waiting for refreshing to stop as well as for items keeps assertions off a list the
        // first load is still updating.
        waitFor(() -> activity.mAdapter.getItemCount() > 0 && !activity.mPtrLayout.isRefreshing());
        return activity;
    }

    private static void tapDay(ScheduleActivity activity, int index) {
        View picker = activity.mPickerView;
        // Treats the picker as 15 equal columns and aims at the centre of column index. For a
        // width of 1500 px, index 1 gives 1500/15*1 + 1500/30 = 100 + 50 = 150 px. y is three
        // quarters of the way down the picker.
        float x = picker.getWidth() / 15f * index + picker.getWidth() / 30f;
        float y = picker.getHeight() * 0.75f;
        // Down and up share a down time and are 50 ms apart, so they read as a tap. step() then
        // runs the work the tap triggers.
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        step();
    }

    private static String rowTime(ScheduleActivity activity, int row) {
        // Reads the laid-out child at that position, so it only works for rows currently on
        // screen; the tall screen qualifier keeps a whole day's rows laid out.
        View child = activity.mListView.getChildAt(row);
        return ((TextView) child.findViewById(R.id.tv_time)).getText().toString();
    }

    @Test
    public void timetableLoadsDaysAndTodaysLessonsInTheirRowViews() throws Exception {
        ScheduleActivity activity = open();
        assertEquals(View.VISIBLE, activity.mPickerView.getVisibility());
        assertTrue(activity.mPickerView.getWidth() > 0);
        // Today is selected at first, so the back-to-today button is INVISIBLE and keeps its
        // layout space.
        assertEquals(View.INVISIBLE, activity.mIvToday.getVisibility());
        assertEquals(View.VISIBLE, activity.mBannerView.getVisibility());
        int rows = activity.mListView.getChildCount();
        // Each adapter item must have a laid-out child, which the 1600 dp height allows.
        assertEquals(activity.mAdapter.getItemCount(), rows);
        for (int i = 0; i < rows; i++) {
            // View type 1 must be an open-slot row and every other type a one-to-one lesson row.
            int type = activity.mAdapter.getItemViewType(i);
            View row = activity.mListView.getChildAt(i);
            assertEquals(type == 1 ? ScheduleOpenView.class : Scedule1V1View.class, row.getClass());
        }
        // The open slot 23:00 to 24:00 China time overlaps every rest of a day.
        assertEquals("23:00-00:00", rowTime(activity, rows - 1));
    }

    @Test
    public void anotherDayListsItsLessonsAndTodayReturns() throws Exception {
        ScheduleActivity activity = open();
        // The wait needs more than three children so the open, trial and group rows are all laid
        // out. run(500) then advances the clock so the today button's position has settled.
        tapDay(activity, 1);
        waitFor(() -> activity.mAdapter.getItemCount() > 0 && activity.mListView.getChildCount() > 3);
        run(500);
        // Two open slots two minutes apart are merged into one row.
        assertEquals("08:00-08:52", rowTime(activity, 0));
        assertEquals(ScheduleOpenView.class, activity.mListView.getChildAt(0).getClass());
        View trial = activity.mListView.getChildAt(1);
        // The trial row shows a student name, the kid tag, no angry icon and two course tags. The
        // group row puts a student count in the same name field.
        assertEquals("Lucy", ((TextView) trial.findViewById(R.id.tv_stu_name)).getText().toString());
        assertEquals(View.VISIBLE, trial.findViewById(R.id.tv_kid).getVisibility());
        assertEquals(View.GONE, trial.findViewById(R.id.iv_angry).getVisibility());
        assertEquals(2, ((android.view.ViewGroup) trial.findViewById(R.id.rl_course_tag)).getChildCount());
        View group = activity.mListView.getChildAt(2);
        assertEquals("4 students", ((TextView) group.findViewById(R.id.tv_stu_name)).getText().toString());
        // Away from today the button sits at translation 0. After tapping it and reloading, its
        // translation equals its own width while it stays VISIBLE.
        assertEquals(View.VISIBLE, activity.mIvToday.getVisibility());
        assertEquals(0f, activity.mIvToday.getTranslationX(), 0.01f);

        activity.mIvToday.performClick();
        waitFor(() -> activity.mAdapter.getItemCount() > 0);
        run(500);
        assertEquals(activity.mIvToday.getWidth(), activity.mIvToday.getTranslationX(), 0.01f);
    }

    @Test
    public void zoneSwitchShowsLocalTimeAndIsKept() throws Exception {
        // The default zone is set before start, so local time is Bogota, but the screen first
        // shows China time and its last row still reads 23:00-00:00.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Bogota"));
        ActivityController<ScheduleActivity> controller = start("1001");
        ScheduleActivity activity = controller.get();
        waitFor(() -> activity.mAdapter.getItemCount() > 0 && !activity.mPtrLayout.isRefreshing());
        assertEquals("China time: " + TimeZoneUtils.getGmt8ZoneName(), activity.mTvTime.getText().toString());
        assertEquals("23:00-00:00", rowTime(activity, activity.mListView.getChildCount() - 1));

        // Tapping the time label switches to local time and reloads, and the wait covers that
        // reload.
        activity.mTvTime.performClick();
        waitFor(() -> activity.mAdapter.getItemCount() > 0 && !activity.mPtrLayout.isRefreshing());
        assertEquals("Local time: " + TimeZoneUtils.getCurrentZoneName(), activity.mTvTime.getText().toString());
        tapDay(activity, 1);
        waitFor(() -> activity.mListView.getChildCount() > 3);
        // 08:00 China time is 19:00 of the day before in Bogota (no daylight saving there).
        boolean found = false;
        // Checks every row rather than a fixed index for one that starts at 19:00.
        for (int i = 0; i < activity.mListView.getChildCount(); i++) {
            found |= rowTime(activity, i).startsWith("19:00-");
        }
        assertTrue(found);
        // Advancing 2000 ms before destroying lets pending work finish. The second screen is
        // started without touching the zone and must come up in local time, so the choice survives
        // the first instance.
        run(2000);
        controller.pause().stop().destroy();

        ScheduleActivity again = start("1001").get();
        assertTrue(again.mTvTime.getText().toString().startsWith("Local time: "));
    }

    @Test
    public void pullRefreshesTheTimetable() throws Exception {
        ScheduleActivity activity = open();
        // Lets any refresh animation left from the first load end, so refreshing seen below can
        // only come from the drag.
        run(2000);
        assertFalse(activity.mPtrLayout.isRefreshing());
        View ptr = activity.mPtrLayout;
        // Builds a downward drag in the horizontal middle. It goes down at y 20, moves every 20 px
        // from 40 to 600 stamped t+y ms, and goes up at 600 after 700 ms, a pull of 580 px.
        float x = ptr.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 600; y += 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        // Refreshing must already be on at release, and it must end with items loaded.
        assertTrue(activity.mPtrLayout.isRefreshing());
        waitFor(() -> !activity.mPtrLayout.isRefreshing());
        assertTrue(activity.mAdapter.getItemCount() > 0);
    }

    @Test
    public void guideShowsOnceAndItsTapSwitchesZone() throws Exception {
        ScheduleActivity activity = open();
        // The guide is looked up from the window's decor view rather than the activity's content.
        View guide = activity.getWindow().getDecorView().findViewById(R.id.ll_guide_root);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // One tap on the guide hides it and switches to local time; a reload follows, which the
        // wait and run(2000) let finish.
        guide.performClick();
        assertFalse(guide.isShown());
        assertTrue(activity.mTvTime.getText().toString().startsWith("Local time: "));
        waitFor(() -> !activity.mPtrLayout.isRefreshing());
        run(2000);

        ScheduleActivity again = start("1001").get();
        // On a second start the guide is never inflated, so the lookup returns null.
        assertNull(again.getWindow().getDecorView().findViewById(R.id.ll_guide_root));
    }

    @Test
    public void offlineShowsErrorViewAndItsTapRetries() throws Exception {
        // setNetwork(null) reports no connection and returns the previous network info, which is
        // kept to restore it later.
        NetworkInfo online = setNetwork(null);
        ScheduleActivity activity = start("1001").get();
        // With startup work run out and no network, the error view shows the no-connection hint
        // and the list has no items.
        settle();
        View error = activity.findViewById(R.id.link_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No internet connection", ((TextView) error.findViewById(R.id.error_hint)).getText().toString());
        assertEquals(0, activity.mAdapter.getItemCount());

        setNetwork(online);
        // After the network is restored, a tap on the error view retries the load, and the view is
        // gone once items arrive.
        error.performClick();
        waitFor(() -> activity.mAdapter.getItemCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void emptyDayShowsNoClassTextAndItsTapReloadsTheDay() throws Exception {
        // Copies the backend's data file with the timetable lessons replaced by an empty array,
        // writes it under target and restarts the backend on that file. The address from start(0)
        // is saved with ServerUrl.saveServerUrl so the app talks to the new server.
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), "UTF-8"));
        data.getJSONObject("timetable").put("lessons", new JSONArray());
        File empty = new File("target/empty-timetable.json");
        Files.write(empty.toPath(), data.toJSONString().getBytes("UTF-8"));
        backend.stop();
        backend = new BackendServer(empty);
        ServerUrl.saveServerUrl(RuntimeEnvironment.getApplication(), backend.start(0));

        ScheduleActivity activity = start("1001").get();
        // The no-class id first belongs to a ViewStub. The wait passes only once the stub has been
        // replaced by the inflated view and that view is shown.
        waitFor(() -> !(activity.findViewById(R.id.activity_schedule_no_class) instanceof ViewStub)
                && activity.findViewById(R.id.activity_schedule_no_class).isShown());
        View noClass = activity.findViewById(R.id.activity_schedule_no_class);
        assertEquals("There is no class this day. \n Have a nice day :)",
                ((TextView) noClass.findViewById(R.id.tv_schedule_noclass)).getText().toString());
        // The loading view is the parent of the first ProgressBar under the refresh layout's
        // parent. It must be hidden while the empty-day text shows.
        View loading = (View) find((View) activity.mPtrLayout.getParent(), v -> v instanceof ProgressBar).getParent();
        assertFalse(loading.isShown());

        // Tapping the empty-day text shows loading at once. The day is still empty, so the reload
        // ends with loading hidden and the text shown again.
        noClass.performClick();
        assertTrue(loading.isShown());
        waitFor(() -> !loading.isShown() && noClass.isShown());
    }

    @Test
    public void serverFailuresLeaveNoLoadingViewOverTheirErrors() throws Exception {
        ScheduleActivity activity = open();
        // Stopping the backend after a good load makes the next day request fail. That failure
        // shows the no-class view, and no visible progress bar may remain over it.
        backend.stop();
        tapDay(activity, 1);
        waitFor(() -> activity.findViewById(R.id.activity_schedule_no_class).isShown());
        assertNull(find(activity.getWindow().getDecorView(), v -> v instanceof ProgressBar && v.isShown()));

        // A failed reload after a zone switch shows link_error instead. A retry from it fails
        // again, and again no visible progress bar may be left.
        activity.mTvTime.performClick();
        waitFor(() -> activity.findViewById(R.id.link_error) != null && activity.findViewById(R.id.link_error).isShown());
        activity.findViewById(R.id.link_error).performClick();
        waitFor(() -> activity.findViewById(R.id.link_error).isShown());
        assertNull(find(activity.getWindow().getDecorView(), v -> v instanceof ProgressBar && v.isShown()));
    }

    @Test
    public void teacherInTrainingSeesTheTrainingMessage() throws Exception {
        // For user 1002 the error view carries the training message and hides the reload button,
        // so it offers no retry.
        ScheduleActivity activity = start("1002").get();
        waitFor(() -> activity.findViewById(R.id.link_error) != null && !activity.mPtrLayout.isRefreshing());
        View error = activity.findViewById(R.id.link_error);
        assertEquals("Your training is not finished yet. Lessons open once it is done.",
                ((TextView) error.findViewById(R.id.error_hint)).getText().toString());
        assertEquals(View.GONE, error.findViewById(R.id.error_btn_reload).getVisibility());
    }

    @Test
    public void bannersShowDotsScrollByThemselvesAndTapOpensLink() throws Exception {
        // While starting, running animations move the app clock a frame at a time until the
        // backend answers; a slow answer carries it past a turn, so dots follow the page shown.
        ScheduleActivity activity = start("1001").get();
        // The indicator has one dot per banner, and the backend supplies two.
        waitFor(() -> activity.mLayoutIndic.getChildCount() > 0);
        assertEquals(2, activity.mLayoutIndic.getChildCount());
        // page % 2 maps a pager position to its dot; position 3, for example, must select dot 1
        // and leave dot 0 unselected.
        int page = activity.mBannerView.viewPager.getCurrentItem();
        assertTrue(activity.mLayoutIndic.getChildAt(page % 2).isSelected());
        assertFalse(activity.mLayoutIndic.getChildAt((page + 1) % 2).isSelected());

        // Advancing 5100 ms must move the pager exactly one position, and the selected dot must
        // move with it.
        run(5100);
        assertEquals(page + 1, activity.mBannerView.viewPager.getCurrentItem());
        assertTrue(activity.mLayoutIndic.getChildAt((page + 1) % 2).isSelected());
        assertFalse(activity.mLayoutIndic.getChildAt(page % 2).isSelected());
        // The pager's first child need not be the current page, so the expected link is worked out
        // from its left edge. left / pager width gives its position and % 2 gives its banner: a
        // left edge of 2 * width gives item 0 and /page/1.
        View banner = activity.mBannerView.viewPager.getChildAt(0);
        banner.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        int item = banner.getLeft() / activity.mBannerView.viewPager.getWidth() % 2;
        assertEquals(backend.baseUrl() + "/page/" + (item + 1), intent.getStringExtra(WebViewActivity.KEY_CONTENT));

        long t = SystemClock.uptimeMillis();
        // A 100 px horizontal move against a 2 px vertical change, fed to onInterceptTouchEvent,
        // must put the pager into dragging while it also turns on its own.
        activity.mBannerView.viewPager.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 20, 0));
        activity.mBannerView.viewPager.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 22, 0));
        assertTrue(activity.mBannerView.viewPager.isDragging());
    }

    @Test
    public void avatarOpensTheUserCentre() throws Exception {
        ScheduleActivity activity = open();
        activity.mIvAvatar.performClick();
        step();
        // After step(), the avatar tap must have started UserCenterActivity.
        assertNotNull(follow(activity, UserCenterActivity.class));
    }
}
