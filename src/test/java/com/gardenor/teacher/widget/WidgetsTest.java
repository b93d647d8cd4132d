/*
 * Robolectric tests for four custom widgets. SequentialLayout is checked with three fixed 40×20
 * children in a 100 px width, covering wrapping, spacing, end alignment and padding.
 * SchedulePickView is checked by reloading its days and tapping its cells. MyHorizontalScrollView
 * is checked for reporting a settled scroll once. MyDigitalClock is checked for showing, in its
 * own zone, a time that goes on updating after a stop and restart.
 */
package com.gardenor.teacher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gardenor.teacher.AppTestBase;
import com.gardenor.teacher.R;
import com.gardenor.teacher.model.HomeData;
import com.gardenor.teacher.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** SequentialLayout, SchedulePickView, MyHorizontalScrollView and MyDigitalClock. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * The alignment attribute is passed as a string, "start" or "end". From the asserts,
     * setSpacing(5, 10) gives 5 px between children in a row and 10 px between rows.
     */
    private static SequentialLayout layout(String alignment, int padding) {
        Context context = RuntimeEnvironment.getApplication();
        SequentialLayout layout = new SequentialLayout(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.alignment, alignment).build());
        layout.setSpacing(5, 10);
        layout.setPadding(padding, 0, padding, 0);
        for (int i = 0; i < 3; i++) {
            layout.addView(new View(context) {
                @Override
                protected void onMeasure(int w, int h) {
                    setMeasuredDimension(40, 20);
                }
            });
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());
        return layout;
    }

    @Test
    public void sequentialLayoutWrapsRowsWithSpacingAndAlignsToEnd() {
        // Child 1 sits at 40 + 5 = 45. Child 2 would need 90 + 40 = 130 > 100, so it wraps to top
        // 20 + 10 = 30, and the height is 20 + 10 + 20 = 50.
        SequentialLayout start = layout("start", 0);
        assertEquals(50, start.getMeasuredHeight());
        assertEquals(0, start.getChildAt(0).getLeft());
        assertEquals(45, start.getChildAt(1).getLeft());
        assertEquals(0, start.getChildAt(2).getLeft());
        assertEquals(30, start.getChildAt(2).getTop());

        // With end alignment the first child takes the right edge (100 − 40 = 60) and the next
        // sits to its left (60 − 5 − 40 = 15).
        SequentialLayout end = layout("end", 0);
        assertEquals(60, end.getChildAt(0).getLeft());
        assertEquals(15, end.getChildAt(1).getLeft());
        assertEquals(60, end.getChildAt(2).getLeft());

        // 80 px inside the padding hold one child a row.
        SequentialLayout padded = layout("start", 10);
        // Two children need 85 px, so each row holds one, and the height is 3 × 20 + 2 × 10 = 80.
        // End alignment puts child 0 at 100 − 10 − 40 = 50.
        assertEquals(80, padded.getMeasuredHeight());
        assertEquals(10, padded.getChildAt(1).getLeft());
        assertEquals(60, padded.getChildAt(2).getTop());
        assertEquals(50, layout("end", 10).getChildAt(0).getLeft());
    }

    /**
     * Starts of count consecutive days in the default zone, from today plus from, in seconds.
     */
    private static List<HomeData.CalendarDay> days(int from, int count) {
        List<HomeData.CalendarDay> days = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            HomeData.CalendarDay day = new HomeData.CalendarDay();
            day.startTime = DateUtils.getDayStartMillis(System.currentTimeMillis(), TimeZone.getDefault(), i) / 1000;
            days.add(day);
        }
        return days;
    }

    @Test
    public void dayStripReloadedWithFewerDaysAndNoTodayKeepsOnlyTheNewDays() {
        SchedulePickView picker = new SchedulePickView(RuntimeEnvironment.getApplication(), null);
        picker.setTimeZone(TimeZone.getDefault());
        List<HomeData.CalendarDay> picked = new ArrayList<>();
        picker.setCallBack((day, index, left) -> picked.add(day));
        // Fifteen days around today are loaded first and then replaced by three later days, none
        // of them today.
        picker.setSlots(days(-5, 15));
        List<HomeData.CalendarDay> later = days(1, 3);
        picker.setSlots(later);
        picker.measure(0, 0);
        // The width is split into three cells to match the three new days.
        float cell = picker.getMeasuredWidth() / 3f;
        float y = picker.getMeasuredHeight() * 0.75f;

        // An up event at 10.5 cell widths falls past the three new days and picks nothing. The
        // single pick therefore comes from selectDefault.
        picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell * 10.5f, y, 0));
        picker.onClick(picker);
        picker.selectDefault();
        assertEquals(1, picked.size());
        // The middle cell delivers the very object from the new list.
        picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell * 1.5f, y, 0));
        picker.onClick(picker);
        assertSame(later.get(1), picked.get(1));
    }

    @Test
    public void scrollStoppedIsReportedOnceWhenTheOffsetSettles() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MyHorizontalScrollView view = new MyHorizontalScrollView(activity);
        View wide = new View(activity);
        wide.setMinimumWidth(2000);
        view.addView(wide);
        activity.setContentView(view);
        AppTestBase.run(50);
        final int[] stops = new int[1];
        // The listener is counted only after the view is laid out. The check then sees the offset
        // settle at 30 and reports it exactly once.
        view.setOnScrollStoppedListener(() -> stops[0]++);
        view.startScrollCheck();
        view.scrollTo(30, 0);
        AppTestBase.run(500);
        assertEquals(30, view.getScrollX());
        assertEquals(1, stops[0]);
    }

    @Test
    public void digitalClockShowsTheTimeInItsZone() throws Exception {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MyDigitalClock clock = new MyDigitalClock(activity);
        TimeZone tokyo = TimeZone.getTimeZone("Asia/Tokyo");
        // The zone is set before the clock is attached.
        clock.setTimeZone(tokyo);
        activity.setContentView(clock, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The first wait proves the clock fills its text once attached. The stop, clear and
        // restart then check that ticking resumes and refills the text within 1100 ms.
        AppTestBase.waitFor(() -> clock.getText().length() > 0);
        // Started again once laid out, it goes on ticking each second.
        clock.stopTicking();
        clock.setText("");
        AppTestBase.run(1100);
        clock.startTicking();
        AppTestBase.waitFor(() -> clock.getText().length() > 0);
        clock.setText("");
        AppTestBase.run(1100);
        // kk gives hours 1–24. The check also accepts the minute before, in case a minute boundary
        // passes between the clock's tick and this read.
        SimpleDateFormat format = new SimpleDateFormat("kk:mm MMM dd,yyyy", Locale.ENGLISH);
        format.setTimeZone(tokyo);
        String now = format.format(new Date());
        String before = format.format(new Date(System.currentTimeMillis() - 60000));
        String shown = clock.getText().toString();
        assertTrue(shown, shown.equals(now) || shown.equals(before));
    }
}
