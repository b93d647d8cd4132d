/*
 * Feeds intents to GetuiIntentService built the way the push SDK's GTIntentService actions define
 * them, then checks what the app does with each. A message payload is JSON with a title and
 * info.push_time in seconds. A fresh message becomes a dialog when an activity is in front and a
 * system notification otherwise, while an old or undated message produces neither. A client-id
 * intent ends up both in a file in the app's files directory and in GlobalState.
 */
package com.gardenor.teacher.biz.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.gardenor.teacher.AppTestBase;
import com.gardenor.teacher.app.SplashActivity;
import com.gardenor.teacher.biz.home.ui.ScheduleActivity;
import com.gardenor.teacher.biz.web.WebViewActivity;
import com.gardenor.teacher.config.GlobalState;
import com.igexin.sdk.GTIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Push messages delivered to GetuiIntentService as the manifest declares it. */
public class GetuiIntentServiceTest extends AppTestBase {

    /**
     * Points the intent at the service class, creates the service and runs one start command with
     * start id 1. step() then runs any pending main-thread work before the caller asserts.
     */
    private static void deliver(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), GetuiIntentService.class);
        Robolectric.buildService(GetuiIntentService.class, intent).create().startCommand(0, 1);
        step();
    }

    /**
     * The payload is the JSON's bytes in the platform charset. taskid and messageid are fixed
     * values that no test here checks.
     */
    private static void push(String json) {
        deliver(new Intent(GTIntentService.ACTION_MESSAGE).putExtra("payload", json.getBytes())
                .putExtra("taskid", "t1").putExtra("messageid", "m1"));
    }

    /**
     * push_time is in whole seconds, which is why callers divide currentTimeMillis by 1000.
     */
    private static String message(long pushTime) {
        return "{\"title\":\"Your lesson starts at 10:00\",\"info\":{\"push_time\":" + pushTime + "}}";
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void freshMessageWithScreenInFrontOffersTheTimetable() {
        Activity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // With a WebViewActivity in front, the positive button finishes that screen and starts the
        // timetable, and no notification is posted.
        push(message(System.currentTimeMillis() / 1000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step();
        assertTrue(web.isFinishing());
        assertEquals(ScheduleActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void freshMessageWithNoScreenPostsNotificationOpeningLauncher() {
        // With no activity started, no dialog appears; exactly one notification is posted, and its
        // content intent opens SplashActivity.
        push(message(System.currentTimeMillis() / 1000));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, shadowOf(notifications()).size());
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void expiredOrUndatedMessageIsDropped() {
        Robolectric.buildActivity(WebViewActivity.class).setup();
        // A message dated 700 seconds ago and one with no push_time both produce no dialog and no
        // notification, even with a screen in front.
        push(message(System.currentTimeMillis() / 1000 - 700));
        push("{\"title\":\"no date\",\"info\":{}}");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void clientIdIsWrittenToItsFile() throws Exception {
        // The id must be readable both from this file and from GlobalState.clientId, with the same
        // value in each.
        deliver(new Intent(GTIntentService.ACTION_CLIENT_ID).putExtra("clientid", "cid-42"));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "GeTuiCliendId.txt");
        assertEquals("cid-42", new String(Files.readAllBytes(file.toPath())));
        assertEquals("cid-42", GlobalState.clientId);
    }
}
