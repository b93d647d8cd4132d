/*
 * Template steps that AfastFragment runs in order: init, setEventListener, initData, loadData,
 * setData.
 */
package com.gardenor.afast.fragment;

/**
 * Fragment的模板方法实现, AfastFragment继承于Fragment，以下为模板方法
 */
public interface FragmentWrapper {

    void init();

    void setEventListener();

    void setData();

    void initData();

    void loadData();

}
