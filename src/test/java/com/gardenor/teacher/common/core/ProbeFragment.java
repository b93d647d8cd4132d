/*
 * Records the name of each AbsBaseFragment hook the base class calls into `calls`, so a test can
 * read which hooks ran and in what order; option 2 clicks also record their button id. Only init
 * passes through to the base class. The click, refresh and data hooks only record, and titled
 * exposes the protected title wrapper to tests.
 */
package com.gardenor.teacher.common.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardenor.teacher.R;

import java.util.ArrayList;
import java.util.List;

/** A fragment on AbsBaseFragment, as a screen would be written, that records its hooks. */
public class ProbeFragment extends AbsBaseFragment {
    final List<String> calls = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return addContentView(R.layout.view_schedule_no_class);
    }

    @Override
    public void init() {
        // "init" is added only after super.init() returns, so any hook the base init calls appears
        // in the list ahead of it.
        super.init();
        calls.add("init");
    }

    @Override
    public void setEventListener() {
        calls.add("setEventListener");
    }

    @Override
    public void initData() {
        calls.add("initData");
    }

    @Override
    public void loadData() {
        calls.add("loadData");
    }

    @Override
    public void setData() {
        calls.add("setData");
    }

    @Override
    protected void onLeftClicked() {
        calls.add("left");
    }

    @Override
    protected void onRightClicked() {
        calls.add("right");
    }

    @Override
    protected void refresh() {
        calls.add("refresh");
    }

    @Override
    protected void onOptionBtn2Clicked(int btnId) {
        calls.add("option2:" + btnId);
    }

    /**
     * Passes null as the second argument of obtainTitleContentView.
     */
    View titled(View content) {
        return obtainTitleContentView(content, null);
    }
}
