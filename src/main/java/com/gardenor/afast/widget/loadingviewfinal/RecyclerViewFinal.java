package com.gardenor.afast.widget.loadingviewfinal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that can be told whether more pages follow the last row.
 */
public class RecyclerViewFinal extends RecyclerView {
    private boolean hasLoadMore;

    /**
     * Only the XML constructor exists, so this view must be inflated from a layout.
     */
    public RecyclerViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        // Only records the value.
        this.hasLoadMore = hasLoadMore;
    }
}
