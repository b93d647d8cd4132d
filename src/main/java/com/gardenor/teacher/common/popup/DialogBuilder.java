/*
 * Builds a reusable popup from one inflated layout, with a title, a message, up to two buttons and
 * an optional custom view, shown at a width tied to the screen. The constructors inflate every
 * view before the dialog is created, so the chained setters (each returns this) can run before
 * show. The setters and show decide which panels, buttons and divider are visible, and dismiss
 * hides the buttons again. The cancelable field is shared by the tap-to-dismiss handler and the
 * two cancel setters.
 */
package com.gardenor.teacher.common.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gardenor.afast.systembar.SystemBarHelper;
import com.gardenor.teacher.R;
import com.gardenor.teacher.app.TeacherApp;

/**
 * @ClassName: DialogBuilder
 * @Description: 通用Dialog
 */
public class DialogBuilder extends Dialog implements DialogInterface
{
    /**
     * Root container of the inflated layout; its click handler dismisses the dialog while
     * cancelable is true.
     */
    private View mainView;
    /** 标题 ,message 切换是否隐藏 */
    private View topPanel, contentPanel;
    /** 自定义内容 */
    private FrameLayout customPanel;
    /** 标题 */
    private TextView titleView;
    /** message */
    private TextView messageView;
    /** 两个按钮 */
    private Button positiveButton, negativeButton;
    /** 设置对话框背景窗口 点击时 对话框关闭 */
    private boolean cancelable;
    /** button 以及 标题分割线 */
    private View titleDivider;
    /**
     * Line between the two buttons: setNegativeButton shows it and setPositiveButton hides it, so
     * whichever of the two is called last decides whether it shows.
     */
    private View dividerLine;
    /** dialog */
    private View dialogView;

    public DialogBuilder(Context context)
    {
        super(context);
        // Starts true, so taps on the main area dismiss until setCancelable2 or
        // setCanceledOnTouchOutside2 passes false.
        cancelable = true;
        initView(context);
    }

    public DialogBuilder(Context context, int themeResId)
    {
        super(context, themeResId);
        cancelable = true;
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        DisplayMetrics dm = TeacherApp.getInstance().getResources().getDisplayMetrics();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Uses 540/750 of the shorter screen side in either orientation; e.g. 1080x1920 gives
        // 1080*540/750 = 777 px wide, and the height wraps the content.
        attributes.width = dm.widthPixels > dm.heightPixels ? dm.heightPixels * 540 / 750 : dm.widthPixels * 540 / 750;
        this.getWindow().setAttributes(attributes);
        SystemBarHelper.setDialogAdapt(this.getWindow());

    }

