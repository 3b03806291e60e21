/*
 * Declares the view fields and two bindable variables, a NoticeRes and a StringCallback, for the
 * member notice list item, plus static factories. The overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and delegate to those taking one, which inflate
 * R.layout.item_member_notice_layout through inflateInternal. bind wraps a view already inflated
 * from that layout. The item and listeners fields are written by the subclass setters and read
 * back by the getters.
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

public abstract class ItemMemberNoticeLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvMsgContent;
    @NonNull
    public final TextView tvMsgTime;
    @NonNull
    public final TextView tvMsgTitle;
    /**
     * viewPoint is a plain View rather than a TextView, and the implementation binds no value to
     * it.
     */
    @NonNull
    public final View viewPoint;

    @Bindable
    protected NoticeRes item;
    @Bindable
    protected StringCallback listeners;

    /**
     * The four views arrive already located and cast by the subclass and stay fixed for the
     * binding's life.
     */
    protected ItemMemberNoticeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvMsgContent, TextView tvMsgTime, TextView tvMsgTitle, View viewPoint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvMsgContent = tvMsgContent;
        this.tvMsgTime = tvMsgTime;
        this.tvMsgTitle = tvMsgTitle;
        this.viewPoint = viewPoint;
    }

    /**
     * The implementation stores item, sets its dirty bit and requests a rebind that refreshes the
     * title, body and time text.
     */
    public abstract void setItem(@Nullable NoticeRes item);

    @Nullable
    public NoticeRes getItem() {
        return item;
    }

    /**
     * The implementation stores the callback. It is read when the root is clicked, not during
     * binding.
     */
    public abstract void setListeners(@Nullable StringCallback listeners);

    @Nullable
    public StringCallback getListeners() {
        return listeners;
    }

    @NonNull
    public static ItemMemberNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemMemberNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemMemberNoticeLayoutBinding>inflateInternal(inflater, R.layout.item_member_notice_layout, root, attachToRoot, component);
    }

    @NonNull
    public static ItemMemberNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemMemberNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the inflated root is returned unattached.
        return ViewDataBinding.<ItemMemberNoticeLayoutBinding>inflateInternal(inflater, R.layout.item_member_notice_layout, null, false, component);
    }

    public static ItemMemberNoticeLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMemberNoticeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of item_member_notice_layout.
        return (ItemMemberNoticeLayoutBinding)bind(component, view, R.layout.item_member_notice_layout);
    }
}
