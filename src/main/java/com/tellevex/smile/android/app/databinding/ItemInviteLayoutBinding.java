/*
 * Declares four text views and one bindable RecommendListItem for the invite list item, plus
 * static factories. The overloads without a component fetch DataBindingUtil.getDefaultComponent()
 * and delegate to the overloads taking it, which inflate R.layout.item_invite_layout via
 * inflateInternal. bind wraps a view already inflated from that layout. The item field is written
 * by the subclass's setItem, and getItem returns the last value stored.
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
import com.tellevex.smile.android.app.bean.RecommendListItem;

public abstract class ItemInviteLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvAmount;
    @NonNull
    public final TextView tvNum;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    public final TextView tvWage;

    @Bindable
    protected RecommendListItem item;

    /**
     * The four views arrive already located and cast by the subclass and stay fixed for the
     * binding's life.
     */
    protected ItemInviteLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvAmount, TextView tvNum, TextView tvPhone, TextView tvWage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvAmount = tvAmount;
        this.tvNum = tvNum;
        this.tvPhone = tvPhone;
        this.tvWage = tvWage;
    }

    /**
     * The implementation stores the item, sets its dirty bit and requests a rebind that refreshes
     * all four text views.
     */
    public abstract void setItem(@Nullable RecommendListItem item);

    @Nullable
    public RecommendListItem getItem() {
        // Returns null until setItem has been called.
        return item;
    }

    @NonNull
    public static ItemInviteLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemInviteLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemInviteLayoutBinding>inflateInternal(inflater, R.layout.item_invite_layout, root, attachToRoot, component);
    }

    @NonNull
    public static ItemInviteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemInviteLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the inflated root is returned unattached.
        return ViewDataBinding.<ItemInviteLayoutBinding>inflateInternal(inflater, R.layout.item_invite_layout, null, false, component);
    }

    public static ItemInviteLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemInviteLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of item_invite_layout.
        return (ItemInviteLayoutBinding)bind(component, view, R.layout.item_invite_layout);
    }
}
