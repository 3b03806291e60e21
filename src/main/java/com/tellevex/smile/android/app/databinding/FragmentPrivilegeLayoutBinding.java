/*
 * Holds typed references to 16 views of the fragment_privilege_layout resource and one bindable
 * click listener, with static factories that inflate that layout or wrap a view already inflated
 * from it. Each inflate and bind overload ends in ViewDataBinding's internal inflate or bind call
 * for R.layout.fragment_privilege_layout. That call yields the concrete subclass, which fills the
 * fields through the protected constructor. The listener is read here and written only through the
 * abstract setListener.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.youth.banner.Banner;
import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.widget.WrapContentHeightViewPager;
import com.tellevex.smile.android.app.widget.tablayout.KDTabLayout;

public abstract class FragmentPrivilegeLayoutBinding extends ViewDataBinding {
    /**
     * May be null, so anything reading it through getListener has to handle an absent listener.
     */
    @Bindable
    protected View.OnClickListener listener;
    /**
     * The view fields are final and set once in the constructor, so callers can keep them for the
     * life of the binding.
     */
    @NonNull
    public final AppCompatImageView aivBottomBannerCenter;
    @NonNull
    public final AppCompatImageView aivBottomBannerLeft;
    @NonNull
    public final AppCompatImageView aivBottomBannerRight;
    @NonNull
    public final AppCompatImageView aivHotBannerLeft;
    @NonNull
    public final AppCompatImageView aivHotBannerRight;
    @NonNull
    public final FrameLayout flBottomHorizontalBanner;
    @NonNull
    public final KDTabLayout kdTabLayout;
    @NonNull
    public final LinearLayout llHotBannerContent;
    @NonNull
    public final LinearLayout llPageDot;
    @NonNull
    public final NestedScrollView nestedSview;
    @NonNull
    public final Banner privilegeMiddleBanner;
    @NonNull
    public final Banner privilegeTopBanner;
    @NonNull
    public final View rlHomeTopSlogn;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final TextView tvHotBannerLabel;
    @NonNull
    public final WrapContentHeightViewPager viewPager;

    /**
     * Parameters are positional, and the subclass must pass its found views in exactly this order.
     * Swapping two parameters of the same type, such as the two Banner or five image views,
     * compiles but puts views in the wrong fields.
     */
    protected FragmentPrivilegeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             AppCompatImageView aivBottomBannerCenter, AppCompatImageView aivBottomBannerLeft,
                                             AppCompatImageView aivBottomBannerRight, AppCompatImageView aivHotBannerLeft,
                                             AppCompatImageView aivHotBannerRight, FrameLayout flBottomHorizontalBanner,
                                             KDTabLayout kdTabLayout, LinearLayout llHotBannerContent,
                                             LinearLayout llPageDot, NestedScrollView nestedSview,
                                             Banner privilegeMiddleBanner, Banner privilegeTopBanner,
                                             View rlHomeTopSlogn, SwipeRefreshLayout swipeRefreshLayout,
                                             TextView tvHotBannerLabel, WrapContentHeightViewPager viewPager) {
        // _localFieldCount tells the base class how many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.aivBottomBannerCenter = aivBottomBannerCenter;
        this.aivBottomBannerLeft = aivBottomBannerLeft;
        this.aivBottomBannerRight = aivBottomBannerRight;
        this.aivHotBannerLeft = aivHotBannerLeft;
        this.aivHotBannerRight = aivHotBannerRight;
        this.flBottomHorizontalBanner = flBottomHorizontalBanner;
        this.kdTabLayout = kdTabLayout;
        this.llHotBannerContent = llHotBannerContent;
        this.llPageDot = llPageDot;
        this.nestedSview = nestedSview;
        this.privilegeMiddleBanner = privilegeMiddleBanner;
        this.privilegeTopBanner = privilegeTopBanner;
        this.rlHomeTopSlogn = rlHomeTopSlogn;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tvHotBannerLabel = tvHotBannerLabel;
        this.viewPager = viewPager;
    }

    /**
     * Abstract so the implementation can store the value and also mark its bindings dirty.
     */
    public abstract void setListener(@Nullable View.OnClickListener listener);

    @Nullable
    public View.OnClickListener getListener() {
        return listener;
    }

    @NonNull
    public static FragmentPrivilegeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default DataBindingComponent and no parent, so the root's XML layout params are
        // not resolved and the view is left detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPrivilegeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attachToRoot false makes LayoutInflater build the tree standalone.
        return ViewDataBinding.<FragmentPrivilegeLayoutBinding>inflateInternal(inflater, R.layout.fragment_privilege_layout, null, false, component);
    }

    @NonNull
    public static FragmentPrivilegeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing the parent lets its layout params apply. With attachToRoot true the root is also
        // added to it immediately.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPrivilegeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentPrivilegeLayoutBinding>inflateInternal(inflater, R.layout.fragment_privilege_layout, root, attachToRoot, component);
    }

    public static FragmentPrivilegeLayoutBinding bind(@NonNull View view) {
        // Wraps a view tree that was already inflated from this layout, using the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPrivilegeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The base call builds the binding class registered for this layout ID around view, and
        // the cast narrows it to this abstract type.
        return (FragmentPrivilegeLayoutBinding)bind(component, view, R.layout.fragment_privilege_layout);
    }
}
