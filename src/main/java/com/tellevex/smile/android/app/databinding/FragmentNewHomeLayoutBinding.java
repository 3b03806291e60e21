/*
 * Holds typed references to 37 views of the fragment_new_home_layout resource, plus one bindable
 * click listener, and offers static factories that inflate that layout or wrap a view already
 * inflated from it. Each inflate and bind overload ends in ViewDataBinding's internal inflate or
 * bind call for R.layout.fragment_new_home_layout. That call produces the concrete subclass, which
 * fills the view fields through the protected constructor. The listener is read through
 * getListener and written only through the abstract setListener, so the subclass decides how a new
 * value reaches the views.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.youth.banner.Banner;
import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.widget.ArcMarkView;

public abstract class FragmentNewHomeLayoutBinding extends ViewDataBinding {
    /**
     * A single listener serves every clickable view the subclass wires up. It may be null, so
     * anything reading it through getListener has to handle an absent listener.
     */
    @Bindable
    protected View.OnClickListener listener;
    /**
     * Each view field is assigned once in the constructor and never reassigned, so callers can
     * keep these references for the whole life of the binding.
     */
    @NonNull
    public final AppCompatImageView aivHomeChangeDist;
    @NonNull
    public final AppCompatImageView aivHomeLeftActivity;
    @NonNull
    public final AppCompatImageView aivHomeOpenCredit;
    @NonNull
    public final AppCompatImageView aivHomeRightBottom;
    @NonNull
    public final AppCompatImageView aivHomeRightTop;
    @NonNull
    public final ArcMarkView arcMarkView;
    @NonNull
    public final RecyclerView homeCreditReportBottomRecycler;
    @NonNull
    public final RecyclerView homeMoreBottomRecycler;
    @NonNull
    public final LinearLayout llHomeActivity;
    @NonNull
    public final LinearLayout llHomeContent;
    @NonNull
    public final LinearLayout llHomeOpenCredit;
    @NonNull
    public final LinearLayout llHomeRightActivityContent;
    @NonNull
    public final RecyclerView llHomeSmileList;
    @NonNull
    public final LinearLayout llHomeSmileVertical;
    @NonNull
    public final LinearLayout llSocreContent;
    @NonNull
    public final NestedScrollView nestedSview;
    @NonNull
    public final Banner newHomeMiddleBanner;
    @NonNull
    public final View rlHomeTopSlogn;
    @NonNull
    public final RelativeLayout rlMoreBottomContent;
    @NonNull
    public final RelativeLayout rlScoreWhContent;
    @NonNull
    public final RelativeLayout rlScoreZmContent;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final TextView tvHomeOpenCreditLabel;
    @NonNull
    public final TextView tvHomeOpenCreditTitle;
    @NonNull
    public final TextView tvHomeScoreDist;
    @NonNull
    public final TextView tvHomeSmileVerticalLabel;
    @NonNull
    public final TextView tvLoginBtn;
    @NonNull
    public final TextView tvMoreBottomDesc;
    @NonNull
    public final TextView tvMoreBottomLabel;
    @NonNull
    public final TextView tvScoreWhBtn;
    @NonNull
    public final TextView tvScoreWhExprie;
    @NonNull
    public final TextView tvScoreWhLabel;
    @NonNull
    public final TextView tvScoreWhNum;
    @NonNull
    public final TextView tvScoreZmBtn;
    @NonNull
    public final TextView tvScoreZmExprie;
    @NonNull
    public final TextView tvScoreZmLabel;
    @NonNull
    public final TextView tvScoreZmNum;

    /**
     * Parameters are positional: the subclass passes its array of found views, cast to these
     * types, in exactly this order. Swapping two parameters of the same type still compiles but
     * puts views into the wrong fields, so the subclass call must change with any edit here.
     */
    protected FragmentNewHomeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           AppCompatImageView aivHomeChangeDist, AppCompatImageView aivHomeLeftActivity,
                                           AppCompatImageView aivHomeOpenCredit, AppCompatImageView aivHomeRightBottom,
                                           AppCompatImageView aivHomeRightTop, ArcMarkView arcMarkView,
                                           RecyclerView homeCreditReportBottomRecycler,
                                           RecyclerView homeMoreBottomRecycler,
                                           LinearLayout llHomeActivity,
                                           LinearLayout llHomeContent,
                                           LinearLayout llHomeOpenCredit,
                                           LinearLayout llHomeRightActivityContent,
                                           RecyclerView llHomeSmileList,
                                           LinearLayout llHomeSmileVertical,
                                           LinearLayout llSocreContent,
                                           NestedScrollView nestedSview,
                                           Banner newHomeMiddleBanner,
                                           View rlHomeTopSlogn,
                                           RelativeLayout rlMoreBottomContent,
                                           RelativeLayout rlScoreWhContent,
                                           RelativeLayout rlScoreZmContent,
                                           SwipeRefreshLayout swipeRefreshLayout,
                                           TextView tvHomeOpenCreditLabel,
                                           TextView tvHomeOpenCreditTitle,
                                           TextView tvHomeScoreDist,
                                           TextView tvHomeSmileVerticalLabel,
                                           TextView tvLoginBtn,
                                           TextView tvMoreBottomDesc,
                                           TextView tvMoreBottomLabel,
                                           TextView tvScoreWhBtn,
                                           TextView tvScoreWhExprie,
                                           TextView tvScoreWhLabel,
                                           TextView tvScoreWhNum,
                                           TextView tvScoreZmBtn,
                                           TextView tvScoreZmExprie,
                                           TextView tvScoreZmLabel,
                                           TextView tvScoreZmNum) {
        // _localFieldCount tells the base class how many observable fields it must track; the
        // new-home subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.aivHomeChangeDist = aivHomeChangeDist;
        this.aivHomeLeftActivity = aivHomeLeftActivity;
        this.aivHomeOpenCredit = aivHomeOpenCredit;
        this.aivHomeRightBottom = aivHomeRightBottom;
        this.aivHomeRightTop = aivHomeRightTop;
        this.arcMarkView = arcMarkView;
        this.homeCreditReportBottomRecycler = homeCreditReportBottomRecycler;
        this.homeMoreBottomRecycler = homeMoreBottomRecycler;
        this.llHomeActivity = llHomeActivity;
        this.llHomeContent = llHomeContent;
        this.llHomeOpenCredit = llHomeOpenCredit;
        this.llHomeRightActivityContent = llHomeRightActivityContent;
        this.llHomeSmileList = llHomeSmileList;
        this.llHomeSmileVertical = llHomeSmileVertical;
        this.llSocreContent = llSocreContent;
        this.nestedSview = nestedSview;
        this.newHomeMiddleBanner = newHomeMiddleBanner;
        this.rlHomeTopSlogn = rlHomeTopSlogn;
        this.rlMoreBottomContent = rlMoreBottomContent;
        this.rlScoreWhContent = rlScoreWhContent;
        this.rlScoreZmContent = rlScoreZmContent;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tvHomeOpenCreditLabel = tvHomeOpenCreditLabel;
        this.tvHomeOpenCreditTitle = tvHomeOpenCreditTitle;
        this.tvHomeScoreDist = tvHomeScoreDist;
        this.tvHomeSmileVerticalLabel = tvHomeSmileVerticalLabel;
        this.tvLoginBtn = tvLoginBtn;
        this.tvMoreBottomDesc = tvMoreBottomDesc;
        this.tvMoreBottomLabel = tvMoreBottomLabel;
        this.tvScoreWhBtn = tvScoreWhBtn;
        this.tvScoreWhExprie = tvScoreWhExprie;
        this.tvScoreWhLabel = tvScoreWhLabel;
        this.tvScoreWhNum = tvScoreWhNum;
        this.tvScoreZmBtn = tvScoreZmBtn;
        this.tvScoreZmExprie = tvScoreZmExprie;
        this.tvScoreZmLabel = tvScoreZmLabel;
        this.tvScoreZmNum = tvScoreZmNum;
    }

    /**
     * Abstract so the implementation can both store the value and mark its bindings dirty. Writing
     * the protected field directly would skip the dirty flag and the property-change notification.
     */
    public abstract void setListener(@Nullable View.OnClickListener listener);

    @Nullable
    public View.OnClickListener getListener() {
        // Returns the last value handed to setListener, or null if none has been set yet.
        return listener;
    }

    @NonNull
    public static FragmentNewHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the process-wide default DataBindingComponent. With no parent, the root's XML
        // layout params are not resolved against a parent, and the view stays detached for the
        // caller to add.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentNewHomeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attachToRoot false means LayoutInflater creates the view tree
        // standalone. The result is the subclass instance the library maps to this layout ID.
        return ViewDataBinding.<FragmentNewHomeLayoutBinding>inflateInternal(inflater, R.layout.fragment_new_home_layout, null, false, component);
    }

    @NonNull
    public static FragmentNewHomeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing the parent lets its layout params apply to the inflated root. With attachToRoot
        // true the root is also added to that parent at once.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentNewHomeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Same as the three-argument form, but with a caller-chosen component in place of the
        // default one.
        return ViewDataBinding.<FragmentNewHomeLayoutBinding>inflateInternal(inflater, R.layout.fragment_new_home_layout, root, attachToRoot, component);
    }

    public static FragmentNewHomeLayoutBinding bind(@NonNull View view) {
        // Wraps a view tree that was already inflated from this layout, using the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentNewHomeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The base call looks up the binding class registered for
        // R.layout.fragment_new_home_layout and builds it around view. The cast narrows the result
        // to this abstract type.
        return (FragmentNewHomeLayoutBinding)bind(component, view, R.layout.fragment_new_home_layout);
    }
}
