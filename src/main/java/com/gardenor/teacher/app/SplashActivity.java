package com.gardenor.teacher.app;

import android.content.Intent;
import android.text.TextUtils;

import com.gardenor.afast.activity.AfastActivity;
import com.gardenor.teacher.biz.account.ui.LoginGuideActivity;
import com.gardenor.teacher.biz.home.ui.ScheduleActivity;
import com.gardenor.teacher.config.GlobalState;

/**
 * The launcher: the login guide when no teacher is stored, else the timetable.
 */
public class SplashActivity extends AfastActivity {

    @Override
    protected void initData() {
        // The stored teacher is restored in TeacherApp.onCreate, which runs before any activity
        // starts.
        Class<?> next = TextUtils.isEmpty(GlobalState.userId) ? LoginGuideActivity.class : ScheduleActivity.class;
        startActivity(new Intent(this, next));
        // Finishing removes the splash screen, so Back from the next screen leaves the app instead
        // of coming back here.
        finish();
    }
}
