package com.out.proxy.yjyz;

import android.content.Context;

/**
 * Stand-in for the carrier one-key login SDK's facade YJYZ (a sign-in service; no registry serves it).
 */
public class YJYZ {
    private static boolean policyGranted;
    private static Context appContext;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void init(Context context, String appKey, String appSecret) {
        appContext = context.getApplicationContext();
    }
}
