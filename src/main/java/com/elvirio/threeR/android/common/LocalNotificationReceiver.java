/*
 * Turns each alarm broadcast into a system notification. The notification text comes from the
 * "message" extra and its ID from the "index" extra. The same index is also the PendingIntent
 * request code. Broadcasts with different indexes therefore get separate notifications and
 * separate tap intents, while a repeated index replaces the earlier notification.
 */
package com.elvirio.threeR.android.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.elvirio.threeR.android.R;
import com.elvirio.threeR.android.SplashActivity;

/**
 * ローカル通知（ゴミの日・リマインダー）のアラーム受信クラス。
 * CommonUtilが登録したアラームのextra "index"（通知ID）と "message"（本文）で通知を表示する。
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "index" extra falls back to 0, so every such broadcast shares notification ID
        // 0.
        int index = intent.getIntExtra("index", 0);
        String message = intent.getStringExtra("message");

        // 通知タップでスプラッシュ画面を開く
        PendingIntent pendingIntent = PendingIntent.getActivity(context, index,
                new Intent(context, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE);

        // The channel ID must match a notification channel that has already been created. On
        // Android 8.0 and later, a notification posted to an unknown channel is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                context.getString(R.string.local_notification_channel_id));
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(message);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(index, builder.build());
    }
}
