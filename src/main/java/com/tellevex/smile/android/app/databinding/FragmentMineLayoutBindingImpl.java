/*
 * Builds the mine tab binding: mapBindings fills a 27-slot array from the inflated tree, the base
 * constructor gets the cast views, and the constructor creates twelve indexed callbacks with this
 * object as their target. The first rebind, forced by invalidateAll, attaches each callback to its
 * view. Later listener changes only store the new value, because onIndexedClick reads the listener
 * field at the moment of each click and sends the clicked view to it, whatever the index.
 */
package com.tellevex.smile.android.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.binding.click.IndexedClickListener;

/**
 * Concrete binding for fragment_mine_layout. Each clickable view gets an indexed callback, and every
 * index forwards the clicked view to the one listener.
 */
public class FragmentMineLayoutBindingImpl extends FragmentMineLayoutBinding implements IndexedClickListener.IndexedClickCallback {
    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 13 to 26 are found by view id; slot 0 is the root and slots 1 to 12 are the clickable
     * views, found by tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids start at slot 13 because slots 0 to 12 are taken by the root and the tagged
        // clickable views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nestedSview, 13);
        sViewsWithIds.put(R.id.ll_mine_content, 14);
        sViewsWithIds.put(R.id.aiv_mine_avatar, 15);
        sViewsWithIds.put(R.id.tv_mine_nick, 16);
        sViewsWithIds.put(R.id.tv_mine_vip_time, 17);
        sViewsWithIds.put(R.id.arcMarkView, 18);
        sViewsWithIds.put(R.id.tv_mine_bank, 19);
        sViewsWithIds.put(R.id.tv_mine_day, 20);
        sViewsWithIds.put(R.id.banner_mine, 21);
        sViewsWithIds.put(R.id.banner_mine_middle, 22);
        sViewsWithIds.put(R.id.rl_home_top_slogn, 23);
        sViewsWithIds.put(R.id.fl_slogn, 24);
        sViewsWithIds.put(R.id.aiv_bar_right_set_btn, 25);
        sViewsWithIds.put(R.id.aiv_bar_right_btn, 26);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Each callback is final and made once in the constructor with its own index from 1 to 12;
     * onIndexedClick ignores sourceId, so the index does not change where the click goes.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback8;
    @Nullable
    private final View.OnClickListener mCallback9;
    @Nullable
    private final View.OnClickListener mCallback10;
    @Nullable
    private final View.OnClickListener mCallback11;
    @Nullable
    private final View.OnClickListener mCallback12;

    public FragmentMineLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the slot count: the root, twelve tagged views and fourteen ids. Adding a view to
        // either group needs this number raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentMineLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since no observable object is bound. Arguments follow the base
        // constructor's order, so slot numbers jump: tvMineRise is bindings[1] but is the
        // twenty-fourth argument.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (com.tellevex.smile.android.app.widget.ArcSmallMarkView) bindings[18]
            , (com.youth.banner.Banner) bindings[21]
            , (com.youth.banner.Banner) bindings[22]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.core.widget.NestedScrollView) bindings[13]
            , (android.view.View) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root and each tagged view have their tags cleared once mapping has used them,
        // leaving View tags free for other code; setRootTag then records this binding on the root.
        this.mboundView0.setTag(null);
        this.aivArrowRight.setTag(null);
        this.clTabAdvanceRecords.setTag(null);
        this.clTabCenter.setTag(null);
        this.clTabCeo.setTag(null);
        this.clTabCoupon.setTag(null);
        this.clTabFaq.setTag(null);
        this.clTabPrivilege.setTag(null);
        this.clTabTask.setTag(null);
        this.clTabWork.setTag(null);
        this.llMineBank.setTag(null);
        this.tvMineRise.setTag(null);
        this.tvScoreBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new IndexedClickListener(this, 1);
        mCallback2 = new IndexedClickListener(this, 2);
        mCallback3 = new IndexedClickListener(this, 3);
        mCallback4 = new IndexedClickListener(this, 4);
        mCallback5 = new IndexedClickListener(this, 5);
        mCallback6 = new IndexedClickListener(this, 6);
        mCallback7 = new IndexedClickListener(this, 7);
        mCallback8 = new IndexedClickListener(this, 8);
        mCallback9 = new IndexedClickListener(this, 9);
        mCallback10 = new IndexedClickListener(this, 10);
        mCallback11 = new IndexedClickListener(this, 11);
        mCallback12 = new IndexedClickListener(this, 12);
        // Comes after all twelve callbacks exist, so the rebind it schedules attaches real
        // listeners, not null fields, when it runs the 0x2 branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 rather than OR-ing it in, which drops a pending 0x1; nothing is
                // lost, since executeBindings acts only on 0x2.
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
        // 3 is BR.listener. Any other id returns false without storing anything, so a caller
        // setting a variable this layout lacks can detect it.
        boolean variableSet = true;
        // 3 is the id of the listener variable
        if (3 == variableId) {
            setListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable View.OnClickListener Listener) {
        // Clicks read the listener when they happen, so a new one needs no re-attaching.
        this.listener = Listener;
        synchronized(this) {
            // Sets the listener bit, which keeps hasPendingBindings true until the next
            // executeBindings, though that pass has no work for this bit alone.
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers of this binding that the listener, id 3, changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are read and cleared together under the lock, so a change arriving during the pass
        // sets bits that the next pass will see.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The callbacks are attached on a full rebind only; they never change.
        if ((dirtyFlags & 0x2L) != 0) {
            // Callback numbers follow neither field nor slot order: tvMineRise gets 1,
            // aivArrowRight 2, tvScoreBtn 3, llMineBank 4, clTabCoupon 5 and so on.
            this.aivArrowRight.setOnClickListener(mCallback2);
            this.clTabAdvanceRecords.setOnClickListener(mCallback6);
            this.clTabCenter.setOnClickListener(mCallback11);
            this.clTabCeo.setOnClickListener(mCallback12);
            this.clTabCoupon.setOnClickListener(mCallback5);
            this.clTabFaq.setOnClickListener(mCallback10);
            this.clTabPrivilege.setOnClickListener(mCallback7);
            this.clTabTask.setOnClickListener(mCallback8);
            this.clTabWork.setOnClickListener(mCallback9);
            this.llMineBank.setOnClickListener(mCallback4);
            this.tvMineRise.setOnClickListener(mCallback1);
            this.tvScoreBtn.setOnClickListener(mCallback3);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onIndexedClick(int sourceId, View callbackArg_0) {
        // Every index forwards to the same listener; with none set, the click is dropped.
        View.OnClickListener listener = this.listener;
        // The field is copied to a local first, so a setListener(null) on another thread between
        // the check and the call cannot cause a NullPointerException.
        if (listener != null) {
            listener.onClick(callbackArg_0);
        }
    }
    // dirty flags: 0x1 listener, 0x2 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
