// Stand-in for the carrier one-key login SDK's facade YJYZ (a sign-in service; no registry serves it).
// Login is supported when the policy was granted, init ran, and TelephonyManager shows a ready SIM on one of the
// three carriers' networks. preLogin answers from that check; login opens the auth page (AuthPage) over the
// current activity, and its button hands back the operator and fresh request tokens for the app's backend.
// No carrier gateway is called.
package com.out.proxy.yjyz;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.out.proxy.yjyz.callback.CustomViewClickListener;
import com.out.proxy.yjyz.callback.LoginResultCallback;
import com.out.proxy.yjyz.callback.ResultCallback;
import com.out.proxy.yjyz.callback.resultcallback.Callback;
import com.out.proxy.yjyz.callback.resultcallback.CompleteCallback;
import com.out.proxy.yjyz.callback.resultcallback.ErrorCallback;
import com.out.proxy.yjyz.entity.UiConfig;
import com.out.proxy.yjyz.exception.YJYZException;
import com.out.proxy.yjyz.util.OperatorUtils;

import java.util.ArrayList;
import java.util.List;

public class YJYZ {
    static final int ERROR_NOT_INITIALIZED = 6119001;
    static final int ERROR_UNSUPPORTED = 6119002;
    static final int ERROR_OPERATOR_DISABLED = 6119003;
    static final int ERROR_NO_PAGE_HOST = 6119004;
    private static final String[] OPERATORS = {null, "CMCC", "CUCC", "CTCC"};
    private static boolean policyGranted;
    private static Context appContext;
    private static final List<Activity> activities = new ArrayList<>();

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void init(Context context, String appKey, String appSecret) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != appContext && app instanceof Application) {
            activities.clear();
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    activities.add(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    activities.remove(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
        appContext = app;
    }

    /** Runs r on the main thread after the current call, as the SDK's answers arrive. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The context given to init; null before. */
    public static Context getContext() {
        return appContext;
    }

    public static boolean isSupportLogin() {
        if (!policyGranted || appContext == null) return false;
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY && operatorName() != null;
    }

    /** CMCC, CUCC or CTCC for the SIM's network; null for another or none. */
    static String operatorName() {
        int type = OperatorUtils.getCellularOperatorType();
        return type > 0 && type < OPERATORS.length ? OPERATORS[type] : null;
    }

    static YJYZException supportError() {
        if (!policyGranted || appContext == null) return new YJYZException(ERROR_NOT_INITIALIZED, "policy not granted or init not called");
        if (!isSupportLogin()) return new YJYZException(ERROR_UNSUPPORTED, "no ready SIM on a supported carrier's network");
        return null;
    }

    /** The activity the auth page opens over: the newest one alive. */
    static Activity topActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) return activities.get(i);
        }
        return null;
    }

    public static Impl<PreLogin> preLogin() {
        return new Impl<>(new PreLogin());
    }

    public static Impl<Login> login() {
        return new Impl<>(new Login());
    }

    public static Impl<CustomViews> addCustomView() {
        return new Impl<>(new CustomViews());
    }

    public static void finishAuthActivity() {
        AuthPage.finish();
    }

    /** Draws the open auth page again from the latest config and custom views. */
    public static void refreshAuthActivity() {
        AuthPage.refresh();
    }

    public static final class Impl<T> {
        private final T impl;

        Impl(T impl) {
            this.impl = impl;
        }

        public T defaultImpl() {
            return impl;
        }
    }

    /** Checks ahead of the auth page that login can run here; its result carries nothing. */
    public static final class PreLogin {
        private boolean[] disabled = new boolean[4];

        public PreLogin setDebug(boolean debug) {
            return this;
        }

        /** Only the carrier gateway's request would take time; this check answers at once. */
        public PreLogin setTimeOut(int millis) {
            return this;
        }

        public PreLogin disableOperator(boolean cmcc, boolean cucc, boolean ctcc) {
            disabled = new boolean[]{false, cmcc, cucc, ctcc};
            return this;
        }

        public void getToken(ResultCallback<Void> resultCallback) {
            final CompleteCallback<Void>[] complete = new CompleteCallback[1];
            final ErrorCallback[] error = new ErrorCallback[1];
            resultCallback.register(new Callback<Void>() {
                @Override
                public void onComplete(CompleteCallback<Void> callback) {
                    complete[0] = callback;
                }

                @Override
                public void onError(ErrorCallback callback) {
                    error[0] = callback;
                }
            });
            YJYZException e = supportError();
            if (e == null && disabled[OperatorUtils.getCellularOperatorType()]) {
                e = new YJYZException(ERROR_OPERATOR_DISABLED, "the SIM's carrier is disabled");
            }
            final YJYZException failure = e;
            post(() -> {
                if (failure != null) {
                    if (error[0] != null) error[0].handle(failure);
                } else if (complete[0] != null) {
                    complete[0].handle(null);
                }
            });
        }
    }

    public static final class Login {
        private UiConfig config;
        private boolean autoDismiss = true;

        public Login setUiConfig(UiConfig portrait, UiConfig landscape) {
            config = portrait;
            return this;
        }

        public Login autoDismissAuthActivity(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public void openAuth(LoginResultCallback callback) {
            AuthPage.open(config != null ? config : new UiConfig(), autoDismiss, callback);
        }
    }

    /** The caller's views shown on the auth page, and their click listener. */
    public static final class CustomViews {
        public CustomViews addBodyViews(List<View> views) {
            AuthPage.bodyViews = new ArrayList<>(views);
            return this;
        }

        public CustomViews add(CustomViewClickListener listener) {
            AuthPage.bodyClickListener = listener;
            return this;
        }
    }
}
