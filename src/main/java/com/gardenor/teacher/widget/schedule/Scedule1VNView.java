/*
 * Cell for a one-to-many course; initView adds no content and setItemData ignores the item, so the
 * cell stays empty.
 */
package com.gardenor.teacher.widget.schedule;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.gardenor.teacher.model.ScheduleResponse;

/**
 * 日程表中一对多课程
 *
 */
public class Scedule1VNView extends BaseScheduleView {


    public Scedule1VNView(Context context) {
        super(context);
    }

    public Scedule1VNView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Scedule1VNView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Nothing is inflated here, so the FrameLayout has no children.
     */
    @Override
    public void initView(Context context) {

    }

    @Override
    public void setItemData(ScheduleResponse.Appoint item) {

    }
}
