package com.tellevex.smile.android.app.uitl.mediaprojection.notification;

import android.app.Notification;

/**
 * Supplies the notification the screen capture service shows while it runs in the foreground.
 */
public interface NotificationProvider {
    Notification getNotification();
}
