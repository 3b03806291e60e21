// Stand-in for the JPush SDK (cn.jpush.android, not served by any registry); see the class comment.
package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's JPushInterface (push service; no registry serves the SDK).
 * It keeps what the app set, so the app's calls run; no push connection is made.
 */
public class JPushInterface {
    private static boolean initialized;
    private static boolean debugMode;

    public static void init(Context context) {
        initialized = true;
    }

    public static void stopCrashHandler(Context context) {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Unbinds this device's alias; sequence tags the request, as the SDK's results do. No alias is bound here. */
    public static void deleteAlias(Context context, int sequence) {
    }
}