    private void initView(Context context)
    {
        // Inflated without a parent and installed as the content view here, so all later setters
        // work on views that already exist.
        dialogView = View.inflate(context, R.layout.dialog_layout, null);
        mainView = dialogView.findViewById(R.id.rl_main);
        topPanel = dialogView.findViewById(R.id.topPanel);
        contentPanel = dialogView.findViewById(R.id.contentPanel);
        customPanel = dialogView.findViewById(R.id.customPanel);
        titleView = dialogView.findViewById(R.id.alertTitle);
        messageView = dialogView.findViewById(R.id.message);
        titleDivider = dialogView.findViewById(R.id.titleDivider);
        positiveButton = dialogView.findViewById(R.id.button1);
        // Both buttons start hidden; only setPositiveButton and setNegativeButton make them
        // visible.
        positiveButton.setVisibility(View.GONE);
        negativeButton = dialogView.findViewById(R.id.button2);
        negativeButton.setVisibility(View.GONE);
        dividerLine = dialogView.findViewById(R.id.view_dialog_line);
        setContentView(dialogView);
        mainView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (cancelable)
                {
                    dismiss();
                }

            }
        });
    }

    public DialogBuilder setTitleDividerColor(String color)
    {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for unrecognised strings; the other String colour setters
        // behave the same way.
        titleDivider.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public DialogBuilder setDividerColor(String color)
    {
        dividerLine.setVisibility(View.VISIBLE);
        dividerLine.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public DialogBuilder setTitleText(CharSequence title)
    {
        // A null title hides the whole title panel and any non-null title shows it; show later
        // hides the panel again if the text is empty.
        setViewVisibility(topPanel, title);
        titleView.setText(title);
        return this;
    }

    public DialogBuilder setTitleColor(String color)
    {
        titleView.setTextColor(Color.parseColor(color));
        return this;
    }

    public DialogBuilder setMessageRes(int resId)
    {
        // The int argument is boxed to a non-null Integer, so this always makes the message panel
        // visible.
        setViewVisibility(contentPanel, resId);
        messageView.setText(resId);
        return this;
    }

    public DialogBuilder setMessage(CharSequence message)
    {
        setViewVisibility(contentPanel, message);
        messageView.setText(message);
        return this;
    }

    public DialogBuilder setMessageColor(String color)
    {
        messageView.setTextColor(Color.parseColor(color));
        return this;
    }

    public DialogBuilder setButtonBackground(int id)
    {
        positiveButton.setBackgroundResource(id);
        negativeButton.setBackgroundResource(id);
        return this;
    }

    public DialogBuilder setPositiveButton(CharSequence text)
    {
        positiveButton.setVisibility(View.VISIBLE);
        // Hides the divider, so a dialog with only this button shows no line; calling
        // setNegativeButton afterwards shows it again.
        dividerLine.setVisibility(View.GONE);
        positiveButton.setText(text);
        return this;
    }

    public DialogBuilder setPositiveButtonTextColor(int color)
    {
        positiveButton.setTextColor(color);
        return this;
    }

    public DialogBuilder setPositiveButtonColor(String color)
    {
        positiveButton.setTextColor(Color.parseColor(color));
        return this;
    }

    public DialogBuilder setNegativeButtonColor(String color)
    {
        negativeButton.setTextColor(Color.parseColor(color));
        return this;
    }

    public DialogBuilder setNegativeButton(CharSequence text)
    {
        negativeButton.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        return this;
    }

    public DialogBuilder setPositiveListener(View.OnClickListener listener)
    {
        // The listener replaces the button's click handling and does not dismiss the dialog by
        // itself; it has to call dismiss if the dialog should close.
        positiveButton.setOnClickListener(listener);
        return this;

    }

    public DialogBuilder setNegativeListener(View.OnClickListener listener)
    {
        negativeButton.setOnClickListener(listener);
        return this;

    }

    public DialogBuilder setCustomLayout(int layoutResID, Context context)
    {
        View contentView = View.inflate(context, layoutResID, null);
        // Any earlier custom content is removed first, so the panel holds at most one child added
        // by these two methods.
        if (customPanel.getChildCount() > 0)
        {
            customPanel.removeAllViews();
        }
        customPanel.addView(contentView);
        return this;
    }

    public DialogBuilder setCustomView(View contentView, Context context)
    {
        if (customPanel.getChildCount() > 0)
        {
            customPanel.removeAllViews();
        }
        customPanel.addView(contentView);
        return this;
    }

    public DialogBuilder setCanceledOnTouchOutside2(boolean cancel)
    {
        // Sets both the tap handler flag and Dialog's own outside-touch setting, so the two stay
        // in step; setCancelable2 writes the same flag.
        cancelable = cancel;
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public DialogBuilder setCancelable2(boolean flag)
    {
        cancelable = flag;
        setCancelable(flag);
        return this;
    }

    private void setViewVisibility(View view, Object obj)
    {
        // Only null hides the view; an empty string still counts as content and leaves it visible.
        if (obj == null)
        {
            view.setVisibility(View.GONE);
            return;
        } else
        {
            view.setVisibility(View.VISIBLE);
            return;
        }
    }

    @Override
    public void show()
    {
        // Catches a title that is set but empty, which setViewVisibility leaves visible.
        if (titleView.getText().equals(""))
        {
            dialogView.findViewById(R.id.topPanel).setVisibility(View.GONE);
        }
        super.show();
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        // Buttons are hidden after each dismiss, so a reused dialog needs setPositiveButton or
        // setNegativeButton again before the next show.
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
    }

}
