/*
 * Copies four display strings from a RecommendListItem into the invite item's text views. setItem
 * stores the item, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets only the
 * initial-bind bit 0x2. executeBindings reads and clears the bits under the lock. If either bit
 * was set, it reads the four getters and writes the results to tvAmount, tvNum, tvPhone and
 * tvWage. This binding has no click listeners and no observed fields.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemInviteLayoutBindingImpl extends ItemInviteLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view needs an id lookup, because every slot is filled from a binding tag, so this
        // table is null.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // dirty bits: 0x1 item, 0x2 initial bind
    private long mDirtyFlags = -1L;
    public ItemInviteLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 5 slots: the root at 0 and the four bound text views at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemInviteLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots map as tvAmount 4, tvNum 2, tvPhone 1 and tvWage 3, listed in the superclass
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAmount.setTag(null);
        this.tvNum.setTag(null);
        this.tvPhone.setTag(null);
        this.tvWage.setTag(null);
        setRootTag(root);
        // Setting the initial bit makes the first pass write every text view even if setItem is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted; any other id returns false.
        if (1 == variableId) {
            setItem((com.tellevex.smile.android.app.bean.RecommendListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.tellevex.smile.android.app.bean.RecommendListItem Item) {
        this.item = Item;
        synchronized(this) {
            // The bit is ORed in under the lock so a concurrent read-and-clear in executeBindings
            // cannot lose it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.tellevex.smile.android.app.bean.RecommendListItem item = this.item;
        java.lang.String itemCertifyAmountShow = null;
        java.lang.String itemPhone = null;
        java.lang.String itemWageFlowAmountShow = null;
        java.lang.String itemAdvanceAmountShow = null;

        // Mask 0x3 covers the item bit and the initial bit. A fresh binding holds 0x2, and 0x2 &
        // 0x3 is nonzero, so the views are written even before any item is set.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item all four strings stay null.
                if (item != null) {
                    // read item.certifyAmountShow
                    itemCertifyAmountShow = item.getCertifyAmountShow();
                    // read item.phone
                    itemPhone = item.getPhone();
                    // read item.wageFlowAmountShow
                    itemWageFlowAmountShow = item.getWageFlowAmountShow();
                    // read item.advanceAmountShow
                    itemAdvanceAmountShow = item.getAdvanceAmountShow();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The view names differ from the getters: tvAmount shows advanceAmountShow, and tvNum
            // shows certifyAmountShow.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAmount, itemAdvanceAmountShow);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNum, itemCertifyAmountShow);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhone, itemPhone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWage, itemWageFlowAmountShow);
        }
    }
}
