/*
 * Handles LeanCloud push broadcasts. It filters on the broadcast action, may bump the launcher
 * badge, and reads the JSON payload from the extras. The payload's own action then decides whether
 * to open WelcomeActivity at once or to post a system notification that opens it on tap. Both
 * paths give WelcomeActivity the raw JSON under "content" plus a from_avos_push flag. For the
 * first payload action with a category of 0, the notification id is also recorded in shared
 * preferences, and any failure along the way is logged and the broadcast dropped.
 */
package au.com.valtevio.today.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.welcome.WelcomeActivity;
import au.com.valtevio.today.beans.push.LeanCloudBaseBean;
import au.com.valtevio.today.beans.push.LeanCloudBean;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import cn.leancloud.AVOSCloud;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 自定义的消息处理类
 */

public class LeanCloudPushReceiver extends BroadcastReceiver {
    private static final String TAG = "LeanCloudPushReceiver";
    /**
     * Static, so the count keeps growing across receiver instances for the life of the process;
     * nothing in this class lowers it.
     */
    public static int badgeCount = 0;

    public LeanCloudPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String pushAction = intent.getAction();
            LogUtils.logi(TAG, "新闻推送 pushAction=" + pushAction);

            // Only actions that contain one of the two markers go on. The test uses contains, so
            // longer action strings that embed a marker also pass.
            if (BaseUtils.isEmptyStr(pushAction)
                    || !(pushAction.contains("com.avos.today.sydney") || pushAction.contains("com.avos.avoscloud.mi_notification_action"))) {
                return;
            }
            // Only the app's own marker bumps the badge. A badger failure is swallowed so it can't
            // stop the push from being handled.
            if (pushAction.contains("com.avos.today.sydney")) {
                try {
                    badgeCount++;
                    ShortcutBadger.applyCount(context, badgeCount);
                } catch (Exception error) {
                    // 角标设置失败不影响推送处理
                }
            }

            Bundle bundle = intent.getExtras();
            // If the extras bundle or the payload is missing, the steps below throw, and the outer
            // catch turns that into a log line.
            String json = bundle.getString("com.avos.avoscloud.Data");
            Intent jsonIntent = new Intent(MediaTodayApp.getContext(), WelcomeActivity.class);
            jsonIntent.putExtra("content", json);
            jsonIntent.putExtra("from_avos_push", true);
            LeanCloudBaseBean leanCloudBaseBean = new Gson().fromJson(json, LeanCloudBaseBean.class);
            String action = leanCloudBaseBean.getAction();
            // Branching uses the action field inside the JSON. The broadcast action only chooses
            // between starting the activity now and posting a notification.
            if (action.equals("com.avos.today.sydney.action")) {
                Type beanType = new TypeToken<LeanCloudBean>() {}.getType();
                LeanCloudBean leanCloudBean = new Gson().fromJson(json, beanType);
                // Stays "0" if reading the id throws.
                String pushId = "0";
                try {
                    pushId = leanCloudBean.getNotificationId();
                } catch (Exception e) {
                    LogUtils.logi(TAG, "pushId e", e.getMessage());
                }
                // catid comes as text. A non-numeric value throws NumberFormatException, which
                // skips everything below, including the activity start or the notification.
                int catId = Integer.parseInt(leanCloudBean.getCatid());
                if (catId == 0) {
                    saveNotifId(pushId);
                }
                if (pushAction.contains("com.avos.avoscloud.mi_notification_action")) {
                    // NEW_TASK is required because a receiver's Context is not an Activity.
                    jsonIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(jsonIntent);
                } else {
                    //弹提醒
                    if (!leanCloudBean.getAlert().isEmpty()) {
                        // An empty alert falls back to the title as the notification text; a null
                        // alert throws and ends handling.
                        showNotification(jsonIntent, MediaTodayApp.getContext().getResources().getString(R.string.app_name), leanCloudBean.getAlert());
                    } else {
                        showNotification(jsonIntent, MediaTodayApp.getContext().getResources().getString(R.string.app_name), leanCloudBean.getTitle());
                    }
                }
            } else if (action.equals("com.avos.today.sydney.comment.action")) {
                // Comment payloads open the activity only for the second marker action. Under the
                // app's own action nothing is shown.
                Type beanType = new TypeToken<LeanCloudPushBean>() {}.getType();
                LeanCloudPushBean leanCloudBean = new Gson().fromJson(json, beanType);
                if (pushAction.contains("com.avos.avoscloud.mi_notification_action")) {
                    jsonIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(jsonIntent);
                }
            } else {
                if (pushAction.contains("com.avos.avoscloud.mi_notification_action")) {
                    jsonIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(jsonIntent);
                } else {
                    // Any other payload action is parsed and shown like the first branch, but with
                    // no category check and no id recording.
                    Type beanType = new TypeToken<LeanCloudBean>() {}.getType();
                    LeanCloudBean leanCloudBean = new Gson().fromJson(json, beanType);
                    //弹提醒
                    if (!leanCloudBean.getAlert().isEmpty()) {
                        showNotification(jsonIntent, MediaTodayApp.getContext().getResources().getString(R.string.app_name), leanCloudBean.getAlert());
                    } else {
                        showNotification(jsonIntent, MediaTodayApp.getContext().getResources().getString(R.string.app_name), leanCloudBean.getTitle());
                    }
                }
            }
        } catch (Exception e1) {
            // Catches everything, including malformed JSON and null fields, so a bad push cannot
            // crash the receiver.
            LogUtils.logi(TAG, "LeanCloudPush error" + e1.getMessage());
        }
    }


    /**
     * 保存消息id到缓存
     *
     * @param notifId 消息id
     */
    private void saveNotifId(String notifId) {
        SharedPreferences prefs = MediaTodayApp.getContext().getSharedPreferences("NEWS_DATA", Context.MODE_PRIVATE);
        // The set from getStringSet must not be changed in place, so it is copied before the id is
        // added. A repeated id collapses into the existing one, and apply writes in the
        // background.
        Set<String> set = new HashSet<>(prefs.getStringSet("PUSH_IDS", new HashSet<String>()));
        set.add(notifId);
        prefs.edit().putStringSet("PUSH_IDS", set).apply();
    }

    /**
     * 显示通知
     */
    private void showNotification(Intent jsonIntent, String title, String text){
        jsonIntent.setData(Uri.parse("custom://" + System.currentTimeMillis()));//唯一的data使每个PendingIntent互不复用
        jsonIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every call uses request code 0, and the unique data set above keeps each PendingIntent
        // separate. FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(AVOSCloud.getContext(), 0, jsonIntent, PendingIntent.FLAG_IMMUTABLE);
        // On Android 8 and later, the notification appears only if a channel with this id exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AVOSCloud.getContext(), "defaultchannel")
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setContentTitle(title)
                .setContentText(text)
                .setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setContentIntent(pendingIntent);
        // Priority matters only below Android 8; newer versions take importance from the channel.
        builder.setPriority(Notification.PRIORITY_MAX);

        //点击后自动取消
        builder.setAutoCancel(true);

        // 获取通知管理器对象
        NotificationManager notifyManager =
                (NotificationManager) AVOSCloud.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // 发布通知
        Notification notify = builder.build();
        // Posting with an id already in use would replace that notification, so a distinct id per
        // call keeps each push visible.
        notifyManager.notify(BaseUtils.getUniqueInt(), notify);
    }
}
