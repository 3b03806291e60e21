/*
 * Foreground service held while a screen capture runs. Each start command shows the notification
 * from MediaProjectionHelper's notification engine, or a system notification from
 * NotificationHelper when no engine is set. It then tells the helper that it is in the foreground,
 * and it cannot be bound.
 */
package com.tellevex.smile.android.app.uitl.mediaprojection.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.tellevex.smile.android.app.uitl.mediaprojection.notification.NotificationProvider;
import com.tellevex.smile.android.app.uitl.mediaprojection.utils.MediaProjectionHelper;
import com.tellevex.smile.android.app.uitl.mediaprojection.utils.NotificationHelper;

/**
 * The foreground service a screen capture needs while it runs; it shows the notification of
 * MediaProjectionHelper's notification engine (or a plain system one).
 */
public class MediaProjectionService extends Service {

    private static final int NOTIFICATION_ID = 10086;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationProvider engine = MediaProjectionHelper.getInstance().getNotificationEngine();
        Notification notification = engine != null ? engine.getNotification()
                : NotificationHelper.getInstance().buildSystemNotification().build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 the foreground start declares the media projection type, which earlier
            // versions do not take.
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        // This comes after startForeground, because from API 34 the helper creates a pending
        // virtual display only once this call marks the service as in the foreground.
        MediaProjectionHelper.getInstance().onServiceForeground();
        // If the process is killed, the system does not recreate this service by itself.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
