/*
 * Holds typed references to the views of activity_small_advance_layout and a bindable
 * View.OnClickListener, and offers static factories that inflate or bind that layout. Each factory
 * ends in the library's inflateInternal or bind with this layout's resource id and casts the
 * result to this type. The listener is written only through the abstract setListener, which leaves
 * dirty-flag tracking and rebinding to the concrete subclass. getListener returns whatever was
 * last stored.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.tellevex.smile.android.app.R;

public abstract class ActivitySmallAdvanceLayoutBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Each view field is final and assigned once by the constructor from the views the subclass
     * passes in.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView aivRl;
    @NonNull
    public final android.widget.Button btnCancel;
    @NonNull
    public final android.widget.Button btnSubmit;
    @NonNull
    public final android.widget.LinearLayout llAdvanceBankStep;
    @NonNull
    public final android.widget.LinearLayout llAdvancePayStep;
    @NonNull
    public final android.widget.LinearLayout llAdvanceStep;
    @NonNull
    public final android.widget.RelativeLayout rlAdvanceStep;
    @NonNull
    public final android.widget.RelativeLayout rlSmallAdvanceContent;
    @NonNull
    public final android.widget.TextView tvAdvanceAuthLabel;
    @NonNull
    public final android.widget.TextView tvAdvanceAuthRight;
    @NonNull
    public final android.widget.TextView tvAdvanceBottomOne;
    @NonNull
    public final android.widget.TextView tvAdvanceBottomThree;
    @NonNull
    public final android.widget.TextView tvAdvanceBottomTips;
    @NonNull
    public final android.widget.TextView tvAdvanceBottomTwo;
    @NonNull
    public final android.widget.TextView tvAdvanceLabel;
    @NonNull
    public final android.widget.TextView tvAdvanceStatus;
    @NonNull
    public final android.widget.TextView tvAdvanceStatusLabel;
    @NonNull
    public final android.widget.TextView tvAdvanceTips;
    @NonNull
    public final android.widget.TextView tvYqTips;
    @NonNull
    public final View viewLine;
    @NonNull
    public final View viewLine2;
    @Bindable
    protected View.OnClickListener mListener;

    /**
     * Parameters arrive in the order of the field list, and each is copied into the field of the
     * same name. _localFieldCount tells the base class how many observable fields the subclass
     * tracks.
     */
    protected ActivitySmallAdvanceLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.appcompat.widget.AppCompatImageView aivRl, android.widget.Button btnCancel, android.widget.Button btnSubmit,
        android.widget.LinearLayout llAdvanceBankStep, android.widget.LinearLayout llAdvancePayStep, android.widget.LinearLayout llAdvanceStep,
        android.widget.RelativeLayout rlAdvanceStep, android.widget.RelativeLayout rlSmallAdvanceContent, android.widget.TextView tvAdvanceAuthLabel,
        android.widget.TextView tvAdvanceAuthRight, android.widget.TextView tvAdvanceBottomOne, android.widget.TextView tvAdvanceBottomThree,
        android.widget.TextView tvAdvanceBottomTips, android.widget.TextView tvAdvanceBottomTwo, android.widget.TextView tvAdvanceLabel,
        android.widget.TextView tvAdvanceStatus, android.widget.TextView tvAdvanceStatusLabel, android.widget.TextView tvAdvanceTips,
        android.widget.TextView tvYqTips, View viewLine, View viewLine2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aivRl = aivRl;
        this.btnCancel = btnCancel;
        this.btnSubmit = btnSubmit;
        this.llAdvanceBankStep = llAdvanceBankStep;
        this.llAdvancePayStep = llAdvancePayStep;
        this.llAdvanceStep = llAdvanceStep;
        this.rlAdvanceStep = rlAdvanceStep;
        this.rlSmallAdvanceContent = rlSmallAdvanceContent;
        this.tvAdvanceAuthLabel = tvAdvanceAuthLabel;
        this.tvAdvanceAuthRight = tvAdvanceAuthRight;
        this.tvAdvanceBottomOne = tvAdvanceBottomOne;
        this.tvAdvanceBottomThree = tvAdvanceBottomThree;
        this.tvAdvanceBottomTips = tvAdvanceBottomTips;
        this.tvAdvanceBottomTwo = tvAdvanceBottomTwo;
        this.tvAdvanceLabel = tvAdvanceLabel;
        this.tvAdvanceStatus = tvAdvanceStatus;
        this.tvAdvanceStatusLabel = tvAdvanceStatusLabel;
        this.tvAdvanceTips = tvAdvanceTips;
        this.tvYqTips = tvYqTips;
        this.viewLine = viewLine;
        this.viewLine2 = viewLine2;
    }
    /**
     * Abstract so the concrete binding can mark its dirty flag and schedule a rebind when it
     * stores the value.
     */
    public abstract void setListener(@Nullable View.OnClickListener Listener);
    @Nullable
    public View.OnClickListener getListener() {
        return mListener;
    }

    @NonNull
    public static ActivitySmallAdvanceLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes the caller's component straight through to inflateInternal, together with this
     * layout's resource id.
     */
    @Deprecated
    @NonNull
    public static ActivitySmallAdvanceLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ((ActivitySmallAdvanceLayoutBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_small_advance_layout, root, attachToRoot, component));
    }
    @NonNull
    public static ActivitySmallAdvanceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Same as the overload above, except that the given component is passed on instead of the
     * default one.
     */
    @Deprecated
    @NonNull
    public static ActivitySmallAdvanceLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ((ActivitySmallAdvanceLayoutBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_small_advance_layout, null, false, component));
    }
    /**
     * Binds an existing view tree with the default component. The view should be the root of this
     * layout, because the lookup is keyed by its resource id.
     */
    public static ActivitySmallAdvanceLayoutBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts the result, which holds only when the library returns this layout's binding for that
     * resource id.
     */
    @Deprecated
    public static ActivitySmallAdvanceLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return ((ActivitySmallAdvanceLayoutBinding)bind(component, view, R.layout.activity_small_advance_layout));
    }
}
