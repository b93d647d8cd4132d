/*
 * Cell for a schedule slot that can be set, showing only its time range: initView inflates the
 * layout and binds the single text field, and setItemData writes the item's start and end as text
 * through formatTimeRange.
 */
package com.gardenor.teacher.widget.schedule;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardenor.teacher.R;
import com.gardenor.teacher.model.ScheduleResponse;

/**
 * 日程表中可设置节点
 *
 */
public class ScheduleOpenView extends BaseScheduleView {

    @BindView(R.id.tv_time)
    TextView mTvTime;

    public ScheduleOpenView(Context context) {
        super(context);
    }

    public ScheduleOpenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScheduleOpenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        // The layout is inflated into this view, and binding must come after it so that tv_time
        // exists.
        View view = View.inflate(context, R.layout.schedule_open_view, this);
        ButterKnife.bind(this);
        this.rootView = view;
    }

    @Override
    public void setItemData(ScheduleResponse.Appoint item) {
        // A null item leaves whatever time text was shown before.
        if (item != null) {
            mTvTime.setText(formatTimeRange(item.startTime, item.endTime));
        }
    }
}
