/*
 * Lazily created singleton that, on Android O and above, registers two notification channels the
 * first time it is used. After that it hands out NotificationCompat builders preset with the app
 * name, the current time and the launcher icons. The holder class delays construction, and with it
 * channel creation, until the first getInstance call, so the application from MyApp must be
 * available by then. Callers choose a channel id, add their own content and post the notification
 * themselves.
 */
package com.tellevex.smile.android.app.uitl.mediaprojection.utils;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tellevex.smile.android.app.MyApp;
import com.tellevex.smile.android.app.R;

public class NotificationHelper {

    public static NotificationHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        /**
         * The JVM initializes this holder once, on first access, so the constructor and channel
         * registration run a single time.
         */
        private static final NotificationHelper instance = new NotificationHelper();
    }

    private NotificationHelper() {
        createChannels();
    }

    // 通知渠道
    private void createChannels() {
        // Channels exist only from Android O on; on earlier versions NotificationCompat ignores
        // the channel id given to the builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // 'other' has minimum importance and no badge, while 'system' has high importance and a
        // badge; ids passed to buildNotification should be one of these two.
        createChannel("other",
                "其他消息",
                NotificationManager.IMPORTANCE_MIN, false);
        createChannel("system",
                "系统通知",
                NotificationManager.IMPORTANCE_HIGH, true);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String channelId,
                               String channelName,
                               int importance,
                               boolean canShowBadge) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationChannel.setShowBadge(canShowBadge);
        NotificationManager notificationManager = (NotificationManager) MyApp.Companion.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // If the system service is missing, the channel is left unregistered and no error is
        // raised.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }

    }

    // 通知
    public NotificationCompat.Builder buildNotification(String channelId) {
        Context context = MyApp.Companion.getApplication();
        // The large icon is decoded from resources again on each call.
        return new NotificationCompat.Builder(context, channelId)
                .setContentTitle(context.getString(R.string.app_name))
                // 设置通知接收的时间
                .setWhen(System.currentTimeMillis())
                // 设置小图标
                .setSmallIcon(R.mipmap.ic_launcher)
                // 获取状态栏通知栏大图标
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
    }

    // system代表系统渠道
    public NotificationCompat.Builder buildSystemNotification() {
        return buildNotification("system");
    }
}
