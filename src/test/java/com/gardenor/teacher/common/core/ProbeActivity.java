package com.gardenor.teacher.common.core;

import com.gardenor.teacher.R;

/** A screen on AbsBaseActivity, as the app's screens are written, that counts its hooks. */
public class ProbeActivity extends AbsBaseActivity {
    /**
     * refreshes counts refresh calls; button1 and button2 count the option-dialog button presses,
     * each counted before super runs.
     */
    int refreshes;
    int button1;
    int button2;

    @Override
    public void setLayout() {
        setContentView(initLayout(R.layout.view_schedule_no_class));
        initTitle("Probe");
    }

    @Override
    protected void refresh() {
        refreshes++;
    }

    @Override
    protected void onOptionDlgBtn1Clicked() {
        button1++;
        super.onOptionDlgBtn1Clicked();
    }

    @Override
    protected void onOptionDlgBtn2Clicked() {
        button2++;
        super.onOptionDlgBtn2Clicked();
    }
}
