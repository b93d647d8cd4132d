/*
 * A base activity that adds itself to ActivityManager's stack when created and removes itself when
 * destroyed. Between those points it calls setLayout, findViews and initData in that order, and
 * subclasses override these empty hooks. It also offers a typed view lookup and helpers to hide or
 * show the soft keyboard.
 */
package com.gardenor.afast.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;

public abstract class AfastActivity extends AppCompatActivity {
    protected Context mContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed before the hooks run, so currentActivity already returns this activity while
        // setLayout, findViews and initData execute.
        ActivityManager.getScreenManager().pushActivity(this);
        mContext = this;
        setLayout();
        findViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getScreenManager().popActivity(this);
    }

    /**
     * 设置布局
     */
    protected void setLayout() {
    }

    /**
     * 初始化View控件
     */
    protected void findViews() {
    }

    protected void initData() {

    }

    /**
     * 调用findViewById获取控件，返回的数据自动根据泛型会做类型转换，不用再强转
     * @param classes
     * @param id      控件ID
     * @param <T>     根据泛型自动推断
     * @return 泛型控件对象
     */
    public <T> T getView(Class<T> classes, int id) {

        // The Class argument is never read; it only fixes T, so a wrong type fails with
        // ClassCastException where the caller assigns the result.
        return (T) findViewById(id);
    }

    /**
     * 关闭软键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // getCurrentFocus returns null when no view has focus; the exception is caught, so the
            // call then does nothing.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }

    }

    /**
     * 打开软键盘
     */
    public void showKeyboard() {
        // The Handler is bound to the calling thread's looper, and the focus is read only when the
        // 100 ms delay ends.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                try {
                    imm.showSoftInput(getCurrentFocus(), 0);
                } catch (Exception e) {

                }
            }
        }, 100);
    }

}
