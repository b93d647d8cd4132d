/*
 * Wraps an existing content view in a vertical LinearLayout, with a new TitlebarView on top and
 * the content below it, and returns the wrapper.
 */
package com.gardenor.afast.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.gardenor.afast.R;
import com.gardenor.afast.widget.TitlebarView;

/**
 * 该Helper用于将已有的界面添加Titlebar
 */
public class TitleHelper {


    /**
     * 填加Titlebar
     *
     * @param context
     * @param layoutResID
     * @return 修改后的View
     */
    public static View obtainTitleContentView(Context context, int layoutResID) {
        // The layout is inflated with a null root, so the wrapper's layout params replace any the
        // root element declared.
        return obtainTitleContentView(context, View.inflate(context, layoutResID, null));
    }

    /**
     * 填加Titlebar
     *
     * @param context
     * @param view
     * @return 修改后的View
     */
    public static View obtainTitleContentView(Context context, View view) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TitlebarView titlebarView = new TitlebarView(context);
        // This fixed id lets callers find the titlebar in the returned view, as AfastFragment
        // does.
        titlebarView.setId(R.id.afast_titlebar_view);
        linearLayout.addView(titlebarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The background moves to the wrapper so that it also spans the titlebar, and it is
        // cleared on the content so it is not drawn twice.
        if (view.getBackground() != null) {
            linearLayout.setBackgroundDrawable(view.getBackground());
            view.setBackgroundDrawable(null);
        }
        linearLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return linearLayout;
    }

}
