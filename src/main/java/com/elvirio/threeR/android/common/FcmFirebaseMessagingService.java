/*
 * Receives Firebase Cloud Messaging events: each new registration token goes to FcmUtil to be
 * saved, and each incoming message that has a notification part is shown as a system notification
 * that opens SplashActivity when tapped.
 */
package com.elvirio.threeR.android.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elvirio.threeR.android.R;
import com.elvirio.threeR.android.SplashActivity;
import com.elvirio.threeR.android.util.FcmUtil;

public class FcmFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = FirebaseMessagingService.class.getSimpleName();

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        FcmUtil.saveRegistrationId(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // プッシュメッセージの情報が入っている場合のみ処理
        if (remoteMessage.getNotification() != null) {
            NotificationManager notificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            // From Android 8.0 on, the notification appears only if a channel with this id has
            // been created.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(
                            this,
                            getString(R.string.default_notification_channel_id)
                    );
            builder.setContentTitle(
                    remoteMessage.getNotification().getTitle());
            builder.setContentText(
                    remoteMessage.getNotification().getBody());

            builder.setWhen(System.currentTimeMillis());

            // Android 4x の場合 colorを設定しない
            int colorId = com.elvirio.threeR.android.R.color.white;
            // Devices below Android 5.0 get the launcher icon with no tint; newer ones get the
            // separate notification icon tinted white.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.mipmap.ic_launcher);
            } else {
                builder.setSmallIcon(R.drawable.notification_icon);
                builder.setColor(ContextCompat.getColor(this, colorId));
            }

            // Android 12 and later require a mutability flag on every PendingIntent, so
            // FLAG_IMMUTABLE is passed there and no flags are passed on older versions.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    new Intent(this, SplashActivity.class),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setContentIntent(pendingIntent);

            builder.setAutoCancel(true);

            // 音(1)とバイブレーション(2)をデフォルト設定で有効化
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);

            // Because the id is always 1000, each new message replaces the notification already
            // showing instead of adding another.
            notificationManager.notify(1000, builder.build());
        }
    }
}
