/*
 * Gives the login SDK a static entry point that computes a numeric version code from the version
 * string and sends every public call on to one shared SdkCore. Class initialization does three
 * things in order: it derives versionCode, creates the delegate, then starts a background thread.
 * Because the delegate is created before any static method can be called from outside, every
 * method can use it without a null check. Each init overload is picked at compile time by its
 * argument type and calls the SdkCore overload with the same signature.
 */
package app.login.core;

import app.login.core.model.LoginConfig;
import app.login.core.model.ShareConfig;
import app.login.core.common.AppInfo;
import app.login.core.ext.module.SdkModule;
import aldavio.core.SdkCore;

public class AldaVio {

    /**
     * Holds two decimal digits per dotted part, built in the static block. For "3.0.8" the steps
     * are 0*100+3=3, 3*100+0=300, then 300*100+8=30008. Each part must parse as an int, or class
     * initialization throws. Parts above 99 would spill into the next part's digits.
     */
    public static final int versionCode;
    public static String tag = "ALDAVIO";

    static {
        int value = 0;
        String version = getVersion();
        String[] items = version.split("\\.");
        for (String item : items) {
            value = value * 100 + Integer.parseInt(item);
        }
        versionCode = value;
        createDelegate();
        warmUp();
    }

    // Reads a static field of AppInfo on a background thread so that its class initialization runs early.
    private static void warmUp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int initValue = AppInfo.initValue;
            }
        }).start();
    }

    /**
     * Has no initializer on purpose. Static initializers run in text order, so an explicit "=
     * null" here would run after the static block and wipe out the instance it created.
     */
    private static SdkCore delegate;

    private static synchronized void createDelegate() {
        if (delegate == null) {
            delegate = new SdkCore();
        }
    }

    public static void setLogging(boolean logging) {
        delegate.setLogging(logging);
    }

    public static void setDebug(boolean debug) {
        delegate.setDebug(debug);
    }

    public static boolean isInitialized() {
        return delegate.isInitialized();
    }

    public static void logout() {
        delegate.logout();
    }

    public static void release() {
        delegate.release();
    }

    public static void init(AsyncOperation<Void> resultHandler) {
        delegate.init(resultHandler);
    }

    public static void init(Callback2 callback) {
        delegate.init(callback);
    }

    public static void init(VoidCallback callback) {
        delegate.init(callback);
    }

    public static void init(LoginAction loginAction) {
        delegate.init(loginAction);
    }


    public static void init(LoginCallback callback) {
        delegate.init(callback);
    }


    public static void init(StatusListener statusListener, SimpleLoginCallback callback) {
        delegate.init(statusListener, callback);
    }

    public static void init(LoginInitializer initializer) {
        delegate.init(initializer);
    }

    public static void init(boolean boolPhone) {
        delegate.init(boolPhone);
    }

    public static void init(LoginConfig loginConfig) {
        delegate.init(loginConfig);
    }

    public static void init(ShareConfig shareConfig) {
        delegate.init(shareConfig);
    }

    public static void init(int timeout) {
        delegate.init(timeout);
    }

    public static void init(String newKey) {
        delegate.init(newKey);
    }


    public static void init(Class<? extends SdkModule> CLass) {
        delegate.init(CLass);
    }

    /**
     * 获取SDK版本信息
     */
    public static String getVersion() {
        // The static block parses this value into versionCode, so it must stay dot-separated
        // decimal numbers.
        return "3.0.8";
    }

}
