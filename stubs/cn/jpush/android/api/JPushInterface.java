package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's JPushInterface (push service; no registry serves the SDK).
 * It keeps what the app set, so the app's calls run; no push connection is made.
 */
public class JPushInterface {
    private static boolean initialized;
    private static boolean debugMode;
    private static String alias;

    public static void init(Context context) {
        initialized = true;
    }

    public static void stopCrashHandler(Context context) {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Binds this device to alias; sequence tags the request, as the SDK's result callbacks do. */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void getAlias(Context context, int sequence) {
    }
}
