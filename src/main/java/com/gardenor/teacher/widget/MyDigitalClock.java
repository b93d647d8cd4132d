/*
 * A TextView that shows the current time and date and refreshes them once a second. Attaching to a
 * window calls startTicking, which posts tickRunnable; each run formats the time and re-posts
 * itself at the next whole second of uptime. Detaching sets stopped, so the next run neither
 * updates nor re-posts and the chain ends.
 */
package com.gardenor.teacher.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class MyDigitalClock extends TextView {

    /**
     * English month abbreviations; kk counts hours 1 to 24, so midnight shows as 24.
     */
    private static final String DATE_FORMAT_PATTERN = "kk:mm MMM dd,yyyy";

    private Calendar calendar;
    private SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.ENGLISH);
    private Handler handler;
    private boolean stopped = false;

    public MyDigitalClock(Context context) {
        super(context);
        initCalendar(context);
    }

    public MyDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCalendar(context);
    }

    private void initCalendar(Context context) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(DATE_FORMAT_PATTERN);
        }
    }

    public void setTimeZone(TimeZone tz) {
        // Both are changed so the calendar and the formatter agree on the zone.
        calendar.setTimeZone(tz);
        dateFormat.setTimeZone(tz);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTicking();
    }

    /**
     * Each call posts the first tick to the handler, which is created on the calling thread's
     * looper, the UI thread when this runs from onAttachedToWindow; a tick still queued from an
     * earlier start is removed first. Later ticks are posted the same way.
     */
    public void startTicking() {
        stopped = false;
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    public void stopTicking() {
        // Only sets the flag; a tick already queued still runs once and ends the chain there.
        stopped = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTicking();
    }

    private final Runnable tickRunnable = new Runnable() {
        public void run() {
            if (!stopped) {
                try {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    MyDigitalClock.this.setText(dateFormat.format(calendar.getTime()));
                    MyDigitalClock.this.invalidate();
                    long now = SystemClock.uptimeMillis();
                    // Rounds up to the next full second: uptime 12345 gives 13000, and exactly
                    // 13000 gives 14000, so the next tick is always later.
                    long next = now + (1000 - now % 1000);
                    handler.postAtTime(tickRunnable, next);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

}
