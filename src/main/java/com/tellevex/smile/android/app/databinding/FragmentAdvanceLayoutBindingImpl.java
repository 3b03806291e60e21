/*
 * Builds the advance tab binding by having mapBindings walk the inflated tree into a fourteen-slot
 * array, then handing each slot, cast to its view type, to the base constructor. With no variables
 * and no observed fields, a rebind has nothing to set: executeBindings only takes and clears the
 * dirty flags.
 */
package com.tellevex.smile.android.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tellevex.smile.android.app.R;

/**
 * Concrete binding for fragment_advance_layout. The layout has no variables, so binding only
 * collects the views.
 */
public class FragmentAdvanceLayoutBindingImpl extends FragmentAdvanceLayoutBinding {
    /**
     * Null because the layout includes no other layouts, so mapBindings has none to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 1 to 13 are found by view id; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
        sViewsWithIds.put(R.id.nestedSview, 2);
        sViewsWithIds.put(R.id.ll_advance_content, 3);
        sViewsWithIds.put(R.id.rl_advance_card, 4);
        sViewsWithIds.put(R.id.tv_advance_home_tips, 5);
        sViewsWithIds.put(R.id.tv_home_advance_btn, 6);
        sViewsWithIds.put(R.id.banner_advance_middle, 7);
        sViewsWithIds.put(R.id.tv_advance_bottom_left, 8);
        sViewsWithIds.put(R.id.tv_advance_bottom_center, 9);
        sViewsWithIds.put(R.id.tv_advance_bottom_right, 10);
        sViewsWithIds.put(R.id.rl_home_top_slogn, 11);
        sViewsWithIds.put(R.id.fl_slogn, 12);
        sViewsWithIds.put(R.id.aiv_bar_right_btn, 13);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentAdvanceLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the slot count: slot 0 for the root plus the thirteen ids listed in sViewsWithIds;
        // adding an id to the map without raising this number would index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentAdvanceLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing is observed. The arguments follow the base
        // constructor's order, not slot order: bindings[13], the aiv_bar_right_btn view, comes
        // first because aivBarRightBtn is the first parameter.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (com.youth.banner.Banner) bindings[7]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.view.View) bindings[11]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag once mapping has used it; setRootTag then records this binding on
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules a rebind, so hasPendingBindings reports true until
        // the first executeBindings clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock is all a rebind does here; it leaves
        // hasPendingBindings false and touches no view.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag: 0x1 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
