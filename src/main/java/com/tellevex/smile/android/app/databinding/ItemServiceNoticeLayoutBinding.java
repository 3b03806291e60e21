/*
 * Declares the typed view handles and bindable variables for a service notice list item, plus
 * static factories that inflate or attach that layout. The inflate and bind overloads without a
 * component forward to the overloads that take DataBindingUtil's default component. Those in turn
 * call ViewDataBinding.inflateInternal or bind with R.layout.item_service_notice_layout. The item
 * and listeners setters are abstract, so a subclass decides how storing a value triggers a rebind,
 * while the getters return the protected fields that the subclass writes.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.callback.StringCallback;
import com.tellevex.smile.android.app.bean.NoticeRes;

public abstract class ItemServiceNoticeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvMsgContent;

  @NonNull
  public final TextView tvMsgTime;

  @NonNull
  public final TextView tvMsgTitle;

  @NonNull
  public final View viewPoint;

  /**
   * Notice whose fields fill the text views; the subclass's setItem writes it and it may be null.
   */
  @Bindable
  protected NoticeRes mItem;

  /**
   * Callback given a string when the row is clicked; the subclass's setListeners writes it and it
   * may be null.
   */
  @Bindable
  protected StringCallback mListeners;

  protected ItemServiceNoticeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvMsgContent, TextView tvMsgTime, TextView tvMsgTitle, View viewPoint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMsgContent = tvMsgContent;
    this.tvMsgTime = tvMsgTime;
    this.tvMsgTitle = tvMsgTitle;
    this.viewPoint = viewPoint;
  }

  public abstract void setItem(@Nullable NoticeRes item);

  @Nullable
  public NoticeRes getItem() {
    return mItem;
  }

  public abstract void setListeners(@Nullable StringCallback listeners);

  @Nullable
  public StringCallback getListeners() {
    return mListeners;
  }

  @NonNull
  public static ItemServiceNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemServiceNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot through, so the inflated row is added to root only when
    // attachToRoot is true.
    return ViewDataBinding.<ItemServiceNoticeLayoutBinding>inflateInternal(inflater, R.layout.item_service_notice_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemServiceNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemServiceNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false give a detached row with no parent layout params.
    return ViewDataBinding.<ItemServiceNoticeLayoutBinding>inflateInternal(inflater, R.layout.item_service_notice_layout, null, false, component);
  }

  public static ItemServiceNoticeLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemServiceNoticeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_service_notice_layout.
    return (ItemServiceNoticeLayoutBinding)bind(component, view, R.layout.item_service_notice_layout);
  }
}
