/*
 * Holds one SDK-wide Logger: initLogger creates it under the SDK tag and registers tag and version
 * with GlobalSettings; getLogger returns null until initLogger has run.
 */
package app.sdk.isq.log;

import app.sdk.common.settings.GlobalSettings;
import app.sdk.login.auth.AppInfo;
import app.sdk.tools.log.Logger;

public class LogManager {
    public static final String LOG_FORMAT = "[SecPure][%s][%s] ==>%s";

    private static Logger logger;

    public static Logger initLogger() {
        logger = Logger.create(AppInfo.SDK_TAG);
        GlobalSettings.getInstance().register(AppInfo.SDK_TAG, AppInfo.SDK_VERSION);
        return logger;
    }

    public static Logger getLogger() {
        return logger;
    }
}
