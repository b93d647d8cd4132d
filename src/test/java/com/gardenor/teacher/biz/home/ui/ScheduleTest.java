package com.gardenor.teacher.biz.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gardenor.teacher.AppTestBase;
import com.gardenor.teacher.config.GlobalState;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScheduleTest extends AppTestBase {

    private ScheduleActivity open() throws Exception {
        GlobalState.userId = "1001";
        final ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        waitFor(() -> activity.mAdapter.getItemCount() > 0);
        return activity;
    }

    @Test
    public void timetableListsTodaysLessons() throws Exception {
        System.out.println("NOW " + System.currentTimeMillis() + " " + new java.util.Date());
        ScheduleActivity activity = open();
        System.out.println("items " + activity.mAdapter.getItemCount() + " " + activity.mListView.getChildCount());
    }
}
