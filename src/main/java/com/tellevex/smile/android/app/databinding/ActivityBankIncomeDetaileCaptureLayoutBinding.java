/*
 * Declares the data-binding surface for the bank income capture layout. It has one final field per
 * view, a bindable click listener, and static factories that either inflate the layout or bind an
 * already inflated view. A subclass supplies the views through the constructor and implements
 * setListener. The overloads without a component argument pass the default component from
 * DataBindingUtil to the deprecated overloads that take one.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tellevex.smile.android.app.R;

/**
 * Abstract so that a subclass holds the dirty-flag tracking and click dispatch, while callers use
 * only the view fields and the listener accessors.
 */
public abstract class ActivityBankIncomeDetaileCaptureLayoutBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView aivAddPicOne;

    @NonNull
    public final AppCompatImageView aivAddPicThree;

    @NonNull
    public final AppCompatImageView aivAddPicTwo;

    @NonNull
    public final AppCompatImageView aivCaptureOne;

    @NonNull
    public final AppCompatImageView aivCaptureThree;

    @NonNull
    public final AppCompatImageView aivCaptureTwo;

    @NonNull
    public final AppCompatImageView aivDelPicOne;

    @NonNull
    public final AppCompatImageView aivDelPicThree;

    @NonNull
    public final AppCompatImageView aivDelPicTwo;

    @NonNull
    public final FrameLayout aivMsgClose;

    @NonNull
    public final AppCompatImageView aivMsgTips;

    @NonNull
    public final AppCompatImageView aivStepOne;

    @NonNull
    public final AppCompatImageView aivStepTwo;

    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final FrameLayout flPicOne;

    @NonNull
    public final FrameLayout flPicThree;

    @NonNull
    public final FrameLayout flPicTwo;

    @NonNull
    public final RelativeLayout llTips;

    @NonNull
    public final LinearLayout llUploadContent;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView tvPicMonthOne;

    @NonNull
    public final TextView tvPicMonthThree;

    @NonNull
    public final TextView tvPicMonthTwo;

    @NonNull
    public final TextView tvSmallTipsOne;

    @NonNull
    public final TextView tvSmallTipsTwo;

    @NonNull
    public final TextView tvTipsOne;

    @NonNull
    public final TextView tvTipsTwo;

    /**
     * This is the click listener shared by the layout's clickable views. setListener is abstract,
     * so each subclass decides how storing a new listener triggers a rebind.
     */
    @Bindable
    protected View.OnClickListener listener;

    /**
     * Takes the binding component, the inflated root and the count of observed local fields, then
     * stores each view. Many consecutive parameters share a type, so a swapped argument would
     * still compile and bind the wrong view.
     */
    protected ActivityBankIncomeDetaileCaptureLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                      AppCompatImageView aivAddPicOne, AppCompatImageView aivAddPicThree,
                                                      AppCompatImageView aivAddPicTwo, AppCompatImageView aivCaptureOne,
                                                      AppCompatImageView aivCaptureThree, AppCompatImageView aivCaptureTwo,
                                                      AppCompatImageView aivDelPicOne, AppCompatImageView aivDelPicThree,
                                                      AppCompatImageView aivDelPicTwo, FrameLayout aivMsgClose,
                                                      AppCompatImageView aivMsgTips, AppCompatImageView aivStepOne,
                                                      AppCompatImageView aivStepTwo, Button btnSubmit,
                                                      FrameLayout flPicOne, FrameLayout flPicThree,
                                                      FrameLayout flPicTwo, RelativeLayout llTips,
                                                      LinearLayout llUploadContent, TextView textView,
                                                      TextView tvPicMonthOne, TextView tvPicMonthThree,
                                                      TextView tvPicMonthTwo, TextView tvSmallTipsOne,
                                                      TextView tvSmallTipsTwo, TextView tvTipsOne,
                                                      TextView tvTipsTwo) {
        // The superclass keeps the component and root and sizes its observer slots by
        // _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
        this.aivAddPicOne = aivAddPicOne;
        this.aivAddPicThree = aivAddPicThree;
        this.aivAddPicTwo = aivAddPicTwo;
        this.aivCaptureOne = aivCaptureOne;
        this.aivCaptureThree = aivCaptureThree;
        this.aivCaptureTwo = aivCaptureTwo;
        this.aivDelPicOne = aivDelPicOne;
        this.aivDelPicThree = aivDelPicThree;
        this.aivDelPicTwo = aivDelPicTwo;
        this.aivMsgClose = aivMsgClose;
        this.aivMsgTips = aivMsgTips;
        this.aivStepOne = aivStepOne;
        this.aivStepTwo = aivStepTwo;
        this.btnSubmit = btnSubmit;
        this.flPicOne = flPicOne;
        this.flPicThree = flPicThree;
        this.flPicTwo = flPicTwo;
        this.llTips = llTips;
        this.llUploadContent = llUploadContent;
        this.textView = textView;
        this.tvPicMonthOne = tvPicMonthOne;
        this.tvPicMonthThree = tvPicMonthThree;
        this.tvPicMonthTwo = tvPicMonthTwo;
        this.tvSmallTipsOne = tvSmallTipsOne;
        this.tvSmallTipsTwo = tvSmallTipsTwo;
        this.tvTipsOne = tvTipsOne;
        this.tvTipsTwo = tvTipsTwo;
    }

    public abstract void setListener(@Nullable View.OnClickListener listener);
    /**
     * Returns the listener last stored, or null when none has been set.
     */
    public @Nullable View.OnClickListener getListener() {
        return listener;
    }

    /**
     * Inflates without a parent, so the root gets no layout parameters from a container and is not
     * attached to one.
     */
    @NonNull
    public static ActivityBankIncomeDetaileCaptureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passing a component here replaces the default one from DataBindingUtil for this binding.
     */
    @Deprecated
    @NonNull
    public static ActivityBankIncomeDetaileCaptureLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable Object component) {
        // inflateInternal inflates the given layout resource and returns its binding, typed as
        // this class.
        return ViewDataBinding.<ActivityBankIncomeDetaileCaptureLayoutBinding>inflateInternal(inflater,
                R.layout.activity_bank_income_detaile__capture_layout, null, false, component);
    }

    /**
     * Use this when the root should take layout parameters from a parent; attachToRoot set to true
     * also adds the root to that parent.
     */
    @NonNull
    public static ActivityBankIncomeDetaileCaptureLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityBankIncomeDetaileCaptureLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityBankIncomeDetaileCaptureLayoutBinding>inflateInternal(inflater,
                R.layout.activity_bank_income_detaile__capture_layout, root, attachToRoot, component);
    }

    /**
     * Binds a view already inflated from this layout instead of inflating a new one.
     */
    public static ActivityBankIncomeDetaileCaptureLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBankIncomeDetaileCaptureLayoutBinding bind(@NonNull View view,
                                                               @Nullable Object component) {
        // The layout id tells the base bind which binding to create for the view, and the result
        // is cast back to this type.
        return (ActivityBankIncomeDetaileCaptureLayoutBinding)bind(component, view, R.layout.activity_bank_income_detaile__capture_layout);
    }
}
