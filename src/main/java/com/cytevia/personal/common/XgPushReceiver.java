/*
 * Receives XG push text messages, parses their JSON content into a PushMsg, posts a system
 * notification that opens a screen carrying the message, and adds the message to the front of the
 * cached message list. Only onTextMessage does any work; the register, tag and notification-result
 * callbacks are empty. The cache key "push_msg" holds the whole message list as one JSON string,
 * rewritten on every message.
 */
package com.cytevia.personal.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.cytevia.personal.CacheEntry;
import com.cytevia.personal.CacheManager;
import com.cytevia.personal.CacheStore;
import com.cytevia.personal.R;
import com.cytevia.personal.model.domain.Message;
import com.cytevia.personal.model.domain.PushMsg;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.UiUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 信鸽push服务接收者
 */
public class XgPushReceiver extends XGPushBaseReceiver {

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        Logger.logDebug("XGPUSH", "Title: " + xgPushTextMessage.getTitle());
        PushMsg pushMsg = JsonUtils.fromJson(xgPushTextMessage.getContent(), PushMsg.class);
        // Content that does not parse gives null, and then no notification is shown and nothing is
        // saved.
        if (pushMsg != null) {
            Bundle bundle = new Bundle();
            // This bundle is itself put into the intent under "push_msg", so the opened activity
            // finds the PushMsg one level down: intent extra "push_msg" → Bundle → "push_msg".
            bundle.putSerializable("push_msg", pushMsg);
            // 消息类型0和1打开浏览页，其余打开首页
            Class turnToActivity = pushMsg.getMsgType() != 0 && pushMsg.getMsgType() != 1 ? MainActivity.class : BrowseActivity.class;
            // The ticker is passed as an empty string.
            showNotification("", pushMsg.getTitle(), pushMsg.getDes(), turnToActivity, bundle);
            saveMessage(pushMsg); // 保存到消息列表
        }
    }

    private void saveMessage(PushMsg pushMsg) {
        // Reads the whole stored list; a missing entry or any null parse result leads to a fresh
        // empty list below.
        CacheStore cacheStore = CacheManager.getInstance();
        CacheEntry cacheEntry = cacheStore.get("push_msg");
        String json = null;
        if (cacheEntry != null) {
            json = cacheEntry.getValue();
        }
        List<Message> messages = (List<Message>) JsonUtils.fromJson(json, new TypeToken<List<Message>>() {
        }.getType());
        if (messages == null) {
            messages = new ArrayList<>();
        }
        Message message = new Message();
        message.setTitle(pushMsg.getTitle());
        message.setContent(pushMsg.getDes());
        message.setUrl(pushMsg.getUrl());
        message.setCreateTime(System.currentTimeMillis());
        // Every saved message gets type 1, whatever type the push carried.
        message.setMsgType(1);
        // Inserted at index 0, so the list stays newest first.
        messages.add(0, message);
        // The whole list is serialized again and written back as a new entry under the same key.
        CacheEntry newEntry = new CacheEntry();
        newEntry.setKey("push_msg");
        newEntry.setValue(JsonUtils.toJson(messages));
        cacheStore.put(newEntry);
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
    }

    private void showNotification(String ticker, String title, String content, Class turnToActivity, Bundle params) {
        // Uses the application context from UiUtils rather than the context passed to the
        // receiver.
        NotificationManager nManager = (NotificationManager) UiUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(UiUtils.getAppContext(), turnToActivity);
        // "notifyFlag" tells the opened activity that it was launched from a notification.
        notificationIntent.putExtra("notifyFlag", true);
        if (params != null) {
            notificationIntent.putExtra("push_msg", params);
        }
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Random ran = new Random();
        // A random value from 0 to 999 serves as both the PendingIntent request code and the
        // notification id, so different values keep each notification and its extras apart.
        int id = ran.nextInt(1000);
        PendingIntent appIntent = PendingIntent.getActivity(UiUtils.getAppContext(), id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // setAutoCancel removes the notification once it is tapped.
        Notification myNoti = new NotificationCompat.Builder(UiUtils.getAppContext())
                .setSmallIcon(R.drawable.logoicon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(appIntent)
                .setAutoCancel(true)
                .build();
        nManager.notify(id, myNoti);
    }
}
