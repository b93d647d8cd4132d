/*
 * Base for the schedule cells, a FrameLayout whose constructors each save the context and then
 * call initView, so a subclass builds its content during construction. setItemData then fills the
 * cell from one appointment, and formatTimeRange turns its second-based start and end times into
 * text in the time zone last given to setTimeZone.
 */
package com.gardenor.teacher.widget.schedule;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.gardenor.teacher.model.ScheduleResponse;
import com.gardenor.teacher.util.DateUtils;

import java.util.TimeZone;

/**
 * 日程的基类
 *
 */
public abstract class BaseScheduleView extends FrameLayout {
    protected Context context;
    protected View rootView; // 根视图

    /**
     * Stays null until setTimeZone is called and is read on every formatTimeRange call.
     */
    protected TimeZone timeZone;

    public BaseScheduleView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public BaseScheduleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public BaseScheduleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Runs inside the superclass constructor, before the subclass's field initializers; a field
     * given an initializer in a subclass would overwrite anything set here.
     */
    public abstract void initView(Context context);

    public abstract void setItemData(ScheduleResponse.Appoint item);

    /**
     * 设置时区
     */
    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    // 参数为秒级时间戳
    public String formatTimeRange(long startTime, long endTime) {
        // Seconds are multiplied by 1000 for milliseconds, so 3600 and 7200 become 3600000 and
        // 7200000, and the two formatted times are joined by a hyphen.
        return new StringBuilder(DateUtils.formatTime(startTime * 1000, timeZone)).append("-")
                .append(DateUtils.formatTime(endTime * 1000, timeZone)).toString();
    }
}
