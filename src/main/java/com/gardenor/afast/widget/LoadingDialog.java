/*
 * Modal dialog showing a spinning progress bar above a one-line white caption inside a centered
 * 125dp square, with setTitle changing that caption instead of a dialog title. The constructor
 * builds the views in prepareContentView and only then hands mContentView to setContentView, so
 * that order must stay. setTitle also relies on mTextView having been created there.
 */
package com.gardenor.afast.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardenor.afast.utils.DimensionPixelUtil;

@SuppressLint("InlinedApi")
public class LoadingDialog extends Dialog {
    private Context mContext;
    /**
     * Side of the square content area in dp, converted to pixels for both width and height.
     */
    private static final int CONTAINER_WIDTH_HEIGHT_DIP = 125;
    private View mContentView;
    private TextView mTextView;

    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        mContext = context;

        prepareContentView();
        setContentView(mContentView, getContentViewLayoutParams());
    }

    private LayoutParams getContentViewLayoutParams() {
        LayoutParams lp = new LayoutParams(
                (int) DimensionPixelUtil.dip2px(mContext, CONTAINER_WIDTH_HEIGHT_DIP),
                (int) DimensionPixelUtil.dip2px(mContext, CONTAINER_WIDTH_HEIGHT_DIP)
        );
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    private LayoutParams getTextViewLayoutParams() {
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // Left, right and top margins of 10dp; inside the 125dp container this leaves 105dp of
        // width for the caption, and longer text is cut with an ellipsis at the end.
        lp.leftMargin = lp.rightMargin = lp.topMargin = (int) DimensionPixelUtil.dip2px(mContext, 10);
        return lp;
    }

    private void prepareContentView() {
        final LinearLayout llContainer = new LinearLayout(mContext);
        llContainer.setOrientation(LinearLayout.VERTICAL);
        llContainer.setGravity(Gravity.CENTER);

        // add progressbar
        final ProgressBar progressBar = new ProgressBar(mContext);
        LayoutParams progressBarLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        // Explicit indexes keep the spinner first and the caption second in the vertical stack.
        llContainer.addView(progressBar, 0, progressBarLayoutParams);

        // add textview
        mTextView = new TextView(mContext);
        mTextView.setTextSize(14f);
        mTextView.setTextColor(0xFFFFFFFF);
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setText("请稍等...");
        llContainer.addView(mTextView, 1, getTextViewLayoutParams());

        mContentView = llContainer;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTextView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        mTextView.setText(getContext().getString(titleId));
    }
}
