/*
 * Resolves the external cache folder and its Movies subfolder for media projection output, and
 * builds timestamped file names.
 */
package com.tellevex.smile.android.app.uitl.mediaprojection.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaFiles {

    private static Date date = new Date();
    /**
     * Shared by all createFileName calls, which first reset date to now; the output is date
     * digits, an underscore, then time digits down to milliseconds.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault());

    /**
     * Get temp media folder for media projection.
     */
    public static File getExternalCacheDir(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        return externalCacheDir;
    }

    public static File getMoviesDir(Context context) {
        // Builds the path only; the folder is not created here.
        return new File(getExternalCacheDir(context), Environment.DIRECTORY_MOVIES);
    }

    public static String createFileName(String prefix) {
        date.setTime(System.currentTimeMillis());
        String timestamp = formatter.format(date);
        // A null or empty prefix returns the bare timestamp.
        if (!TextUtils.isEmpty(prefix)) {
            return prefix + "_" + timestamp;
        }
        return timestamp;
    }
}
