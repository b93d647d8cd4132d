/*
 * Vertical top bar container that, on API 19 and up, reserves a strip as tall as the status bar as
 * its first child, then holds the children inflated from XML below it. Unless the hasBottomLine
 * attribute is false, it appends a one-pixel grey divider after them. The constructors record the
 * attribute and onFinishInflate acts on it.
 */
package com.gardenor.afast.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gardenor.afast.R;
import com.gardenor.afast.systembar.SystemBarHelper;

public class BaseTalkTopbar extends LinearLayout {

    /**
     * Defaults to true, so a bar built without attributes keeps the divider flag on.
     */
    private boolean mHasBottonLine = true;
    public BaseTalkTopbar(Context context) {
        super(context);
        initView(context, null);
    }

    public BaseTalkTopbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BaseTalkTopbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        // Runs in the constructor, before XML children are added, so the placeholder sits at index
        // 0 above them.
        if (Build.VERSION.SDK_INT >= 19) {
            // 添加一个占状态栏高度的占位view
            View statusBarPlaceholder = new View(getContext());
            int statusHeight = SystemBarHelper.getStatusBarHeight(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, statusHeight);
            addView(statusBarPlaceholder, lp);
        }

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseTalkTopbar);
            mHasBottonLine = ta.getBoolean(R.styleable.BaseTalkTopbar_hasBottomLine, true);
            ta.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The placeholder counts as a child: on API 19+ a bar with one XML child has two children
        // and gets the line, while below 19 the same bar has one and does not. Only XML inflation
        // calls this method, so bars built in code never get the line.
        if (mHasBottonLine && getChildCount() > 1) {
            // 底部添加线条
            View bottonLine = new View(getContext());
            bottonLine.setBackgroundColor(0xffe3e3e3);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, 1);
            addView(bottonLine, lp);
        }

    }
}
