/*
 * Declares the refer score upload screen's binding type. It holds seventeen public view
 * references, a bindable CardActionListener, and static factories that inflate or bind the layout.
 * The factories hand the layout resource to ViewDataBinding's inflate and bind helpers. A subclass
 * fills the view fields through the protected constructor and implements setListener. Unlike the
 * real name binding, the listener here is a CardActionListener rather than an OnClickListener.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.callback.CardActionListener;

/**
 * Each view field is final and assigned once in the constructor.
 */
public abstract class ActivityReferScoreUploadLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView aivAccount;

  @NonNull
  public final AppCompatImageView aivIcon;

  /**
   * Holds a FrameLayout, not an image view; use that type when accessing it.
   */
  @NonNull
  public final FrameLayout aivMsgClose;

  @NonNull
  public final AppCompatImageView aivMsgTips;

  @NonNull
  public final AppCompatImageView aivScore;

  @NonNull
  public final AppCompatImageView aivUpload;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ConstraintLayout clAccount;

  @NonNull
  public final ConstraintLayout clScore;

  @NonNull
  public final ConstraintLayout clScreenshot;

  @NonNull
  public final LinearLayout llTips;

  @NonNull
  public final LinearLayout llUploadTips;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvAccountTip;

  @NonNull
  public final TextView tvScoreAccountType;

  @NonNull
  public final TextView tvScoreAccountTypeTips;

  @NonNull
  public final TextView tvScoreTip;

  /**
   * Returned by getListener and null until a subclass's setListener stores a value.
   */
  @Bindable
  protected CardActionListener mListener;

  /**
   * The subclass must pass its mapped views in exactly this order. _localFieldCount is how many
   * observable fields it tracks.
   */
  protected ActivityReferScoreUploadLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView aivAccount, AppCompatImageView aivIcon,
      FrameLayout aivMsgClose, AppCompatImageView aivMsgTips, AppCompatImageView aivScore,
      AppCompatImageView aivUpload, Button btnSubmit, ConstraintLayout clAccount,
      ConstraintLayout clScore, ConstraintLayout clScreenshot, LinearLayout llTips,
      LinearLayout llUploadTips, TextView textView, TextView tvAccountTip,
      TextView tvScoreAccountType, TextView tvScoreAccountTypeTips, TextView tvScoreTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aivAccount = aivAccount;
    this.aivIcon = aivIcon;
    this.aivMsgClose = aivMsgClose;
    this.aivMsgTips = aivMsgTips;
    this.aivScore = aivScore;
    this.aivUpload = aivUpload;
    this.btnSubmit = btnSubmit;
    this.clAccount = clAccount;
    this.clScore = clScore;
    this.clScreenshot = clScreenshot;
    this.llTips = llTips;
    this.llUploadTips = llUploadTips;
    this.textView = textView;
    this.tvAccountTip = tvAccountTip;
    this.tvScoreAccountType = tvScoreAccountType;
    this.tvScoreAccountTypeTips = tvScoreAccountTypeTips;
    this.tvScoreTip = tvScoreTip;
  }

  /**
   * The only way to change mListener from outside, since the field is protected.
   */
  public abstract void setListener(@Nullable CardActionListener listener);

  @Nullable
  public CardActionListener getListener() {
    return mListener;
  }

  @NonNull
  public static ActivityReferScoreUploadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, then delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReferScoreUploadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root. With a null root, no parent
    // layout parameters are applied.
    return ViewDataBinding.<ActivityReferScoreUploadLayoutBinding>inflateInternal(inflater, R.layout.activity_refer_score_upload_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReferScoreUploadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReferScoreUploadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned hierarchy is not attached to
    // any parent.
    return ViewDataBinding.<ActivityReferScoreUploadLayoutBinding>inflateInternal(inflater, R.layout.activity_refer_score_upload_layout, null, false, component);
  }

  public static ActivityReferScoreUploadLayoutBinding bind(@NonNull View view) {
    // For a view that already holds this layout; nothing is inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReferScoreUploadLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding returned for this layout id is of this type.
    return (ActivityReferScoreUploadLayoutBinding)bind(component, view, R.layout.activity_refer_score_upload_layout);
  }
}
