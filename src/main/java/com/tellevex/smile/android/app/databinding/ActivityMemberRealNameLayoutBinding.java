/*
 * Declares the real name screen's binding type. It holds public references to twenty views of the
 * layout, a bindable click listener, and static factories that inflate or bind that layout. The
 * factories hand the layout resource to ViewDataBinding's inflate and bind helpers. A subclass
 * fills the view fields through the protected constructor and supplies setListener.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.tellevex.smile.android.app.widget.AkrobatSemiBoldTextView;
import com.tellevex.smile.android.app.widget.MemberStepView;

/**
 * Every view field is final and assigned once in the constructor, so the references never change
 * after the binding exists.
 */
public abstract class ActivityMemberRealNameLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView aivNameEdit;

  @NonNull
  public final AppCompatImageView aivRealBack;

  @NonNull
  public final AppCompatImageView aivRealFront;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final LinearLayout llPhoto;

  @NonNull
  public final LinearLayout llRealBack;

  @NonNull
  public final LinearLayout llRealContent;

  @NonNull
  public final LinearLayout llRealFront;

  @NonNull
  public final MemberStepView memberStepView;

  @NonNull
  public final RelativeLayout rlRealEdate;

  @NonNull
  public final RelativeLayout rlRealId;

  @NonNull
  public final RelativeLayout rlRealName;

  @NonNull
  public final RelativeLayout rlRealSdate;

  @NonNull
  public final TextView tvMemberRealNameLabel;

  @NonNull
  public final TextView tvMemberRealNameNfc;

  @NonNull
  public final TextView tvProblem;

  @NonNull
  public final TextView tvRealEdate;

  @NonNull
  public final AkrobatSemiBoldTextView tvRealId;

  @NonNull
  public final EditText tvRealName;

  @NonNull
  public final TextView tvRealSdate;

  /**
   * Written by the subclass's setListener and returned by getListener. It is null until a listener
   * is set.
   */
  @Bindable
  protected View.OnClickListener mListener;

  /**
   * The parameter order is the contract with the subclass, which passes its mapped views in
   * exactly this order. _localFieldCount is the number of observable fields the subclass tracks.
   */
  protected ActivityMemberRealNameLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView aivNameEdit, AppCompatImageView aivRealBack,
      AppCompatImageView aivRealFront, Button btnNext, LinearLayout llPhoto,
      LinearLayout llRealBack, LinearLayout llRealContent, LinearLayout llRealFront,
      MemberStepView memberStepView, RelativeLayout rlRealEdate, RelativeLayout rlRealId,
      RelativeLayout rlRealName, RelativeLayout rlRealSdate, TextView tvMemberRealNameLabel,
      TextView tvMemberRealNameNfc, TextView tvProblem, TextView tvRealEdate,
      AkrobatSemiBoldTextView tvRealId, EditText tvRealName, TextView tvRealSdate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aivNameEdit = aivNameEdit;
    this.aivRealBack = aivRealBack;
    this.aivRealFront = aivRealFront;
    this.btnNext = btnNext;
    this.llPhoto = llPhoto;
    this.llRealBack = llRealBack;
    this.llRealContent = llRealContent;
    this.llRealFront = llRealFront;
    this.memberStepView = memberStepView;
    this.rlRealEdate = rlRealEdate;
    this.rlRealId = rlRealId;
    this.rlRealName = rlRealName;
    this.rlRealSdate = rlRealSdate;
    this.tvMemberRealNameLabel = tvMemberRealNameLabel;
    this.tvMemberRealNameNfc = tvMemberRealNameNfc;
    this.tvProblem = tvProblem;
    this.tvRealEdate = tvRealEdate;
    this.tvRealId = tvRealId;
    this.tvRealName = tvRealName;
    this.tvRealSdate = tvRealSdate;
  }

  /**
   * In ActivityMemberRealNameLayoutBindingImpl, this stores the listener in mListener, sets dirty
   * flag 0x1 and notifies property 3.
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  @NonNull
  public static ActivityMemberRealNameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component from DataBindingUtil and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMemberRealNameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated layout is added to root. If root is null, the parent's
    // layout parameters cannot be applied to the layout's root.
    return ViewDataBinding.<ActivityMemberRealNameLayoutBinding>inflateInternal(inflater, R.layout.activity_member_real_name_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMemberRealNameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMemberRealNameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and attachToRoot false, so the result is detached from any parent.
    return ViewDataBinding.<ActivityMemberRealNameLayoutBinding>inflateInternal(inflater, R.layout.activity_member_real_name_layout, null, false, component);
  }

  public static ActivityMemberRealNameLayoutBinding bind(@NonNull View view) {
    // Binds a view that already holds this layout; nothing is inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMemberRealNameLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding returned for this layout id is of this type.
    return (ActivityMemberRealNameLayoutBinding)bind(component, view, R.layout.activity_member_real_name_layout);
  }
}
