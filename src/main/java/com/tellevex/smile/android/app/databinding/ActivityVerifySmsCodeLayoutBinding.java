/*
 * Holds the views of activity_verify_sms_code_layout, including a VerificationCodeInputView,
 * together with a bindable SmsTipsListener. Static factories inflate or bind this layout and cast
 * the result of the library call to this type. Storing the listener is left to the concrete
 * subclass, which also schedules the rebind; getListener returns the stored value.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.tellevex.smile.android.app.R;

public abstract class ActivityVerifySmsCodeLayoutBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout flBack;
    @NonNull
    public final android.widget.TextView tvResend;
    @NonNull
    public final android.widget.TextView tvTip;
    @NonNull
    public final android.widget.TextView tvTip1;
    @NonNull
    public final android.widget.TextView tvTitle1;
    @NonNull
    public final com.tellevex.smile.android.app.widget.VerificationCodeInputView verifyCode;
    /**
     * Bindable property that the concrete class reads when a click arrives; it stays null until
     * setListener stores a listener.
     */
    @Bindable
    protected com.tellevex.smile.android.app.callback.SmsTipsListener mListener;

    /**
     * Parameters are copied one-to-one into the fields of the same name, and the base class
     * receives the count of observable fields.
     */
    protected ActivityVerifySmsCodeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.FrameLayout flBack, android.widget.TextView tvResend, android.widget.TextView tvTip, android.widget.TextView tvTip1,
        android.widget.TextView tvTitle1, com.tellevex.smile.android.app.widget.VerificationCodeInputView verifyCode) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flBack = flBack;
        this.tvResend = tvResend;
        this.tvTip = tvTip;
        this.tvTip1 = tvTip1;
        this.tvTitle1 = tvTitle1;
        this.verifyCode = verifyCode;
    }
    public abstract void setListener(@Nullable com.tellevex.smile.android.app.callback.SmsTipsListener Listener);
    @Nullable
    public com.tellevex.smile.android.app.callback.SmsTipsListener getListener() {
        return mListener;
    }

    @NonNull
    public static ActivityVerifySmsCodeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityVerifySmsCodeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ((ActivityVerifySmsCodeLayoutBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_verify_sms_code_layout, root, attachToRoot, component));
    }
    @NonNull
    public static ActivityVerifySmsCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityVerifySmsCodeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ((ActivityVerifySmsCodeLayoutBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_verify_sms_code_layout, null, false, component));
    }
    /**
     * The view should be the root of this layout, because the lookup uses this layout's resource
     * id.
     */
    public static ActivityVerifySmsCodeLayoutBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityVerifySmsCodeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return ((ActivityVerifySmsCodeLayoutBinding)bind(component, view, R.layout.activity_verify_sms_code_layout));
    }
}
