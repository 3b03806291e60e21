package com.tellevex.smile.android.app.uitl.mediaprojection.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.Utils;
import com.tellevex.smile.android.app.uitl.mediaprojection.notification.NotificationProvider;
import com.tellevex.smile.android.app.uitl.mediaprojection.service.MediaProjectionService;

import java.io.File;

/**
 * Screen capture: startService runs the foreground service and asks the user for permission;
 * the activity passes the answer to createVirtualDisplay, which mirrors the screen into an image
 * reader (screen capture) and/or a video file in MediaFiles.getMoviesDir (media recorder).
 * From API 34 the service may run as a media projection only once the user has agreed, so there
 * it starts with the answer, and the display is created when the service is in the foreground.
 * stopService ends both.
 */
public class MediaProjectionHelper {

    /** The request code of the permission prompt, as the activity receives it. */
    public static final int REQUEST_CODE = 10086;

    private static final MediaProjectionHelper instance = new MediaProjectionHelper();

    private NotificationProvider notificationEngine;
    private MediaProjection mediaProjection;
    private ImageReader imageReader;
    private VirtualDisplay captureDisplay;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay recorderDisplay;
    private boolean serviceInForeground;
    private Intent grantedData;
    private boolean grantedCapture;
    private boolean grantedRecorder;

    public static MediaProjectionHelper getInstance() {
        return instance;
    }

    public void setNotificationEngine(NotificationProvider notificationEngine) {
        this.notificationEngine = notificationEngine;
    }

    public NotificationProvider getNotificationEngine() {
        return notificationEngine;
    }

    public void startService(Activity activity) {
        // from API 34 createVirtualDisplay starts the service, with the user's answer
        if (Build.VERSION.SDK_INT < 34) {
            Intent service = new Intent(activity, MediaProjectionService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(service);
            } else {
                activity.startService(service);
            }
        }
        MediaProjectionManager manager =
                (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE);
    }

    /** Called by the service once it is in the foreground; creates the display the user agreed to. */
    public void onServiceForeground() {
        serviceInForeground = true;
        if (grantedData != null) {
            Intent data = grantedData;
            grantedData = null;
            createVirtualDisplay(REQUEST_CODE, Activity.RESULT_OK, data, grantedCapture, grantedRecorder);
        }
    }

    public void stopService(Context context) {
        serviceInForeground = false;
        grantedData = null;
        release();
        context.stopService(new Intent(context, MediaProjectionService.class));
    }

    /** Does nothing unless this is the granted answer to the prompt of startService. */
    public void createVirtualDisplay(int requestCode, int resultCode, Intent data,
                                     boolean isScreenCaptureEnable, boolean isMediaRecorderEnable) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 34 && !serviceInForeground) {
            grantedData = data;
            grantedCapture = isScreenCaptureEnable;
            grantedRecorder = isMediaRecorderEnable;
            Utils.getApp().startForegroundService(new Intent(Utils.getApp(), MediaProjectionService.class));
            return;
        }
        release();
        Context context = Utils.getApp();
        MediaProjectionManager manager =
                (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mediaProjection = manager.getMediaProjection(resultCode, data);
        if (mediaProjection == null) {
            return;
        }
        // required before a virtual display from API 34
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                release();
            }
        }, new Handler(Looper.getMainLooper()));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        try {
            if (isScreenCaptureEnable) {
                imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
                captureDisplay = mediaProjection.createVirtualDisplay("screen-capture", width, height,
                        metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        imageReader.getSurface(), null, null);
            }
            // from API 34 a projection allows only one virtual display
            if (isMediaRecorderEnable && (captureDisplay == null || Build.VERSION.SDK_INT < 34)) {
                File dir = MediaFiles.getMoviesDir(context);
                dir.mkdirs();
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setOutputFile(new File(dir, MediaFiles.createFileName("screen") + ".mp4").getPath());
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                mediaRecorder.setVideoSize(width, height);
                mediaRecorder.setVideoFrameRate(30);
                mediaRecorder.setVideoEncodingBitRate(5 * width * height);
                mediaRecorder.prepare();
                recorderDisplay = mediaProjection.createVirtualDisplay("screen-record", width, height,
                        metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        mediaRecorder.getSurface(), null, null);
                mediaRecorder.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    private void release() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                // stop() throws when nothing was recorded yet
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (recorderDisplay != null) {
            recorderDisplay.release();
            recorderDisplay = null;
        }
        if (captureDisplay != null) {
            captureDisplay.release();
            captureDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (mediaProjection != null) {
            MediaProjection projection = mediaProjection;
            mediaProjection = null;
            projection.stop();
        }
    }
}
