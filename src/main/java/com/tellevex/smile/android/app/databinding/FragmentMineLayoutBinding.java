/*
 * Declares the view handles of the mine tab layout, its one bindable variable, and the static
 * inflate and bind entry points. ViewDataBinding builds the concrete subclass for the layout id;
 * its constructor hands the found views to the protected constructor here, which stores them in
 * public final fields. The variable is written only through the abstract setListener, which the
 * subclass implements, and read back through getListener.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.youth.banner.Banner;
import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.widget.ArcSmallMarkView;

/**
 * Binding for fragment_mine_layout, the "mine" tab. Every view field is set once in the
 * constructor; the clickable views send their clicks to the listener variable.
 */
public abstract class FragmentMineLayoutBinding extends ViewDataBinding {
    /**
     * aivArrowRight, the eight clTab views, llMineBank, tvMineRise and tvScoreBtn are the twelve
     * views the subclass wires to click callbacks; the other fields are handles found by id with
     * nothing bound to them.
     */
    @NonNull
    public final AppCompatImageView aivArrowRight;

    @NonNull
    public final AppCompatImageView aivBarRightBtn;

    @NonNull
    public final AppCompatImageView aivBarRightSetBtn;

    @NonNull
    public final AppCompatImageView aivMineAvatar;

    @NonNull
    public final ArcSmallMarkView arcMarkView;

    @NonNull
    public final Banner bannerMine;

    @NonNull
    public final Banner bannerMineMiddle;

    @NonNull
    public final TextView clTabAdvanceRecords;

    @NonNull
    public final TextView clTabCenter;

    @NonNull
    public final TextView clTabCeo;

    @NonNull
    public final TextView clTabCoupon;

    @NonNull
    public final TextView clTabFaq;

    @NonNull
    public final TextView clTabPrivilege;

    @NonNull
    public final TextView clTabTask;

    @NonNull
    public final TextView clTabWork;

    @NonNull
    public final FrameLayout flSlogn;

    @NonNull
    public final LinearLayout llMineBank;

    @NonNull
    public final LinearLayout llMineContent;

    @NonNull
    public final NestedScrollView nestedSview;

    /**
     * Declared only as View, so using it as anything narrower needs a cast the binding does not
     * check.
     */
    @NonNull
    public final View rlHomeTopSlogn;

    @NonNull
    public final TextView tvMineBank;

    @NonNull
    public final TextView tvMineDay;

    @NonNull
    public final TextView tvMineNick;

    @NonNull
    public final TextView tvMineRise;

    @NonNull
    public final TextView tvMineVipTime;

    @NonNull
    public final TextView tvScoreBtn;

    /**
     * The one bindable variable: every clickable view forwards its clicks to it. Null drops the
     * clicks.
     */
    @Bindable
    protected View.OnClickListener listener;

    /**
     * The parameter order is fixed by the subclass call: each argument lands in the field of the
     * same name, and with fourteen TextView parameters a swap of two still compiles but points the
     * handles at the wrong views.
     */
    protected FragmentMineLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView aivArrowRight,
            AppCompatImageView aivBarRightBtn,
            AppCompatImageView aivBarRightSetBtn,
            AppCompatImageView aivMineAvatar,
            ArcSmallMarkView arcMarkView,
            Banner bannerMine,
            Banner bannerMineMiddle,
            TextView clTabAdvanceRecords,
            TextView clTabCenter,
            TextView clTabCeo,
            TextView clTabCoupon,
            TextView clTabFaq,
            TextView clTabPrivilege,
            TextView clTabTask,
            TextView clTabWork,
            FrameLayout flSlogn,
            LinearLayout llMineBank,
            LinearLayout llMineContent,
            NestedScrollView nestedSview,
            View rlHomeTopSlogn,
            TextView tvMineBank,
            TextView tvMineDay,
            TextView tvMineNick,
            TextView tvMineRise,
            TextView tvMineVipTime,
            TextView tvScoreBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aivArrowRight = aivArrowRight;
        this.aivBarRightBtn = aivBarRightBtn;
        this.aivBarRightSetBtn = aivBarRightSetBtn;
        this.aivMineAvatar = aivMineAvatar;
        this.arcMarkView = arcMarkView;
        this.bannerMine = bannerMine;
        this.bannerMineMiddle = bannerMineMiddle;
        this.clTabAdvanceRecords = clTabAdvanceRecords;
        this.clTabCenter = clTabCenter;
        this.clTabCeo = clTabCeo;
        this.clTabCoupon = clTabCoupon;
        this.clTabFaq = clTabFaq;
        this.clTabPrivilege = clTabPrivilege;
        this.clTabTask = clTabTask;
        this.clTabWork = clTabWork;
        this.flSlogn = flSlogn;
        this.llMineBank = llMineBank;
        this.llMineContent = llMineContent;
        this.nestedSview = nestedSview;
        this.rlHomeTopSlogn = rlHomeTopSlogn;
        this.tvMineBank = tvMineBank;
        this.tvMineDay = tvMineDay;
        this.tvMineNick = tvMineNick;
        this.tvMineRise = tvMineRise;
        this.tvMineVipTime = tvMineVipTime;
        this.tvScoreBtn = tvScoreBtn;
    }

    /**
     * Implemented by the subclass, which stores the value, marks it dirty and notifies observers
     * of BR.listener; click handlers read the stored value at click time, so it can be set before
     * or after the view is shown.
     */
    public abstract void setListener(@Nullable View.OnClickListener listener);

    @Nullable
    public View.OnClickListener getListener() {
        // Returns the last value set, or null when none has been.
        return listener;
    }

    @NonNull
    public static FragmentMineLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Supplies DataBindingUtil's default component, then takes the same path as the
        // four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMineLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates by layout id with the given parent and attach flag and returns
        // the binding built for that layout.
        return ViewDataBinding.<FragmentMineLayoutBinding>inflateInternal(inflater, R.layout.fragment_mine_layout, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMineLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so LayoutInflater ignores the root's layout_ attributes; the caller
        // must add the view to a container itself.
        return ViewDataBinding.<FragmentMineLayoutBinding>inflateInternal(inflater, R.layout.fragment_mine_layout, null, false, component);
    }

    /**
     * The view must be the root of a fragment_mine_layout inflation, because the result is cast to this class.
     */
    public static FragmentMineLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMineLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the binding class to build; the cast narrows the general result to
        // this type.
        return (FragmentMineLayoutBinding)bind(component, view, R.layout.fragment_mine_layout);
    }
}
