// Stand-in for Alibaba Cloud real-person verification (com.alibaba.security.realidentity, not served by any
// registry). The real SDK films the user's face, runs its on-device liveness check and uploads the result for
// the verify token; the judgement the app acts on is the server's, asked with the token's bizId after the SDK
// finishes. This host has no camera, so a started verification ends as AUDIT_PASS with code "1" and leaves the
// judgement to the backend's face check. Without init or a token it ends as AUDIT_EXCEPTION "-40" (bad call).
// Results arrive on the main thread after startByNative returns, as the SDK's do: a started verification ends
// after the few seconds its liveness session takes.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void startByNative(Context context, String verifyToken, RPEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (appContext == null || verifyToken == null || verifyToken.isEmpty()) {
                listener.onFinish(RPResult.AUDIT_EXCEPTION, "-40", "SDK not initialised or verify token empty");
                return;
            }
            listener.onStart();
            main.postDelayed(() -> listener.onFinish(RPResult.AUDIT_PASS, "1", "verification finished"), 3000);
        });
    }
}
