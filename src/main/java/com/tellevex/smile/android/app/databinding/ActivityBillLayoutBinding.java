/*
 * Holds typed references to the views of the bill layout and to a BillViewModel variable, and
 * offers static factories that inflate or bind that layout. Each inflate and bind overload ends in
 * the base class's inflateInternal or bind, keyed by R.layout.activity_bill_layout, so the
 * data-binding runtime picks the concrete subclass from that layout id. Overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() instead.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.ui.bill.BillViewModel;

/**
 * Bill:账单
 */
public abstract class ActivityBillLayoutBinding extends ViewDataBinding {
  /**
   * The view fields are final and assigned once in the constructor, from views a subclass located
   * in the inflated layout.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialHeader refreshHeader;

  @NonNull
  public final SmartRefreshLayout srl;

  @NonNull
  public final TextView tvSmallTitle;

  @Bindable
  protected BillViewModel viewModel;

  protected ActivityBillLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llContent, RecyclerView recyclerView, MaterialHeader refreshHeader,
      SmartRefreshLayout srl, TextView tvSmallTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llContent = llContent;
    this.recyclerView = recyclerView;
    this.refreshHeader = refreshHeader;
    this.srl = srl;
    this.tvSmallTitle = tvSmallTitle;
  }

  public abstract void setViewModel(@Nullable BillViewModel viewModel);

  @Nullable
  public BillViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Uses the default binding component; root and attachToRoot follow LayoutInflater rules, so the
   * layout is added to root only when attachToRoot is true.
   */
  @NonNull
  public static ActivityBillLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBillLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBillLayoutBinding>inflateInternal(inflater, R.layout.activity_bill_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBillLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the returned root view is attached to no container.
   */
  @NonNull
  @Deprecated
  public static ActivityBillLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBillLayoutBinding>inflateInternal(inflater, R.layout.activity_bill_layout, null, false, component);
  }

  /**
   * Binds a view that already holds this layout instead of inflating a new one; the cast relies on
   * the runtime returning this type for the layout id.
   */
  public static ActivityBillLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBillLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBillLayoutBinding)bind(component, view, R.layout.activity_bill_layout);
  }
}
