/*
 * Title bar whose layout and child ids come from one static TitlebarConfig, which loadConfig must
 * install before any instance is built, or construction throws. Each instance inflates the
 * configured layout into itself, looks up its left button, right button and title text, and by
 * default makes both buttons finish the hosting Activity. Fluent setters then replace text,
 * backgrounds, visibility and listeners, and id-based helpers edit any view inside the inflated
 * layout.
 */
package com.gardenor.afast.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitlebarView extends RelativeLayout {
    private Button btn_left, btn_right;
    private TextView tv;
    private View rl_title;
    private Context mContext;
    /**
     * Shared by every instance in the process; set once by loadConfig and read in init and
     * getTitleHeight.
     */
    private static TitlebarConfig config;

    public TitlebarView(Context context) {
        super(context);
        init(context);
    }

    public TitlebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (config == null) {
            throw new IllegalArgumentException("请检查是否在Application里面配置TitlebarView，或者你的Application类有没有在AndroidManifest文件中配置?");
        }

        mContext = context;
        // Passing this as root attaches the layout to this view and returns the root, so rl_title
        // is this TitlebarView itself and later background changes apply to the whole bar.
        rl_title = View.inflate(context, config.getLayoutId(), this);
        btn_left = rl_title.findViewById(config.getLeftBtnId());
        btn_right = rl_title.findViewById(config.getRightBtnId());
        tv = rl_title.findViewById(config.getTextViewId());

        // Default back behaviour applies only when the context is an Activity; otherwise the
        // buttons have no listener until one is set.
        if (context instanceof Activity) {
            btn_left.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    ((Activity) mContext).finish();
                }
            });

            btn_right.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    ((Activity) mContext).finish();
                }
            });
        }
    }
    
    public TitlebarView setTitle(String title){
    	tv.setText(title);
    	return this;
    }
    
    public TitlebarView setTitle(int titleId){
    	tv.setText(mContext.getString(titleId));
    	return this;
    }


    /**
     * A null text keeps the current label, a null resId removes the background, and a null
     * listener keeps the previous one, such as the default finish.
     */
    public TitlebarView initLeft(String text, Integer resId, OnClickListener onClickListener){
        if(text != null){
            btn_left.setText(text);
        }

        if(resId != null){
            btn_left.setBackgroundResource(resId);
        }else{
            btn_left.setBackgroundDrawable(null);
        }

        if(onClickListener != null){
            btn_left.setOnClickListener(onClickListener);
        }

        return this;
    }
    
    public TitlebarView initLeft(Integer resId, OnClickListener onClickListener){
    	return initLeft(null, resId, onClickListener);
    }

    public TitlebarView initLeft(OnClickListener onClickListener) {
    	return initLeft(null, null, onClickListener);
    }
    
    public TitlebarView initRight(OnClickListener onClickListener){
    	// Both nulls select the String overload, so this clears the right background and sets the
    	// listener without changing visibility.
    	return initRightBtn(null, null, onClickListener);
    }
    
    public TitlebarView setRightBtnBg(int resId){
    	// Chains through initRightBtn(int, listener) to initRightBtn(null, resId, null): sets the
    	// background, makes the button visible and keeps its listener.
    	return initRightBtn(resId, null);
    }
    
    
    public TitlebarView initRightBtn(int resId, OnClickListener onClickListener) {
    	return initRightBtn(null, resId, onClickListener);
    }

    /**
     * Supplying text or a background makes the right button visible, so it shows even if the
     * layout starts it hidden or hideRight was called; passing neither leaves visibility
     * unchanged.
     */
    public TitlebarView initRightBtn(String text, Integer resId, OnClickListener onClickListener){
        if(text != null){
            btn_right.setText(text);
            btn_right.setVisibility(View.VISIBLE);
        }

        if(resId != null){
            btn_right.setBackgroundResource(resId);
            btn_right.setVisibility(View.VISIBLE);
        }else{
            btn_right.setBackgroundDrawable(null);
        }

        if(onClickListener != null){
            btn_right.setOnClickListener(onClickListener);
        }

        return this;
    }

    public TitlebarView initRightBtn(int id, Integer resId, OnClickListener onClickListener) {
    	// Here id is a string resource resolved to the button label, unlike the int in the
    	// two-argument overload, which is a background.
    	return initRightBtn(getContext().getString(id), resId, onClickListener);
    }
    
    public TitlebarView hideRight(){
    	btn_right.setVisibility(View.GONE);
    	return this;
    }
    
    public TitlebarView hideLeft(){
        btn_left.setVisibility(View.GONE);
        return this;
    }

    public TitlebarView setTitleBgResource(int resId) {
        // -1 clears the background instead of setting one.
        if (resId != -1) {
            rl_title.setBackgroundResource(resId);
        } else {
            rl_title.setBackgroundDrawable(null);
        }
        return this;
    }

    public Button getRightBtn(){
    	return btn_right;
    }
    
    public Button getLeftBtn(){
    	return btn_left;
    }
    
    public TextView getTextView(){
        return tv;
    }

    public int getTitleHeight() {
        // Returns 0 only when no config has been loaded; otherwise the configured height is
        // unboxed.
        if (config != null) {
            return config.getTitleHeight();
        }
        return 0;
    }
    
    /**
     * The id-based helpers search this bar's view tree and do nothing if the id is missing or the
     * view has the wrong type.
     */
    public void setTextViewText(int viewId, CharSequence text) {
        View view = findViewById(viewId);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setTextViewText(int viewId, int text) {
        setTextViewText(viewId, mContext.getString(text));
    }

    public void setViewVisibility(int viewId, int vis) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(vis);
        }
    }

    public void setImageViewResource(int viewId, int resId) {
        View view = findViewById(viewId);
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    public void setImageViewBitmap(int viewId, Bitmap bitmap) {
        View view = findViewById(viewId);
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }

    public void setTextColor(int viewId, int color) {
        View view = findViewById(viewId);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public void setViewClickListener(int viewId, OnClickListener l) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(l);
        }
    }

    public static void loadConfig(TitlebarConfig titlebarConfig) {
        // Only the first successful call takes effect; later calls are ignored even with a
        // different config, and null is rejected only while none is set.
        if (config == null) {
            if (titlebarConfig == null) {
                throw new IllegalArgumentException("The titlebarConfig con not bu null");
            }

            config = titlebarConfig;
        }
    }

    /**
     * Holds the resource ids init needs; the layout and three child ids are unboxed to int there,
     * so leaving any of them unset fails construction.
     */
    public static class TitlebarConfig {
        private Integer layoutId;
        private Integer titleHeight;
        private Integer leftBtnId;
        private Integer rightBtnId;
        private Integer textViewId;
        private Integer contentId;

        public Integer getLayoutId() {
            return layoutId;
        }

        public void setLayoutId(Integer layoutId) {
            this.layoutId = layoutId;
        }

        public Integer getTitleHeight() {
            return titleHeight;
        }

        public void setTitleHeight(Integer titleHeight) {
            this.titleHeight = titleHeight;
        }

        public Integer getLeftBtnId() {
            return leftBtnId;
        }

        public void setLeftBtnId(Integer leftBtnId) {
            this.leftBtnId = leftBtnId;
        }

        public Integer getRightBtnId() {
            return rightBtnId;
        }

        public void setRightBtnId(Integer rightBtnId) {
            this.rightBtnId = rightBtnId;
        }

        public Integer getTextViewId() {
            return textViewId;
        }

        public void setTextViewId(Integer textViewId) {
            this.textViewId = textViewId;
        }


        public void setContentId(int viewId) {
            contentId = viewId;
        }
    }
}
