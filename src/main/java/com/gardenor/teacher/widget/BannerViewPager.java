/*
 * A ViewPager that watches the touch events passed to onInterceptTouchEvent to record whether the
 * current gesture has become a horizontal drag, exposed through isDragging; the interception
 * decision itself is left to ViewPager.
 */
package com.gardenor.teacher.widget;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class BannerViewPager extends ViewPager {

    private float downX;
    private float downY;
    private int touchSlop;
    private boolean dragging;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerViewPager(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        // Distance in pixels a move must pass before it counts as a drag, scaled for the screen.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                dragging = false;//reset
                downX = ev.getX();
                downY = ev.getY();
            }
            break;
            case MotionEvent.ACTION_MOVE:{
                float x = ev.getX();
                float y = ev.getY();
                float dx = Math.abs(downX - x);
                float dy = Math.abs(downY - y);
                // A move counts only past the slop and when more sideways than vertical: dx 20 and
                // dy 5 with slop 16 sets it. It then stays set until the next down or up.
                if(dx > touchSlop && dx > dy){
                    dragging = true;
                }
            }
            break;
            case MotionEvent.ACTION_UP:{
                dragging = false;//reset
            }
            break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public boolean isDragging(){
        return dragging;
    }
}
