/*
 * Wraps ultra-ptr's PtrFrameLayout so that app code sees the app's own types. Every constructor
 * installs the app's PtrIndicator. addPtrUIHandler wraps an app PtrUIHandler in a library handler
 * that forwards each callback with this layout. setOnRefreshListener and onRefreshComplete pass
 * straight through to the library's handler and completion calls.
 */
package com.gardenor.afast.widget.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;

import com.gardenor.afast.widget.loadingviewfinal.indicator.PtrIndicator;

/**
 * Pull to refresh, done by ultra-ptr's PtrFrameLayout.
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

    public PtrFrameLayout(Context context) {
        super(context);
        setPtrIndicator(new PtrIndicator());
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPtrIndicator(new PtrIndicator());
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPtrIndicator(new PtrIndicator());
    }

    public void addPtrUIHandler(final PtrUIHandler handler) {
        // The adapter passes PtrFrameLayout.this rather than the library's frame argument, so
        // handlers receive the app's subclass.
        addPtrUIHandler(new in.srain.cube.views.ptr.PtrUIHandler() {
            @Override
            public void onUIReset(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onUIReset(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshPrepare(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onUIRefreshPrepare(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onUIRefreshBegin(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshComplete(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onUIRefreshComplete(PtrFrameLayout.this);
            }

            @Override
            public void onUIPositionChange(in.srain.cube.views.ptr.PtrFrameLayout frame, boolean isUnderTouch,
                                           byte status, in.srain.cube.views.ptr.indicator.PtrIndicator indicator) {
                // The cast relies on the indicator set in the constructors. Setting a different
                // PtrIndicator class later would make it throw ClassCastException.
                handler.onUIPositionChange(PtrFrameLayout.this, isUnderTouch, status, (PtrIndicator) indicator);
            }
        });
    }

    public void setOnRefreshListener(OnDefaultRefreshListener listener) {
        // OnDefaultRefreshListener extends PtrDefaultHandler, so it can serve directly as the
        // library's refresh handler.
        setPtrHandler(listener);
    }

    public void onRefreshComplete() {
        // Ends the refresh that the listener started and lets the header return to its rest
        // position.
        refreshComplete();
    }
}
