/*
 * Binds UserSupportItemView's title and free-label fields by id. unbind clears both fields once
 * and throws if it is called a second time.
 */
package com.gardenor.teacher.biz.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardenor.teacher.R;

public class UserSupportItemView_ViewBinding implements Unbinder {
    private UserSupportItemView target;

    @UiThread
    public UserSupportItemView_ViewBinding(UserSupportItemView target) {
        // The view itself is the root that is searched, since its layout was inflated into it.
        this(target, target);
    }

    @UiThread
    public UserSupportItemView_ViewBinding(UserSupportItemView target, View source) {
        this.target = target;

        // Throws if either id is missing or the view found is not a TextView.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvFree = Utils.findRequiredViewAsType(source, R.id.tv_free, "field 'mTvFree'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSupportItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvFree = null;
    }
}
