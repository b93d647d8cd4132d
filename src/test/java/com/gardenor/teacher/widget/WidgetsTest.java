package com.gardenor.teacher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.gardenor.teacher.AppTestBase;
import com.gardenor.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** SequentialLayout, MyHorizontalScrollView and MyDigitalClock. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private static SequentialLayout layout(String alignment) {
        Context context = RuntimeEnvironment.getApplication();
        SequentialLayout layout = new SequentialLayout(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.alignment, alignment).build());
        layout.setSpacing(5, 10);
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
        SequentialLayout start = layout("start");
        assertEquals(50, start.getMeasuredHeight());
        assertEquals(0, start.getChildAt(0).getLeft());
        assertEquals(45, start.getChildAt(1).getLeft());
        assertEquals(0, start.getChildAt(2).getLeft());
        assertEquals(30, start.getChildAt(2).getTop());

        SequentialLayout end = layout("end");
        assertEquals(60, end.getChildAt(0).getLeft());
        assertEquals(15, end.getChildAt(1).getLeft());
        assertEquals(60, end.getChildAt(2).getLeft());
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
        view.setOnScrollStoppedListener(() -> stops[0]++);
        view.startScrollCheck();
        view.scrollTo(30, 0);
        AppTestBase.run(500);
        assertEquals(30, view.getScrollX());
        assertEquals(1, stops[0]);
    }

    @Test
    public void digitalClockShowsTheTimeInItsZone() throws Exception {
        MyDigitalClock clock = new MyDigitalClock(RuntimeEnvironment.getApplication());
        TimeZone tokyo = TimeZone.getTimeZone("Asia/Tokyo");
        clock.setTimeZone(tokyo);
        clock.startTicking();
        AppTestBase.waitFor(() -> clock.getText().length() > 0);
        SimpleDateFormat format = new SimpleDateFormat("kk:mm MMM dd,yyyy", Locale.ENGLISH);
        format.setTimeZone(tokyo);
        String now = format.format(new Date());
        String before = format.format(new Date(System.currentTimeMillis() - 60000));
        String shown = clock.getText().toString();
        assertTrue(shown, shown.equals(now) || shown.equals(before));
    }
}
