/*
 * Fills a one-to-one course cell from an appointment: the time range, the course name, an optional
 * description, the student name or a student count, three flag badges and a row of coloured tag
 * chips. initView inflates the layout, binds the fields and sets the chip spacing. setItemData
 * writes each part, and bindTags rebuilds the chip row from TextViews kept in tagViews so that
 * later calls reuse them.
 */
package com.gardenor.teacher.widget.schedule;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardenor.teacher.R;
import com.gardenor.teacher.model.ScheduleResponse;
import com.gardenor.teacher.util.DensityUtil;
import com.gardenor.teacher.widget.SequentialLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程表中一对一课程
 *
 */
public class Scedule1V1View extends BaseScheduleView {

    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_stu_name)
    TextView mTvStuName;
    @BindView(R.id.tv_kid)
    TextView mTvKid;
    @BindView(R.id.tv_vip)
    TextView mTvVip;
    @BindView(R.id.iv_angry)
    ImageView mTvAngry;
    @BindView(R.id.rl_course_tag)
    SequentialLayout mLayoutTag;

    /**
     * Grows only: chip i always reuses entry i, and entries are added when an item has more tags
     * than any earlier one.
     */
    private List<TextView> tagViews = new ArrayList<>();

    public Scedule1V1View(Context context) {
        super(context);
    }

    public Scedule1V1View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Scedule1V1View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        // The layout is inflated into this view, so the returned view is this view itself.
        View view = View.inflate(context, R.layout.schedule_1v1_view, this);
        // Must follow the inflate so that the bound ids exist among the children.
        ButterKnife.bind(this);
        this.rootView = view;

        // 5dp is used for both the gap between chips and the gap between chip rows.
        int px = DensityUtil.dp2px(5f);
        mLayoutTag.setSpacing(px, px);
    }

    @Override
    public void setItemData(ScheduleResponse.Appoint item) {
        if (item == null) {
            return;
        }
        mTvTime.setText(formatTimeRange(item.startTime, item.endTime));
        mTvName.setText(item.courseName);
        // The description is hidden when it is missing and shown again when it is present, so a
        // reused cell never keeps an earlier state.
        if (TextUtils.isEmpty(item.courseDesc)) {
            mTvDesc.setVisibility(GONE);
        } else {
            mTvDesc.setText(item.courseDesc);
            mTvDesc.setVisibility(VISIBLE);
        }
        String userName = item.userName;
        if (TextUtils.isEmpty(userName)) {
            // With no user name the count is shown instead, for example stuNumber 3 gives "3
            // students".
            mTvStuName.setText(item.stuNumber + " students");
        } else {
            mTvStuName.setText(userName);
        }

        ScheduleResponse.UserTag userTag = item.userTag;
        if (userTag != null) {
            // A badge shows only when its flag equals 1; any other value hides it.
            mTvKid.setVisibility(userTag.isKid == 1 ? VISIBLE : GONE);
            mTvVip.setVisibility(userTag.isVip == 1 ? VISIBLE : GONE);
            mTvAngry.setVisibility(userTag.isAngry == 1 ? VISIBLE : GONE);
        } else {
            // With no tag object all three badges are hidden, so none carries over from an earlier
            // item.
            mTvKid.setVisibility(GONE);
            mTvVip.setVisibility(GONE);
            mTvAngry.setVisibility(GONE);
        }

        bindTags(item.tags);
    }

    // 复用已缓存的标签视图，不足时新建并缓存
    private void bindTags(List<ScheduleResponse.TagItem> tags) {
        // A null list counts as zero tags and leaves the chip row empty.
        int size = tags == null ? 0 : tags.size();
        int cacheSize = tagViews.size();
        // Cached chips may still be attached from the last bind, and a view that already has a
        // parent cannot be added again, so all are removed first.
        mLayoutTag.removeAllViews();
        if (cacheSize >= size) {
            for (int i = 0; i < size; i++) {
                TextView tagView = bindTag(tags.get(i), tagViews.get(i));
                mLayoutTag.addView(tagView);
            }
        } else {
            // For example, with 2 cached and 4 tags, chips 0 and 1 are reused and chips 2 and 3
            // are created and cached.
            for (int i = 0; i < size; i++) {
                ScheduleResponse.TagItem item = tags.get(i);
                TextView tagView;
                if (i < cacheSize) {
                    tagView = bindTag(item, tagViews.get(i));
                } else {
                    tagView = bindTag(item, null);
                    tagViews.add(tagView);
                }
                mLayoutTag.addView(tagView);
            }
        }
    }

    /**
     * Padding and text size are set only when a chip is created; text, colour and border are set
     * on every bind because a reused chip shows a different tag.
     */
    private TextView bindTag(ScheduleResponse.TagItem item, TextView tagView) {
        if (tagView == null) {
            tagView = new TextView(context);
            int px6 = DensityUtil.dp2px(6f);
            int px1 = DensityUtil.dp2px(1f);
            tagView.setPadding(px6, px1, px6, px1);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }

        int borderWidth = DensityUtil.dp2px(0.5f);
        int px2 = DensityUtil.dp2px(2f);
        // item.color is used directly as a colour int for both the text and the border.
        int textColor = item.color;
        tagView.setText(item.text);
        tagView.setTextColor(textColor);

        // A new drawable for each bind keeps chips from sharing one background.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(px2);
        background.setStroke(borderWidth, textColor);
        tagView.setBackgroundDrawable(background);
        return tagView;
    }
}
