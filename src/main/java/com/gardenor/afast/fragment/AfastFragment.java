/*
 * A base fragment whose onActivityCreated creates the loading dialog and then runs the template
 * steps in this order: init, setEventListener, initData, loadData and setData. init is left
 * abstract, so every subclass supplies it; the other steps default to empty. The fragment also
 * wraps content views with a titlebar through TitleHelper and offers toast helpers, all of which
 * resolve through the host activity. The loading-dialog methods depend on onActivityCreated having
 * run.
 */
package com.gardenor.afast.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gardenor.afast.R;
import com.gardenor.afast.activity.AfastActivity;
import com.gardenor.afast.activity.TitleHelper;
import com.gardenor.afast.application.AfastApplication;
import com.gardenor.afast.widget.LoadingDialog;
import com.gardenor.afast.widget.TitlebarView;

public abstract class AfastFragment extends Fragment implements FragmentWrapper {

    /**
     * 加载等待框
     */
    private Dialog mLoadingDialog;
    /**
     * titlebar
     */
    private TitlebarView titlebarView;


    /**
     * 获得Application
     *
     * @return
     */
    public AfastApplication getBocopApplication() {
        // Only a ClassCastException is caught, so the result is null when the host application is
        // not an AfastApplication.
        AfastApplication application = null;
        try {
            application = (AfastApplication) getActivity().getApplication();
        } catch (ClassCastException ex) {
        }
        return application;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 该方法用于判断是否需要使用EventBus，eventRegister和eventUnregisiter操作，默认不需要使用
     *
     * @return
     */
    protected boolean needEventBus() {
        return false;
    }

    /**
     * 给当前已有的Layout添加titlebar，通过redId
     *
     * @param redId
     * @param content contentView的父布局
     * @return
     */
    protected View obtainTitleContentView(int redId, ViewGroup content) {
        // Inflated with a null root and the host activity as context, so the fragment must already
        // be attached.
        return obtainTitleContentView(View.inflate(getActivity(), redId, null), content);
    }

    /**
     * 给当前已有的Layout添加titlebar，通过View
     *
     * @param view
     * @param content contentView的父布局
     * @return
     */
    protected View obtainTitleContentView(View view, ViewGroup content) {
        View convertView = TitleHelper.obtainTitleContentView(getActivity(), view);
        // The titlebar is found by the fixed id that TitleHelper assigns. getTitlebarView returns
        // null until one of these methods has been called.
        titlebarView = convertView.findViewById(R.id.afast_titlebar_view);
        return convertView;
    }

    public TitlebarView getTitlebarView() {
        return titlebarView;
    }

    /**
     * 显示短时间Toast
     *
     * @param msg
     */
    public void showShortToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示短时间Toast
     *
     * @param redId
     */
    public void showShortToast(int redId) {
        // Resolves the string through the host activity, so it needs an attached fragment.
        showShortToast(getActivity().getString(redId));
    }

    /**
     * 显示长时间Toast
     *
     * @param msg
     */
    public void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * 显示长时间Toast
     *
     * @param redId
     */
    public void showLongToast(int redId) {
        showLongToast(getActivity().getString(redId));
    }

    /**
     * 显示Toast
     *
     * @param msg
     * @param duration
     */
    public void showToast(String msg, int duration) {
        Toast.makeText(getActivity(), msg, duration).show();
    }

    /**
     * 显示Toast
     *
     * @param redId
     * @param duration
     */
    public void showToast(int redId, int duration) {
        Toast.makeText(getActivity(), getActivity().getString(redId), duration).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is created before the template steps, so any of them can call
        // showLoadingDialog.
        mLoadingDialog = obtainLoaingDialog();
        invokeTempletMothod();
    }

    /**
     * 获得LoadingDialog，提供出去给子类在有需要的情况下进行实现该方法，返回自行设计的LoadingDialog
     *
     * @return
     */
    public Dialog obtainLoaingDialog() {
        // Subclasses override this to return their own dialog. It is called once, from
        // onActivityCreated.
        return new LoadingDialog(getActivity());
    }


    /**
     * 执行模板方法
     */
    private void invokeTempletMothod() {
        // loadData comes after initData, so state such as page numbers is set before loading, and
        // setData runs last.
        init();
        setEventListener();
        initData();
        loadData();
        setData();
    }

    /**
     * 空实现。用于设置监听
     */
    @Override
    public void setEventListener() {
    }

    /**
     * 空实现。在loadData之后执行。适用于配置一些基本数据，如适配器，列表等的配置操作
     */
    @Override
    public void setData() {
    }

    /**
     * 空实现。适用于配置一些基本数据，如初始化页数等
     */
    @Override
    public void initData() {
    }

    /**
     * 空实现。加载网络或者是数据库获得的数据
     */
    @Override
    public void loadData() {
    }

    /**
     * 判断Fragment是否有效
     *
     * @return true : 有效   false ： 无效
     */
    protected boolean isValid() {
        // False when the fragment is detached or its host is finishing; check it before touching
        // the UI from a delayed callback.
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * 获取宿主Activity
     *
     * @return
     */
    public AfastActivity getAfastActivity() {
        AfastActivity talk51Activity = null;
        try {
            // Null when the host is not an AfastActivity.
            talk51Activity = (AfastActivity) getActivity();
        } catch (ClassCastException ex) {
        }

        return talk51Activity;
    }

    /**
     * 显示加载框
     */
    public void showLoadingDialog() {
        // mLoadingDialog is null before onActivityCreated, so calling this earlier throws
        // NullPointerException.
        mLoadingDialog.show();
    }

    /**
     * 关闭加载框
     */
    public void dismissLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    /**
     * 获取等待框
     *
     * @return
     */
    public Dialog getLoadingDialog() {
        return mLoadingDialog;
    }

}
