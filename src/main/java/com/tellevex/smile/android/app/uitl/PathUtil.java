package com.tellevex.smile.android.app.uitl;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;

public class PathUtil {

    /**
     * The file path of a picked file or content Uri (content the system gives no path for is
     * copied into the app cache first); null when it can't be resolved.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        File file = UriUtils.uri2File(uri);
        return file != null ? file.getAbsolutePath() : null;
    }
}
