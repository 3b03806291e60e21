/*
 * Declares the view fields and two bindable variables for the activity notice list item, plus
 * static factories to create it. The inflate overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the overloads that take one. Those inflate
 * R.layout.item_activity_notice_layout through inflateInternal, and bind attaches to a view
 * already inflated from that layout. The item and listeners fields are written by the subclass
 * setters, and the getters return whatever was last stored.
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

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.callback.NoticeCallback;
import com.tellevex.smile.android.app.bean.NoticeRes;

public abstract class ItemActivityNoticeLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llDist;
    @NonNull
    public final TextView tvActName;
    @NonNull
    public final TextView tvDistance;
    @NonNull
    public final TextView tvSalary;

    @Bindable
    protected NoticeRes item;
    @Bindable
    protected NoticeCallback listeners;

    /**
     * _localFieldCount goes straight to ViewDataBinding. The four views arrive already located and
     * cast by the subclass and stay fixed for the binding's life.
     */
    protected ItemActivityNoticeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llDist, TextView tvActName, TextView tvDistance, TextView tvSalary) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llDist = llDist;
        this.tvActName = tvActName;
        this.tvDistance = tvDistance;
        this.tvSalary = tvSalary;
    }

    /**
     * The implementation stores item, sets its dirty bit and requests a rebind so the text views
     * show the new values.
     */
    public abstract void setItem(@Nullable NoticeRes item);

    @Nullable
    public NoticeRes getItem() {
        // Returns null until setItem has been called.
        return item;
    }

    /**
     * The implementation stores the callback. It is read only when the root is clicked, so setting
     * it rewrites no view.
     */
    public abstract void setListeners(@Nullable NoticeCallback listeners);

    @Nullable
    public NoticeCallback getListeners() {
        return listeners;
    }

    @NonNull
    public static ItemActivityNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemActivityNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemActivityNoticeLayoutBinding>inflateInternal(inflater, R.layout.item_activity_notice_layout, root, attachToRoot, component);
    }

    @NonNull
    public static ItemActivityNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemActivityNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the inflated root comes back unattached.
        return ViewDataBinding.<ItemActivityNoticeLayoutBinding>inflateInternal(inflater, R.layout.item_activity_notice_layout, null, false, component);
    }

    public static ItemActivityNoticeLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemActivityNoticeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of item_activity_notice_layout, since the
        // binding class is chosen by that layout id.
        return (ItemActivityNoticeLayoutBinding)bind(component, view, R.layout.item_activity_notice_layout);
    }
}
