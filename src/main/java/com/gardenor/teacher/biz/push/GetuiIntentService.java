/*
 * Receives events from the push SDK's intent service and turns pass-through messages into an
 * in-app dialog or a system notification. onReceiveMessageData acknowledges each message to the
 * SDK and parses the payload as JSON. It drops the message when info.push_time is missing or older
 * than the expiry window, and otherwise picks the title. If the top activity on the app's stack is
 * resumed, a dialog is posted to the main thread on that activity; otherwise a notification that
 * opens the splash screen is posted. The client id is stored in GlobalState and in a file, and one
 * command-result type is logged.
 */
package com.gardenor.teacher.biz.push;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.github.mzule.activityrouter.router.Routers;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.gardenor.afast.activity.ActivityManager;
import com.gardenor.teacher.R;
import com.gardenor.teacher.app.SplashActivity;
import com.gardenor.teacher.biz.home.ui.ScheduleActivity;
import com.gardenor.teacher.config.GlobalState;
import com.gardenor.teacher.util.FileUtils;
import com.gardenor.teacher.util.LogUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class GetuiIntentService extends GTIntentService {

  /** 推送过期时间为10分钟 */
  static final long PUSH_EXPIRY_SECONDS = 600L;

  @Override public void onReceiveServicePid(Context context, int pid) {
  }

  @SuppressWarnings("deprecation")
  @Override public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    String appid = msg.getAppid();
    String taskid = msg.getTaskId();
    String messageid = msg.getMessageId();
    byte[] payload = msg.getPayload();
    String pkg = msg.getPkgName();
    String cid = msg.getClientId();

    // 第三方回执调用接口
    PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
    LogUtils.logDebug("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid
        + "\npkg = " + pkg + "\ncid = " + cid);

    if(payload != null) {
      // Decoded with the platform default charset, which on Android is UTF-8.
      String data = new String(payload);
      LogUtils.logDebug("GTIntentService", "透传消息:" + data);

      String title;
      try {
        JSONObject json = new JSONObject(data);
        // A message without an info object skips the expiry check and is always shown. Only when
        // info exists is push_time required.
        JSONObject jsonInfo = json.optJSONObject("info");
        if(jsonInfo != null) {
          // 判断消息是否失效
          long push_time = jsonInfo.optLong("push_time", 0); //获取推送时间
          // Example: with push_time 1000 and a current time of 1601 seconds, the age is 601 > 600,
          // so the message is dropped; at 1600 it is kept.
          if (push_time == 0 || isPushExpired(push_time)){
            return; // 没有推送时间或已经过期,则不再处理
          }
        }

        title = json.optString("title", "Your next lesson will start in an hour ,please prepare in advance.");
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }

      // title and topActivity are effectively final, which lets the anonymous Runnable below
      // capture them.
      Activity topActivity = ActivityManager.getScreenManager().currentActivity();
      if(topActivity != null && isActivityResumed(topActivity)) {
        // 应用在前台时弹框提示
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
          @Override public void run() {
            showPushDialog(topActivity, title);
          }
        });
      } else {// 其他情况下,则直接显示到系统通知栏
        showNotification(context, title);
      }
    }
  }

  /**
   * Reads Activity's private mResumed flag by reflection. If the field is missing or unreadable,
   * the exception is printed and false is returned, which sends the message down the notification
   * path.
   */
  private boolean isActivityResumed(Activity activity) {
    boolean isResumed = false;
    try {
      Field field = Activity.class.getDeclaredField("mResumed");
      field.setAccessible(true);
      isResumed = (Boolean) field.get(activity);
    } catch(Exception e) {
      e.printStackTrace();
    }
    return isResumed;
  }

  private boolean isPushExpired(long push_time){
    // Integer division turns milliseconds into whole seconds before subtracting, so push_time is
    // in seconds; an age of exactly 600 is not yet expired.
    return System.currentTimeMillis() / 1000 - push_time > PUSH_EXPIRY_SECONDS;
  }

  private void showPushDialog(final Activity activity, String content) {
    // Touching outside is disabled below, so the dialog closes only through a button or the back
    // key.
    Dialog dialog = new AlertDialog.Builder(activity).setTitle("New Push").setMessage(content)
        .setPositiveButton("yes", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // 当前不是课程安排界面时跳转到课程安排
            if (!(activity instanceof ScheduleActivity)){
              Routers.open(activity, "51talk://ScheduleActivity");
              activity.finish();
            }
          }
        }).setNegativeButton("no", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).create();
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  private void showNotification(Context context, String content) {
    NotificationManager nManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    // A null manager means nothing is shown for this message.
    if (nManager != null){
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
      //点击打开后的intent
      Intent intent = new Intent(context, SplashActivity.class);
      // NEW_TASK is required to start an activity from a service context. CLEAR_TOP drops any
      // activities above an existing splash instance.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
      // The app_name resource id doubles as the request code, so all notifications share one
      // PendingIntent, which FLAG_UPDATE_CURRENT updates in place.
      PendingIntent pIntent = PendingIntent.getActivity(context, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      builder.setSmallIcon(R.drawable.ic_launcher)
          .setWhen(System.currentTimeMillis())
          .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
          .setAutoCancel(true)
          .setContentIntent(pIntent)
          .setContentTitle("LessonApp")
          .setContentText(content);

      // The id is the current millisecond time truncated to int, so notifications posted at
      // different moments get different ids and stack up instead of replacing each other.
      nManager.notify((int)System.currentTimeMillis(), builder.build());
    }
  }

  @Override public void onReceiveClientId(Context context, String clientid) {
    LogUtils.logError("GTIntentService", "ClientID-->" + clientid);
    // The id is kept both in memory for this process and in a file written through FileUtils.
    GlobalState.clientId = clientid;
    FileUtils.writeFile(context, "GeTuiCliendId.txt", clientid);
  }

  @Override public void onReceiveOnlineState(Context context, boolean online) {
  }

  @Override public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    int action = cmdMessage.getAction();

    // Only action code 10006 is cast to FeedbackCmdMessage and logged; every other action is
    // ignored.
    if(action == 10006) {
      logCommandResult((FeedbackCmdMessage)cmdMessage);
    }
  }

  private void logCommandResult(FeedbackCmdMessage msg) {

    String appid = msg.getAppid();
    String taskid = msg.getTaskId();
    String actionid = msg.getActionId();
    String result = msg.getResult();
    long timestamp = msg.getTimeStamp();
    String cid = msg.getClientId();

    Log.d("GTIntentService", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = "
        + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
  }

}
