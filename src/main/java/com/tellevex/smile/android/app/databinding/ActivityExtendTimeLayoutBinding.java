/*
 * Declares typed handles for the views of the extend-time layout plus an ExtendTimeViewModel
 * variable, and supplies the static inflate and bind entry points for
 * R.layout.activity_extend_time_layout. The constructor takes the views in a fixed order and
 * stores them in public final fields; the concrete subclass locates them and fills some of them
 * from the view model's data. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the component-taking versions, which call the base
 * class's inflateInternal or bind.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.ui.advance.ExtendTimeViewModel;

public abstract class ActivityExtendTimeLayoutBinding extends ViewDataBinding {
  /**
   * Public and final: set once in the constructor, then read by callers and by the subclass's
   * executeBindings.
   */
  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CheckBox checkbox;

  /**
   * Typed as RelativeLayout, so layout code must use RelativeLayout parameters for its children.
   */
  @NonNull
  public final RelativeLayout llFee;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final TextView tvAddBank;

  /**
   * Typed as EditText, so this field takes user input even though its name starts with tv.
   */
  @NonNull
  public final EditText tvCode;

  /**
   * The subclass writes the old loan's principal here and the extend loan's principal into
   * tvExtendAmountNew, both cut to two decimals.
   */
  @NonNull
  public final TextView tvExtendAmount;

  @NonNull
  public final TextView tvExtendAmountLabel;

  @NonNull
  public final TextView tvExtendAmountNew;

  @NonNull
  public final TextView tvExtendAmountNewLabel;

  /**
   * Receives the old loan's fund date string; tvExtendTimeNew receives the extend loan's.
   */
  @NonNull
  public final TextView tvExtendTime;

  @NonNull
  public final TextView tvExtendTimeLabel;

  @NonNull
  public final TextView tvExtendTimeNew;

  @NonNull
  public final TextView tvExtendTimeNewLabel;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvPrivacy1;

  /**
   * Receives the old loan's repay date string; tvRepayTimeNew receives the extend loan's.
   */
  @NonNull
  public final TextView tvRepayTime;

  @NonNull
  public final TextView tvRepayTimeLabel;

  @NonNull
  public final TextView tvRepayTimeNew;

  @NonNull
  public final TextView tvRepayTimeNewLabel;

  @NonNull
  public final TextView tvSend;

  /**
   * Set only through the subclass's setViewModel, which also raises a dirty flag and notifies
   * property id 4; assigning the field directly would skip both and no rebind would follow.
   */
  @Bindable
  protected ExtendTimeViewModel viewModel;

  /**
   * Views arrive positionally and most share the TextView type, so a subclass that passes them in
   * a different order still compiles but puts data in the wrong view.
   */
  protected ActivityExtendTimeLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSubmit, CheckBox checkbox, RelativeLayout llFee,
      LinearLayout llPrivacy, TextView tvAddBank, EditText tvCode, TextView tvExtendAmount,
      TextView tvExtendAmountLabel, TextView tvExtendAmountNew, TextView tvExtendAmountNewLabel,
      TextView tvExtendTime, TextView tvExtendTimeLabel, TextView tvExtendTimeNew,
      TextView tvExtendTimeNewLabel, TextView tvPrivacy, TextView tvPrivacy1, TextView tvRepayTime,
      TextView tvRepayTimeLabel, TextView tvRepayTimeNew, TextView tvRepayTimeNewLabel,
      TextView tvSend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.checkbox = checkbox;
    this.llFee = llFee;
    this.llPrivacy = llPrivacy;
    this.tvAddBank = tvAddBank;
    this.tvCode = tvCode;
    this.tvExtendAmount = tvExtendAmount;
    this.tvExtendAmountLabel = tvExtendAmountLabel;
    this.tvExtendAmountNew = tvExtendAmountNew;
    this.tvExtendAmountNewLabel = tvExtendAmountNewLabel;
    this.tvExtendTime = tvExtendTime;
    this.tvExtendTimeLabel = tvExtendTimeLabel;
    this.tvExtendTimeNew = tvExtendTimeNew;
    this.tvExtendTimeNewLabel = tvExtendTimeNewLabel;
    this.tvPrivacy = tvPrivacy;
    this.tvPrivacy1 = tvPrivacy1;
    this.tvRepayTime = tvRepayTime;
    this.tvRepayTimeLabel = tvRepayTimeLabel;
    this.tvRepayTimeNew = tvRepayTimeNew;
    this.tvRepayTimeNewLabel = tvRepayTimeNewLabel;
    this.tvSend = tvSend;
  }

  public abstract void setViewModel(@Nullable ExtendTimeViewModel viewModel);

  /**
   * Returns the last value given to setViewModel, or null before any call.
   */
  @Nullable
  public ExtendTimeViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ActivityExtendTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExtendTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityExtendTimeLayoutBinding>inflateInternal(inflater, R.layout.activity_extend_time_layout, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root is detached and the caller must add it.
   */
  @NonNull
  public static ActivityExtendTimeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExtendTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityExtendTimeLayoutBinding>inflateInternal(inflater, R.layout.activity_extend_time_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, returning the binding cast to this type.
   */
  public static ActivityExtendTimeLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityExtendTimeLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityExtendTimeLayoutBinding)bind(component, view, R.layout.activity_extend_time_layout);
  }
}
