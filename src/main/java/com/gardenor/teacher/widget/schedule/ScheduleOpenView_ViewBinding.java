/*
 * Connects ScheduleOpenView's one annotated text field to its inflated child by looking up tv_time
 * in source. unbind clears the field and the target reference, and it may be called only once.
 */
package com.gardenor.teacher.widget.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardenor.teacher.R;

public class ScheduleOpenView_ViewBinding implements Unbinder {
    private ScheduleOpenView target;

    @UiThread
    public ScheduleOpenView_ViewBinding(ScheduleOpenView target) {
        this(target, target);
    }

    @UiThread
    public ScheduleOpenView_ViewBinding(ScheduleOpenView target, View source) {
        this.target = target;

        // Throws when tv_time is missing or is not a TextView.
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScheduleOpenView target = this.target;
        // A second unbind throws because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTime = null;
    }
}
