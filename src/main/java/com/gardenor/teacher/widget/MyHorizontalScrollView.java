/*
 * A HorizontalScrollView that forwards every scroll change to its registered OnScrollListeners and
 * can detect when horizontal scrolling has come to rest. startScrollCheck samples scrollX;
 * scrollCheckRunnable then samples again every 100 ms and calls OnScrollStoppedListener once two
 * samples in a row match. Nothing in the class starts a check, so the caller must call
 * startScrollCheck to get a stop event.
 */
package com.gardenor.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 扩展基础控件HorizontalScrollView，添加滚动监听器，处理单次OnScrollStopped事件
 *
 */

public class MyHorizontalScrollView extends HorizontalScrollView {

    private OnScrollStoppedListener onScrollStoppedListener;
    private int scrollCheckDelay = 100;
    private int lastScrollX;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    /**
     * Duplicates and null entries are accepted; nulls are skipped when dispatching.
     */
    List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Size is read once, so a listener added during dispatch is first called on the next
        // change.
        for (int i = 0, size = scrollListeners.size(); i < size; i++) {
            OnScrollListener onScrollListener = scrollListeners.get(i);
            if (onScrollListener != null) {
                onScrollListener.onScrolled(l, t, oldl, oldt);
            }
        }
    }

    public void addScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public interface OnScrollStoppedListener {
        void onScrollStopped();
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        onScrollStoppedListener = listener;
    }

    public void startScrollCheck() {
        lastScrollX = getScrollX();
        // Removing first keeps one pending check however often this is called.
        removeCallbacks(scrollCheckRunnable);
        postDelayed(scrollCheckRunnable, scrollCheckDelay);
    }

    private final Runnable scrollCheckRunnable = new Runnable() {
        @Override
        public void run() {
            int newPosition = getScrollX();
            // Only horizontal movement counts: last 300 and now 300 reports a stop and ends the
            // checks, while now 280 stores 280 and checks again 100 ms later.
            if (lastScrollX - newPosition == 0) {
                if (onScrollStoppedListener != null) {
                    onScrollStoppedListener.onScrollStopped();
                }
            } else {
                lastScrollX = newPosition;
                postDelayed(scrollCheckRunnable, scrollCheckDelay);
            }
        }
    };
}
