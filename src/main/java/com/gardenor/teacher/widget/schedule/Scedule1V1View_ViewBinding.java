/*
 * Connects Scedule1V1View's annotated fields to its inflated children: the constructor looks up
 * each id in source and assigns the view, cast to the field's type, to the target. unbind clears
 * every field and the target reference, and it may be called only once.
 */
package com.gardenor.teacher.widget.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardenor.teacher.R;
import com.gardenor.teacher.widget.SequentialLayout;

public class Scedule1V1View_ViewBinding implements Unbinder {
    private Scedule1V1View target;

    @UiThread
    public Scedule1V1View_ViewBinding(Scedule1V1View target) {
        // The target itself is searched for the ids, as ButterKnife.bind(this) does.
        this(target, target);
    }

    @UiThread
    public Scedule1V1View_ViewBinding(Scedule1V1View target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and
        // the string names the field in that message.
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mTvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'mTvStuName'", TextView.class);
        target.mTvKid = Utils.findRequiredViewAsType(source, R.id.tv_kid, "field 'mTvKid'", TextView.class);
        target.mTvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'mTvVip'", TextView.class);
        target.mTvAngry = Utils.findRequiredViewAsType(source, R.id.iv_angry, "field 'mTvAngry'", ImageView.class);
        target.mLayoutTag = Utils.findRequiredViewAsType(source, R.id.rl_course_tag, "field 'mLayoutTag'", SequentialLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Scedule1V1View target = this.target;
        // A second unbind throws because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTime = null;
        target.mTvName = null;
        target.mTvDesc = null;
        target.mTvStuName = null;
        target.mTvKid = null;
        target.mTvVip = null;
        target.mTvAngry = null;
        target.mLayoutTag = null;
    }
}
