/*
 * A pull-to-refresh container whose header shows a Lottie loading animation. Every constructor
 * builds a MyHeadView, sets it as the header view and registers it as a PtrUIHandler, so the
 * PtrFrameLayout drives it through the refresh cycle: prepare shows the animation view, begin
 * plays it, complete hides it, and reset hides it and cancels the animation. Pull position changes
 * are ignored.
 */
package com.gardenor.teacher.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.gardenor.afast.widget.loadingviewfinal.PtrFrameLayout;
import com.gardenor.afast.widget.loadingviewfinal.PtrUIHandler;
import com.gardenor.afast.widget.loadingviewfinal.indicator.PtrIndicator;
import com.gardenor.teacher.R;

public class MyPtrFrameLayout extends PtrFrameLayout {

    private MyHeadView headView;

    public MyPtrFrameLayout(Context context) {
        super(context);
        initHeadView();
    }

    public MyPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeadView();
    }

    public MyPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeadView();
    }

    /**
     * Runs after super in each constructor, since it needs getContext.
     */
    private void initHeadView(){
        headView = new MyHeadView(getContext());
        setHeaderView(headView);
        addPtrUIHandler(headView);
    }

    private static class MyHeadView extends FrameLayout implements PtrUIHandler {

        private LottieAnimationView loadingAnim;

        public MyHeadView(@NonNull Context context) {
            super(context);
            initView(context);
        }

        public MyHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        public MyHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // With a non-null root, inflate attaches the layout to this and returns this, so
            // header is this view; the layout must contain iv_loading_anim_header.
            View header = inflater.inflate(R.layout.my_ptr_header_view, this);
            loadingAnim = header.findViewById(R.id.iv_loading_anim_header);
        }

        private void hideLoading() {
            loadingAnim.setVisibility(INVISIBLE);
        }

        private void showLoading() {
            loadingAnim.setVisibility(VISIBLE);
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            hideLoading();
            // Complete only hides the view, so the animation keeps running unseen until reset
            // cancels it here.
            loadingAnim.cancelAnimation();
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            showLoading();
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            loadingAnim.playAnimation();
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            hideLoading();
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

        }
    }
}
