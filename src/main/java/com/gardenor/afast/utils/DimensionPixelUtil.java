package com.gardenor.afast.utils;

import android.content.Context;

public class DimensionPixelUtil {

    private DimensionPixelUtil() {
    }

    /**
     * dp to px at the context's display density.
     */
    public static float dip2px(Context context, float dip) {
        // Not rounded: at density 2.75, 10dp gives 27.5.
        return dip * context.getResources().getDisplayMetrics().density;
    }
}
