/*
 * Declares the typed view handles of the advance tab layout and the static entry points that
 * produce them. inflate and bind both go through ViewDataBinding, which picks the concrete
 * subclass for the layout id and runs its constructor; that constructor passes the found views
 * into the protected constructor here, which stores them in public final fields. The overloads
 * without a component supply DataBindingUtil's default one.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.youth.banner.Banner;
import com.tellevex.smile.android.app.R;

/**
 * Binding for fragment_advance_layout, the advance tab. The layout has no variables; every view
 * field is set once in the constructor.
 */
public abstract class FragmentAdvanceLayoutBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView aivBarRightBtn;

    @NonNull
    public final Banner bannerAdvanceMiddle;

    @NonNull
    public final FrameLayout flSlogn;

    @NonNull
    public final LinearLayout llAdvanceContent;

    @NonNull
    public final NestedScrollView nestedSview;

    @NonNull
    public final RelativeLayout rlAdvanceCard;

    /**
     * Declared only as View, so code using it gets View methods alone; any narrower use needs a
     * cast that the binding does not check.
     */
    @NonNull
    public final View rlHomeTopSlogn;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TextView tvAdvanceBottomCenter;

    @NonNull
    public final TextView tvAdvanceBottomLeft;

    @NonNull
    public final TextView tvAdvanceBottomRight;

    @NonNull
    public final TextView tvAdvanceHomeTips;

    @NonNull
    public final TextView tvHomeAdvanceBtn;

    /**
     * Parameter order is the contract with the subclass: each argument lands in the field of the
     * same name, so swapping two of the same type, such as two of the five TextViews, would
     * compile and silently point each handle at the wrong view.
     */
    protected FragmentAdvanceLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView aivBarRightBtn,
            Banner bannerAdvanceMiddle,
            FrameLayout flSlogn,
            LinearLayout llAdvanceContent,
            NestedScrollView nestedSview,
            RelativeLayout rlAdvanceCard,
            View rlHomeTopSlogn,
            SwipeRefreshLayout swipeRefreshLayout,
            TextView tvAdvanceBottomCenter,
            TextView tvAdvanceBottomLeft,
            TextView tvAdvanceBottomRight,
            TextView tvAdvanceHomeTips,
            TextView tvHomeAdvanceBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aivBarRightBtn = aivBarRightBtn;
        this.bannerAdvanceMiddle = bannerAdvanceMiddle;
        this.flSlogn = flSlogn;
        this.llAdvanceContent = llAdvanceContent;
        this.nestedSview = nestedSview;
        this.rlAdvanceCard = rlAdvanceCard;
        this.rlHomeTopSlogn = rlHomeTopSlogn;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tvAdvanceBottomCenter = tvAdvanceBottomCenter;
        this.tvAdvanceBottomLeft = tvAdvanceBottomLeft;
        this.tvAdvanceBottomRight = tvAdvanceBottomRight;
        this.tvAdvanceHomeTips = tvAdvanceHomeTips;
        this.tvHomeAdvanceBtn = tvHomeAdvanceBtn;
    }

    @NonNull
    public static FragmentAdvanceLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentAdvanceLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout by its id with the given parent and attach flag,
        // then returns the binding built for it; with attachToRoot true the view is added to root
        // at once.
        return ViewDataBinding.<FragmentAdvanceLayoutBinding>inflateInternal(inflater, R.layout.fragment_advance_layout, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentAdvanceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentAdvanceLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, LayoutInflater ignores the root's layout_ attributes, so the caller must
        // add the view to a container that gives it suitable layout params.
        return ViewDataBinding.<FragmentAdvanceLayoutBinding>inflateInternal(inflater, R.layout.fragment_advance_layout, null, false, component);
    }

    /**
     * The view must be the root of a fragment_advance_layout inflation, because the result is cast to this class.
     */
    public static FragmentAdvanceLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAdvanceLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells ViewDataBinding which binding class to build; the cast then narrows
        // the general result to this type.
        return (FragmentAdvanceLayoutBinding)bind(component, view, R.layout.fragment_advance_layout);
    }
}
