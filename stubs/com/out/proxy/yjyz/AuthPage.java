// Stand-in for the carrier one-key login SDK (com.out.proxy.yjyz, not served by any registry): its auth page, a
// full-screen dialog over the current activity drawn from the UiConfig and the caller's body views. The login
// button (once the agreement box, if shown, is ticked) hands the operator and fresh request tokens to the
// caller's complete handler; back closes the page through the cancel handler.
package com.out.proxy.yjyz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.out.proxy.yjyz.callback.CustomViewClickListener;
import com.out.proxy.yjyz.callback.LoginResultCallback;
import com.out.proxy.yjyz.callback.oauthactivityeventcallback.AuthActivityOtherCallback;
import com.out.proxy.yjyz.callback.resultcallback.CompleteCallback;
import com.out.proxy.yjyz.callback.resultcallback.ErrorCallback;
import com.out.proxy.yjyz.callback.verifyresultcallback.CancelCallback;
import com.out.proxy.yjyz.callback.verifyresultcallback.LoginCallCallback;
import com.out.proxy.yjyz.callback.verifyresultcallback.OtherLoginCallback;
import com.out.proxy.yjyz.entity.UiConfig;
import com.out.proxy.yjyz.exception.YJYZException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class AuthPage {
    static List<View> bodyViews = new ArrayList<>();
    static CustomViewClickListener bodyClickListener;
    private static AuthPage current;

    private final Dialog dialog;
    private final Activity host;
    private UiConfig config;
    private boolean autoDismiss;
    private Handlers handlers = new Handlers();

    private AuthPage(Activity host) {
        this.host = host;
        dialog = new Dialog(host, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setOnCancelListener(d -> {
            current = null;
            if (handlers.cancel != null) handlers.cancel.handle();
        });
    }

    /** Opens the page, or takes the new config and handlers into the open one. */
    static void open(UiConfig config, boolean autoDismiss, LoginResultCallback callback) {
        Handlers handlers = new Handlers();
        callback.register(handlers);
        YJYZException failure = YJYZ.supportError();
        Activity host = YJYZ.topActivity();
        if (failure == null && host == null) failure = new YJYZException(YJYZ.ERROR_NO_PAGE_HOST, "no activity to open the auth page over");
        if (failure != null) {
            final YJYZException e = failure;
            YJYZ.post(() -> {
                if (handlers.error != null) handlers.error.handle(e);
            });
            return;
        }
        AuthPage page = current != null && current.host == host && current.dialog.isShowing() ? current : new AuthPage(host);
        page.config = config;
        page.autoDismiss = autoDismiss;
        page.handlers = handlers;
        current = page;
        page.render();
        page.dialog.show();
    }

    static void finish() {
        if (current != null) current.dialog.dismiss();
        current = null;
    }

    static void refresh() {
        if (current != null) current.render();
    }

    /** What the caller registered for one openAuth. */
    private static final class Handlers implements LoginCallCallback {
        OtherLoginCallback otherLogin;
        CancelCallback cancel;
        CompleteCallback<YJYZResult> complete;
        ErrorCallback error;
        AuthActivityOtherCallback agreementClick;

        @Override
        public void onOtherLogin(OtherLoginCallback callback) {
            otherLogin = callback;
        }

        @Override
        public void onCancel(CancelCallback callback) {
            cancel = callback;
        }

        @Override
        public void onComplete(CompleteCallback<YJYZResult> callback) {
            complete = callback;
        }

        @Override
        public void onError(ErrorCallback callback) {
            error = callback;
        }

        @Override
        public void authActivityOtherCallback(AuthActivityOtherCallback callback) {
            agreementClick = callback;
        }
    }

    private int px(int dimenRes) {
        return dimenRes == 0 ? 0 : host.getResources().getDimensionPixelSize(dimenRes);
    }

    private int dp(int dp) {
        return Math.round(dp * host.getResources().getDisplayMetrics().density);
    }

    private RelativeLayout.LayoutParams below(int topMarginRes, int width, int height) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin = px(topMarginRes);
        return lp;
    }

    private TextView text(CharSequence s, int sp, int color) {
        TextView tv = new TextView(host);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private void render() {
        UiConfig c = config;
        String operator = YJYZ.operatorName();
        RelativeLayout root = new RelativeLayout(host);
        root.setBackgroundColor(Color.WHITE);
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT, match = ViewGroup.LayoutParams.MATCH_PARENT;
        if (!c.navHidden && !c.navReturnImgDrawableHidden) {
            TextView back = text("返回", 16, Color.BLACK);
            back.setPadding(24, 24, 24, 24);
            back.setOnClickListener(v -> dialog.cancel());
            if (!c.navTransparent) back.setBackgroundColor(0xFFF5F5F5);
            root.addView(back, new RelativeLayout.LayoutParams(wrap, wrap));
        }
        if (!c.logoHidden) {
            ImageView logo = new ImageView(host);
            logo.setImageResource(host.getApplicationInfo().icon);
            RelativeLayout.LayoutParams llp = below(0, wrap, wrap);
            llp.topMargin = dp(80);
            root.addView(logo, llp);
        }
        root.addView(text(maskedNumber(), c.phoneSize, c.phoneColor), below(c.phoneTopMargin, wrap, wrap));
        root.addView(text(sloganOf(operator), c.sloganTextSize, c.sloganTextColor), below(c.sloganTopMargin, wrap, wrap));
        Button login = new Button(host);
        login.setText(c.loginBtnText);
        login.setTextSize(TypedValue.COMPLEX_UNIT_SP, c.loginBtnTextSize);
        if (c.loginBtnImgDrawable != null) login.setBackground(c.loginBtnImgDrawable);
        RelativeLayout.LayoutParams lp = below(c.loginBtnTopMargin, match, c.loginBtnHeight == 0 ? wrap : px(c.loginBtnHeight));
        lp.leftMargin = px(c.loginBtnLeftMargin);
        lp.rightMargin = px(c.loginBtnRightMargin);
        root.addView(login, lp);
        if (!c.switchAccHidden) {
            TextView other = text("其他方式登录", 14, c.sloganTextColor);
            other.setOnClickListener(v -> {
                if (handlers.otherLogin != null) handlers.otherLogin.handle();
            });
            RelativeLayout.LayoutParams olp = below(c.loginBtnTopMargin, wrap, wrap);
            olp.topMargin += (c.loginBtnHeight == 0 ? dp(48) : px(c.loginBtnHeight)) + dp(16);
            root.addView(other, olp);
        }
        LinearLayout privacy = new LinearLayout(host);
        CheckBox box = new CheckBox(host);
        box.setChecked(c.checkboxDefaultState);
        if (c.checkboxImgDrawable != null) box.setButtonDrawable(c.checkboxImgDrawable);
        if (!c.checkboxHidden) privacy.addView(box);
        TextView terms = text(agreements(c, operator), 12, c.privacyBaseTextColor);
        terms.setGravity(Gravity.START);
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        privacy.addView(terms);
        RelativeLayout.LayoutParams plp = below(c.privacyTopMargin, match, wrap);
        plp.leftMargin = px(c.privacyLeftMargin);
        plp.rightMargin = px(c.privacyRightMargin);
        root.addView(privacy, plp);
        login.setOnClickListener(v -> {
            if (!c.checkboxHidden && !box.isChecked()) {
                Toast.makeText(host, "请阅读并勾选同意服务协议", Toast.LENGTH_SHORT).show();
                return;
            }
            YJYZResult result = new YJYZResult(operator, UUID.randomUUID().toString(), token());
            if (autoDismiss) finish();
            if (handlers.complete != null) handlers.complete.handle(result);
        });
        for (View view : bodyViews) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            view.setOnClickListener(v -> {
                if (bodyClickListener != null) bodyClickListener.onClick(v);
            });
            root.addView(view);
        }
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            if (c.statusBarTransparent) dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (c.statusBarBlackMode) root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * The token the app hands to its backend. The carrier knows the SIM's number, so its check of the token yields
     * that number: "SIM:<number>:<nonce>" (the local backend reads it so); a random one when the number is unknown.
     */
    private String token() {
        String digits = simNumber();
        return (digits.length() == 11 ? "SIM:" + digits + ":" : "") + UUID.randomUUID();
    }

    /** The SIM's number with its middle four digits hidden, as carriers show it; stars when it can't be read. */
    private String maskedNumber() {
        // Here the number comes from the SIM's own line number, whereas carrier one-key login gets
        // the masked number from the carrier over mobile data, so this page shows stars wherever
        // the SIM reports no number.
        String digits = simNumber();
        if (digits.length() < 11) return "***********";
        return digits.substring(0, 3) + "****" + digits.substring(7);
    }

    /** The SIM's last eleven digits, or fewer when it can't be read. */
    private String simNumber() {
        String number = null;
        try {
            TelephonyManager tm = (TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE);
            number = tm.getLine1Number();
        } catch (RuntimeException e) {
            // No permission to read the number.
        }
        String digits = number == null ? "" : number.replaceAll("\\D", "");
        return digits.length() < 11 ? digits : digits.substring(digits.length() - 11);
    }

    private static String sloganOf(String operator) {
        return "CMCC".equals(operator) ? "中国移动提供认证服务" : "CUCC".equals(operator) ? "中国联通提供认证服务" : "中国电信提供认证服务";
    }

    private CharSequence agreements(UiConfig c, String operator) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        append(sb, c.privacyTextStart, 0, null, -1);
        String opText = "CMCC".equals(operator) ? c.privacyCmccText : "CUCC".equals(operator) ? c.privacyCuccText : c.privacyCtccText;
        append(sb, opText, c.privacyColor, null, 0);
        append(sb, c.privacyTextAndOne, 0, null, -1);
        append(sb, c.cusPrivacyNameOne, c.cusPrivacyColorOne, c.cusPrivacyUrlOne, 1);
        append(sb, c.privacyTextAndTwo, 0, null, -1);
        append(sb, c.cusPrivacyNameTwo, c.cusPrivacyColorTwo, c.cusPrivacyUrlTwo, 2);
        append(sb, c.privacyTextAndThree, 0, null, -1);
        append(sb, c.cusPrivacyNameThree, c.cusPrivacyColorThree, c.cusPrivacyUrlThree, 3);
        append(sb, c.privacyTextEnd, 0, null, -1);
        return sb;
    }

    /** Appends text; an agreement (index >= 0) in its colour, reporting its tap and opening its url. */
    private void append(SpannableStringBuilder sb, String text, int color, String url, int index) {
        if (text == null || text.isEmpty()) return;
        int start = sb.length();
        sb.append(text);
        if (index < 0) return;
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (handlers.agreementClick != null) handlers.agreementClick.handle(index);
                if (url != null && !url.isEmpty()) {
                    try {
                        host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (RuntimeException e) {
                        // No browser on this device.
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
            }
        }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
