/*
 * Declares the typed view handles and the single bindable variable for a withdrawal record row,
 * plus static factories that inflate or attach R.layout.item_withdrawa_record_layout. The
 * overloads without a component forward to the ones that take DataBindingUtil's default component,
 * which call ViewDataBinding.inflateInternal or bind. setItem is abstract, so the subclass
 * controls how a new record marks itself dirty and is shown. getItem returns the protected field
 * that setter writes.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.bean.WithdrawOrderItem;

public abstract class ItemWithdrawaRecordLayoutBinding extends ViewDataBinding {
  /**
   * No binding expression touches this checkbox, so its checked state is left to callers.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBankName;

  /**
   * Also has no binding expression; the binding never sets its text.
   */
  @NonNull
  public final TextView tvCny;

  @NonNull
  public final TextView tvTime;

  /**
   * Record shown by the row; the subclass's setItem writes it and it may be null.
   */
  @Bindable
  protected WithdrawOrderItem mItem;

  protected ItemWithdrawaRecordLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkbox, TextView tvAmount, TextView tvBankName,
      TextView tvCny, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.tvAmount = tvAmount;
    this.tvBankName = tvBankName;
    this.tvCny = tvCny;
    this.tvTime = tvTime;
  }

  public abstract void setItem(@Nullable WithdrawOrderItem item);

  @Nullable
  public WithdrawOrderItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemWithdrawaRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemWithdrawaRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot through, so the row is added to root only when attachToRoot is
    // true.
    return ViewDataBinding.<ItemWithdrawaRecordLayoutBinding>inflateInternal(inflater, R.layout.item_withdrawa_record_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWithdrawaRecordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemWithdrawaRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false give a detached row.
    return ViewDataBinding.<ItemWithdrawaRecordLayoutBinding>inflateInternal(inflater, R.layout.item_withdrawa_record_layout, null, false, component);
  }

  public static ItemWithdrawaRecordLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWithdrawaRecordLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from item_withdrawa_record_layout.
    return (ItemWithdrawaRecordLayoutBinding)bind(component, view, R.layout.item_withdrawa_record_layout);
  }
}
