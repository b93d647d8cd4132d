/*
 * Connects a ScheduleActivity to the views in its layout and disconnects them again. The
 * constructor looks up each required view by id under the source view, casts it to the field's
 * type and stores it on the activity. Five of these views also get a debouncing click listener
 * that forwards every click to the activity's single onClick method, so that method must tell the
 * views apart by id. unbind must be called once, after binding; it clears the activity's fields
 * and then removes the listeners through the views kept in this object.
 */
package com.gardenor.teacher.biz.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardenor.afast.widget.image.TalkImageView;
import com.gardenor.afast.widget.loadingviewfinal.PtrFrameLayout;
import com.gardenor.afast.widget.loadingviewfinal.RecyclerViewFinal;
import com.gardenor.teacher.R;
import com.gardenor.teacher.widget.AutoScrollViewBanner;
import com.gardenor.teacher.widget.MyDigitalClock;
import com.gardenor.teacher.widget.MyHorizontalScrollView;
import com.gardenor.teacher.widget.SchedulePickView;

public class ScheduleActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
     */
    private ScheduleActivity target;

    /**
     * Views that received click listeners, kept here because unbind nulls the activity's fields
     * before it detaches the listeners.
     */
    private View avatarView;
    private View timeView;
    private View dateView;
    private View todayView;
    private View noClassView;

    @UiThread
    public ScheduleActivity_ViewBinding(ScheduleActivity target) {
        // Uses the window's decor view as the search root, so every id below must already be in
        // the activity's inflated content when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScheduleActivity_ViewBinding(final ScheduleActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string is used in that
        // error. castView then throws if the view is not of the field's type.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
        target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", TalkImageView.class);
        avatarView = view;
        // The debouncing listener ignores clicks until the main thread re-enables it, so a quick
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.time, "field 'mTvTime' and method 'onClick'");
        target.mTvTime = Utils.castView(view, R.id.time, "field 'mTvTime'", TextView.class);
        timeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.date, "field 'mTvDate' and method 'onClick'");
        target.mTvDate = Utils.castView(view, R.id.date, "field 'mTvDate'", MyDigitalClock.class);
        dateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // These views need only a field and no listener, so lookup and cast happen in one call and
        // nothing is kept here for unbind.
        target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", AutoScrollViewBanner.class);
        target.mLayoutIndic = Utils.findRequiredViewAsType(source, R.id.banner_indic, "field 'mLayoutIndic'", LinearLayout.class);
        target.mHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.MyHScrollView_date, "field 'mHorizontalScrollView'", MyHorizontalScrollView.class);
        target.mPickerView = Utils.findRequiredViewAsType(source, R.id.dateView, "field 'mPickerView'", SchedulePickView.class);
        target.mPtrLayout = Utils.findRequiredViewAsType(source, R.id.ptr_rv_layout, "field 'mPtrLayout'", PtrFrameLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_schedule_list, "field 'mListView'", RecyclerViewFinal.class);

        view = Utils.findRequiredView(source, R.id.iv_today, "field 'mIvToday' and method 'onClick'");
        target.mIvToday = Utils.castView(view, R.id.iv_today, "field 'mIvToday'", ImageView.class);
        todayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mViewStubLoadingList = Utils.findRequiredViewAsType(source, R.id.list_viewstub_loading, "field 'mViewStubLoadingList'", ViewStub.class);

        // Bound both as the mViewStubErrorList field and as a click target, so the activity's
        // onClick also receives this stub's id.
        view = Utils.findRequiredView(source, R.id.activity_schedule_no_class, "field 'mViewStubErrorList' and method 'onClick'");
        target.mViewStubErrorList = Utils.castView(view, R.id.activity_schedule_no_class, "field 'mViewStubErrorList'", ViewStub.class);
        noClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local because the field is cleared before the activity's fields are nulled
        // through this local.
        ScheduleActivity target = this.target;

        // A second unbind fails here instead of dereferencing views that are already null.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvAvatar = null;
        target.mTvTime = null;
        target.mTvDate = null;
        target.mBannerView = null;
        target.mLayoutIndic = null;
        target.mHorizontalScrollView = null;
        target.mPickerView = null;
        target.mPtrLayout = null;
        target.mListView = null;
        target.mIvToday = null;
        target.mViewStubLoadingList = null;
        target.mViewStubErrorList = null;

        // Listeners are removed through the saved views because the activity's own fields were
        // just set to null.
        avatarView.setOnClickListener(null);
        avatarView = null;
        timeView.setOnClickListener(null);
        timeView = null;
        dateView.setOnClickListener(null);
        dateView = null;
        todayView.setOnClickListener(null);
        todayView = null;
        noClassView.setOnClickListener(null);
        noClassView = null;
    }
}
