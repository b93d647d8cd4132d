package com.gardenor.afast.widget.loadingviewfinal.indicator;

/**
 * The pull position that PtrFrameLayout reports to its UI handlers.
 */
public class PtrIndicator extends in.srain.cube.views.ptr.indicator.PtrIndicator {
}
