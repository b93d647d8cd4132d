/*
 * Connects UserCenterActivity's annotated fields and click handler to views in its window. The
 * constructor looks up eight views by id, stores them in the activity's fields, and routes clicks
 * on the close icon and the logout text to doClick. unbind reverses this exactly once, nulling the
 * fields and removing both click listeners; a second call throws.
 */
package com.gardenor.teacher.biz.account.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardenor.afast.widget.image.TalkImageView;
import com.gardenor.teacher.R;

public class UserCenterActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which uses null here to detect a repeated call.
     */
    private UserCenterActivity target;

    /**
     * Kept so that unbind can detach the click listeners set in the constructor.
     */
    private View viewIcClose;
    private View viewTvLogout;

    @UiThread
    public UserCenterActivity_ViewBinding(UserCenterActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type, and the error
        // message names the field.
        target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", TalkImageView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mSupportRoot = Utils.findRequiredViewAsType(source, R.id.ll_support_content, "field 'mSupportRoot'", LinearLayout.class);
        target.mTvSupportTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_support, "field 'mTvSupportTitle'", TextView.class);
        target.mTeacherRoot = Utils.findRequiredViewAsType(source, R.id.ll_tea_support_content, "field 'mTeacherRoot'", LinearLayout.class);
        target.mDividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'mDividerLine'");
        target.mTvTeaTitle = Utils.findRequiredViewAsType(source, R.id.tv_tea_support_title, "field 'mTvTeaTitle'", TextView.class);
        target.mVsLoading = Utils.findRequiredViewAsType(source, R.id.loading_vs_stub, "field 'mVsLoading'", ViewStub.class);
        view = Utils.findRequiredView(source, R.id.ic_close, "method 'doClick'");
        viewIcClose = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in the same main-thread pass,
        // so a quick double tap runs doClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'doClick'");
        viewTvLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCenterActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserAvatar = null;
        target.mTvUserName = null;
        target.mSupportRoot = null;
        target.mTvSupportTitle = null;
        target.mTeacherRoot = null;
        target.mDividerLine = null;
        target.mTvTeaTitle = null;
        target.mVsLoading = null;

        // Both listeners are removed, so the views no longer hold a reference back to the
        // activity.
        viewIcClose.setOnClickListener(null);
        viewIcClose = null;
        viewTvLogout.setOnClickListener(null);
        viewTvLogout = null;
    }
}
