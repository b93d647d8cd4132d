/*
 * Shows the signed-in user's avatar and name from GlobalState, then fetches support data from the
 * server and fills two sections, lesson support and teacher support, with one UserSupportItemView
 * per group. refresh() shows a lazily inflated loading overlay and posts the request. Success and
 * error both hide the overlay, and an error also shows the base class's error hint.
 * prepareLinkErrorLayout moves that hint into the upper view, between the user name and the logout
 * button. Closing goes through onBackPressed with a slide-down exit animation, and logout asks for
 * confirmation before clearing login info and finishing.
 */
package com.gardenor.teacher.biz.account.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mzule.activityrouter.annotation.Router;
import com.gardenor.afast.systembar.SystemBarHelper;
import com.gardenor.afast.utils.ArrayUtil;
import com.gardenor.afast.widget.image.TalkImageView;
import com.gardenor.teacher.R;
import com.gardenor.teacher.biz.account.view.UserSupportItemView;
import com.gardenor.teacher.model.SupportData;
import com.gardenor.teacher.common.config.ServerUrl;
import com.gardenor.teacher.common.core.AbsBaseActivity;
import com.gardenor.teacher.common.okgo.BaseResp;
import com.gardenor.teacher.common.okgo.callback.JsonBizCallback;
import com.gardenor.teacher.config.GlobalState;
import com.gardenor.teacher.util.DensityUtil;

/**
 * Registered under the route name user_center, so it can be opened through the router by that
 * name.
 */
@Router("user_center")
public class UserCenterActivity extends AbsBaseActivity {

    @BindView(R.id.user_avatar)
    TalkImageView mUserAvatar;
    @BindView(R.id.tv_user_name)
    TextView      mTvUserName;

    @BindView(R.id.ll_support_content)
    LinearLayout mSupportRoot;
    @BindView(R.id.tv_title_support)
    TextView     mTvSupportTitle;

    @BindView(R.id.ll_tea_support_content)
    LinearLayout mTeacherRoot;
    @BindView(R.id.divider_line)
    View         mDividerLine;
    @BindView(R.id.tv_tea_support_title)
    TextView     mTvTeaTitle;
    @BindView(R.id.loading_vs_stub)
    ViewStub     mVsLoading;
    /**
     * Inflated from mVsLoading on the first startLoading call and null until then, which is why
     * stopLoading checks for null.
     */
    View mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleState(false);
        // The layout must be in place before ButterKnife.bind, which looks up every bound view in
        // the window and throws if one is missing.
        setContentView(initLayout(R.layout.activity_usercenter));
        SystemBarHelper.setStatusBarDarkMode(this, false);
        ButterKnife.bind(this);
        // The header is filled from GlobalState straight away, without waiting for the network
        // request.
        mUserAvatar.setImageUri(GlobalState.userAvatar, R.drawable.ic_avatar_default);
        mTvUserName.setText(GlobalState.userName);
        refresh();
    }


    /**
     * Posts with no parameters. The callback renders the support sections on success or shows the
     * error hint on failure, and both paths hide the loading overlay.
     */
    private void getUserInfo() {
        String url = ServerUrl.serverUrl + "/UserCenter/ServiceSupport";
        postRequest(url, null, new JsonBizCallback<SupportData>() {
            @Override
            public void onSuccessBiz(Object obj) {
                // The callback hands over a plain Object, which is cast here to the response type
                // the callback was created for.
                renderSupportData((BaseResp<SupportData>) obj);
            }

            public void renderSupportData(BaseResp<SupportData> resp) {
                // The overlay is hidden before the null check, so an empty response does not leave
                // it showing.
                stopLoading();
                SupportData supportData = resp.res;
                if (supportData == null) {
                    return;
                }
                // A section's title is made visible only when its list has entries. Rows are
                // appended to the existing roots, so any rows already there stay if this runs
                // again.
                if (!ArrayUtil.isEmpty(supportData.lessonSupport)) {
                    mTvSupportTitle.setVisibility(View.VISIBLE);
                    for (SupportData.SupportGroup supportGroup : supportData.lessonSupport) {
                        UserSupportItemView userSupportItemView = new UserSupportItemView(mContext);
                        userSupportItemView.setSupportData(supportGroup);
                        mSupportRoot.addView(userSupportItemView);
                    }
                }
                if (!ArrayUtil.isEmpty(supportData.teacherSupport)) {
                    // The teacher section needs its root, divider and title made visible together;
                    // this method never hides them again.
                    mTeacherRoot.setVisibility(View.VISIBLE);
                    mDividerLine.setVisibility(View.VISIBLE);
                    mTvTeaTitle.setVisibility(View.VISIBLE);
                    for (SupportData.SupportGroup supportGroup : supportData.teacherSupport) {
                        UserSupportItemView userSupportItemView = new UserSupportItemView(mContext);
                        userSupportItemView.setSupportData(supportGroup);
                        mTeacherRoot.addView(userSupportItemView);
                    }
                }
            }

            @Override
            public void onErrorBiz(int errNo, String errMsg) {
                stopLoading();
                showDefaultErrorHint();
            }
        });
    }

    @Override
    protected void refresh() {
        startLoading();
        getUserInfo();
    }

    private void startLoading() {
        // ViewStub.inflate can run only once, because the stub replaces itself in the hierarchy.
        // The inflated view is therefore cached and reused on later refreshes.
        if (mLoadingView == null) {
            mLoadingView = mVsLoading.inflate();
            // A white background covers the content underneath while loading.
            mLoadingView.setBackgroundColor(Color.WHITE);
        }
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void prepareLinkErrorLayout() {
        super.prepareLinkErrorLayout();
        mUpperView.setVisibility(View.VISIBLE);
        ViewGroup parent = (ViewGroup) mLlLinkError.getParent();
        // Skipped once the layout is already inside mUpperView, so repeated calls don't remove and
        // re-add it.
        if (parent != mUpperView) {
            parent.removeView(mLlLinkError);
            // 添加到最上边的View里
            RelativeLayout contentView = (RelativeLayout) mUpperView;
            RelativeLayout.LayoutParams layoutParams
                    = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                      ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_user_name);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.tv_logout);
            contentView.addView(mLlLinkError, layoutParams);
        }
    }

    @OnClick({R.id.ic_close, R.id.tv_logout})
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.ic_close:
                onBackPressed();
                break;
            case R.id.tv_logout:
                // Logout needs confirmation: only "yes" clears login info and finishes the screen,
                // while "no" just closes the dialog.
                Dialog logoutDialog = new AlertDialog.Builder(this).setTitle("Log out")
                        .setMessage("Are you sure you want to logout?")
                        .setNegativeButton("no", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("yes", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                DensityUtil.clearLoginInfo();
                                finish();
                            }
                        })
                        .create();
                // A touch outside the dialog does not dismiss it; the back key still can.
                logoutDialog.setCanceledOnTouchOutside(false);
                logoutDialog.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must run right after super, which finishes the activity. The screen underneath uses
        // anim_stay while this one slides out to the bottom.
        overridePendingTransition(R.anim.anim_stay, R.anim.slide_out_to_bottom);
    }
}
