/*
 * Mirrors ultra-ptr's UI callbacks using the app's PtrFrameLayout and PtrIndicator types.
 * PtrFrameLayout.addPtrUIHandler forwards each library callback to the matching method here.
 */
package com.gardenor.afast.widget.loadingviewfinal;

import com.gardenor.afast.widget.loadingviewfinal.indicator.PtrIndicator;

/**
 * Follows a PtrFrameLayout through its pull, refresh and reset.
 */
public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
