/*
 * Wires the privilege fragment layout to its views. The constructor maps the inflated tree into a
 * 17-slot array, passes sixteen slots to the superclass as view fields and keeps slot 0 as the
 * root FrameLayout. No view here has a bound expression, so the dirty-flag cycle of invalidateAll,
 * hasPendingBindings and executeBindings only sets and clears a single initial-bind bit. The one
 * settable variable, the click listener, is stored by setListener, or by setVariable for id 3,
 * without marking anything dirty or requesting a rebind.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellevex.smile.android.app.R;

public class FragmentPrivilegeLayoutBindingImpl extends FragmentPrivilegeLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry tells mapBindings which array slot receives the view with that id, so slots 1
        // to 16 are filled from this table and slot 0 holds the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_home_top_slogn, 1);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 2);
        sViewsWithIds.put(R.id.nestedSview, 3);
        sViewsWithIds.put(R.id.privilege_top_banner, 4);
        sViewsWithIds.put(R.id.kd_tab_layout, 5);
        sViewsWithIds.put(R.id.viewPager, 6);
        sViewsWithIds.put(R.id.ll_page_dot, 7);
        sViewsWithIds.put(R.id.privilege_middle_banner, 8);
        sViewsWithIds.put(R.id.tv_hot_banner_label, 9);
        sViewsWithIds.put(R.id.ll_hot_banner_content, 10);
        sViewsWithIds.put(R.id.aiv_hot_banner_left, 11);
        sViewsWithIds.put(R.id.aiv_hot_banner_right, 12);
        sViewsWithIds.put(R.id.fl_bottom_horizontal_banner, 13);
        sViewsWithIds.put(R.id.aiv_bottom_banner_left, 14);
        sViewsWithIds.put(R.id.aiv_bottom_banner_center, 15);
        sViewsWithIds.put(R.id.aiv_bottom_banner_right, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    // dirty bits: 0x2 initial bind
    private long mDirtyFlags = -1L;
    public FragmentPrivilegeLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array length: the root at index 0 plus the sixteen ids in sViewsWithIds.
        // sIncludes is null because no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentPrivilegeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. Each cast slot must line up with the
        // superclass constructor's parameter order, so a change to sViewsWithIds means a matching
        // change here.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (android.widget.FrameLayout) bindings[13]
            , (com.tellevex.smile.android.app.widget.tablayout.KDTabLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (com.youth.banner.Banner) bindings[8]
            , (com.youth.banner.Banner) bindings[4]
            , (android.view.View) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (com.tellevex.smile.android.app.widget.WrapContentHeightViewPager) bindings[6]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the tag the root carried for mapping. setRootTag then records this binding on
        // root so it can be looked up from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the initial-bind bit so that a first binding pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x2 is the only flag this binding defines.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the -1L the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted; any other id returns false, so the caller knows the
        // variable does not belong to this layout.
        if (3 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        // Only the field is written. No expression reads it, so no dirty bit is set and no rebind
        // is requested.
        this.listener = Listener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so no field change can invalidate
        // this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock. With nothing bound, clearing them is the
        // whole pass, and afterwards hasPendingBindings returns false.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
