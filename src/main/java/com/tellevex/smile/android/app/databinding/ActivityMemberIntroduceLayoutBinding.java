/*
 * Declares typed handles for the views of the member introduce layout and a single
 * View.OnClickListener variable, and provides static inflate and bind entry points for
 * R.layout.activity_member_introduce_layout. The only bindable variable is the click listener, set
 * through the abstract setListener that a subclass implements. Overloads without a component
 * forward DataBindingUtil.getDefaultComponent() to the component-taking versions, which resolve
 * through the base class by layout id.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tellevex.smile.android.app.R;

public abstract class ActivityMemberIntroduceLayoutBinding extends ViewDataBinding {
  /**
   * Every view field is public and final, assigned once in the constructor and never replaced.
   */
  @NonNull
  public final Button btnToOpen;

  @NonNull
  public final FrameLayout flMemberBack;

  @NonNull
  public final FrameLayout flMemberBar;

  @NonNull
  public final FrameLayout flMiddleBanner;

  /**
   * grideView, memberMiddleRecycler and memberTopRecycler are all RecyclerView instances; each
   * needs its own adapter and layout manager before it shows any items.
   */
  @NonNull
  public final RecyclerView grideView;

  @NonNull
  public final RecyclerView memberMiddleRecycler;

  @NonNull
  public final RecyclerView memberTopRecycler;

  @NonNull
  public final NestedScrollView nestedSview;

  @NonNull
  public final RelativeLayout rlBottomOpen;

  @NonNull
  public final Button rlMemberBtnBackB;

  @NonNull
  public final Button rlMemberBtnBackW;

  @NonNull
  public final RelativeLayout rlMemberTitle;

  @NonNull
  public final TextView tvButtonTips;

  @NonNull
  public final TextView tvMemberInstrVipTime;

  @NonNull
  public final TextView tvMemberMiddleTitle;

  @NonNull
  public final TextView tvMemberOpen;

  @NonNull
  public final TextView tvMemberRightTitle;

  @NonNull
  public final TextView tvPageTitle;

  /**
   * Holds whatever setListener last received; stays null until then, and getListener returns this
   * same instance.
   */
  @Bindable
  protected View.OnClickListener listener;

  /**
   * Views are passed positionally and several share the Button, FrameLayout, RecyclerView or
   * TextView types, so a subclass that mixes up the order compiles but wires the wrong view to a
   * field.
   */
  protected ActivityMemberIntroduceLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnToOpen, FrameLayout flMemberBack, FrameLayout flMemberBar,
      FrameLayout flMiddleBanner, RecyclerView grideView, RecyclerView memberMiddleRecycler,
      RecyclerView memberTopRecycler, NestedScrollView nestedSview, RelativeLayout rlBottomOpen,
      Button rlMemberBtnBackB, Button rlMemberBtnBackW, RelativeLayout rlMemberTitle,
      TextView tvButtonTips, TextView tvMemberInstrVipTime, TextView tvMemberMiddleTitle,
      TextView tvMemberOpen, TextView tvMemberRightTitle, TextView tvPageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnToOpen = btnToOpen;
    this.flMemberBack = flMemberBack;
    this.flMemberBar = flMemberBar;
    this.flMiddleBanner = flMiddleBanner;
    this.grideView = grideView;
    this.memberMiddleRecycler = memberMiddleRecycler;
    this.memberTopRecycler = memberTopRecycler;
    this.nestedSview = nestedSview;
    this.rlBottomOpen = rlBottomOpen;
    this.rlMemberBtnBackB = rlMemberBtnBackB;
    this.rlMemberBtnBackW = rlMemberBtnBackW;
    this.rlMemberTitle = rlMemberTitle;
    this.tvButtonTips = tvButtonTips;
    this.tvMemberInstrVipTime = tvMemberInstrVipTime;
    this.tvMemberMiddleTitle = tvMemberMiddleTitle;
    this.tvMemberOpen = tvMemberOpen;
    this.tvMemberRightTitle = tvMemberRightTitle;
    this.tvPageTitle = tvPageTitle;
  }

  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    return listener;
  }

  /**
   * With attachToRoot true the layout is added to root, yet this still returns the binding and not
   * root.
   */
  @NonNull
  public static ActivityMemberIntroduceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMemberIntroduceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMemberIntroduceLayoutBinding>inflateInternal(inflater, R.layout.activity_member_introduce_layout, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root view comes back detached and the caller must add it.
   */
  @NonNull
  public static ActivityMemberIntroduceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMemberIntroduceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMemberIntroduceLayoutBinding>inflateInternal(inflater, R.layout.activity_member_introduce_layout, null, false, component);
  }

  /**
   * Wraps an existing view instead of inflating a new one, casting the base class's result to this
   * type.
   */
  public static ActivityMemberIntroduceLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMemberIntroduceLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityMemberIntroduceLayoutBinding)bind(component, view, R.layout.activity_member_introduce_layout);
  }
}
