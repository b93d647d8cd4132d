package com.gardenor.afast.widget.loadingviewfinal;

import in.srain.cube.views.ptr.PtrDefaultHandler;

/**
 * Starts a refresh on a pull that begins while the content is at its top.
 */
public abstract class OnDefaultRefreshListener extends PtrDefaultHandler {

    /**
     * Receives the afast PtrFrameLayout, for callers that use its own methods.
     */
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    @Override
    public final void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        // The cast holds only while this listener is set through the afast PtrFrameLayout's
        // setOnRefreshListener.
        onRefreshBegin((PtrFrameLayout) frame);
    }
}
