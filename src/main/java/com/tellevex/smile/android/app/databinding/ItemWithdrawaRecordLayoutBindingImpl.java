/*
 * Shows one WithdrawOrderItem in a withdrawal record row by copying its title, withdrawal time and
 * two-decimal amount into three text views. setItem stores the item, sets dirty bit 0x1 and
 * requests a rebind, while invalidateAll sets 0x2. executeBindings takes and clears the mask under
 * the lock and rewrites all three texts when either bit is set. The checkbox and tv_cny are
 * located for callers but never updated here.
 */
package com.tellevex.smile.android.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.bean.WithdrawOrderItem;
import com.tellevex.smile.android.app.uitl.NumberFormatUtils;

public class ItemWithdrawaRecordLayoutBindingImpl extends ItemWithdrawaRecordLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // checkbox and tv_cny have ids but no binding expressions, so they are listed to land in
        // slots 4 and 5.
        sViewsWithIds.put(R.id.checkbox, 4);
        sViewsWithIds.put(com.tellevex.smile.android.app.R.id.tv_cny, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Bit 0x1 means item changed and 0x2 full refresh; the constructor's invalidateAll replaces
     * this initial value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemWithdrawaRecordLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills six slots: 0 root, 1 bank name, 2 time, 3 amount, 4 checkbox, 5
        // tv_cny.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemWithdrawaRecordLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAmount.setTag(null);
        this.tvBankName.setTag(null);
        // checkbox and tv_cny are left out here, matching their id-based listing above.
        this.tvTime.setTag(null);
        setRootTag(root);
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
        // 1: item
        if (1 == variableId) {
            setItem((WithdrawOrderItem) variable);
        }
        else {
            // Any id other than 1 returns false; a non-WithdrawOrderItem value for id 1 fails the
            // cast.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable WithdrawOrderItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no observable fields are registered (local field count 0).
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset under the lock, so a setItem during this pass sets a fresh bit
            // and schedules another pass.
            mDirtyFlags = 0;
        }
        WithdrawOrderItem item = mItem;
        String itemWithdrawTime = null;
        String itemTitle = null;
        double itemAmount = 0.0;
        String itemAmountToString = null;

        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.withdrawTime
                    itemWithdrawTime = item.getWithdrawTime();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.amount
                    itemAmount = item.getAmount();
                }

                // Runs even when item is null, so a null item formats 0.0 instead of clearing the
                // amount, while title and time become null.
                itemAmountToString = NumberFormatUtils.formatTwoDecimals(itemAmount);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvAmount, itemAmountToString);
            // The bank name view receives the item's title.
            TextViewBindingAdapter.setText(this.tvBankName, itemTitle);
            TextViewBindingAdapter.setText(this.tvTime, itemWithdrawTime);
        }
    }
}
