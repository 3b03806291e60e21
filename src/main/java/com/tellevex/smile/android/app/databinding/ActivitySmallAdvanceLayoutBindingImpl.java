/*
 * Connects seven clickable views of this layout to a single View.OnClickListener. The constructor
 * maps the view tree into 22 slots, gives them to the superclass, and clears the tags on the root
 * and the seven clickable views. It then builds seven IndexedClickListener objects numbered 1 to
 * 7, which executeBindings attaches once after invalidateAll. Every click returns through
 * onIndexedClick, which passes the clicked view to whatever mListener holds at that moment. The
 * receiver therefore tells the views apart by the view it is given. Dirty flags, guarded by the
 * binding's own lock, connect setListener, invalidateAll, hasPendingBindings and executeBindings.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellevex.smile.android.app.R;

public class ActivitySmallAdvanceLayoutBindingImpl extends ActivitySmallAdvanceLayoutBinding implements com.tellevex.smile.android.app.binding.click.IndexedClickListener.IndexedClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 8 to 21 are looked up by view id here. Slots 0 to 7 are absent; they are the root
        // and the seven clickable views, whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_small_advance_content, 8);
        sViewsWithIds.put(R.id.tv_advance_label, 9);
        sViewsWithIds.put(R.id.tv_advance_status_label, 10);
        sViewsWithIds.put(R.id.tv_advance_status, 11);
        sViewsWithIds.put(R.id.view_line, 12);
        sViewsWithIds.put(R.id.tv_advance_bottom_tips, 13);
        sViewsWithIds.put(2131297030, 14);
        sViewsWithIds.put(R.id.tv_advance_auth_label, 15);
        sViewsWithIds.put(R.id.tv_advance_auth_right, 16);
        sViewsWithIds.put(R.id.view_line2, 17);
        sViewsWithIds.put(2131296769, 18);
        sViewsWithIds.put(2131296771, 19);
        sViewsWithIds.put(2131296772, 20);
        sViewsWithIds.put(R.id.tv_advance_tips, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener bottomThreeListener;
    @Nullable
    private final android.view.View.OnClickListener cancelListener;
    @Nullable
    private final android.view.View.OnClickListener yqTipsListener;
    @Nullable
    private final android.view.View.OnClickListener bottomTwoListener;
    @Nullable
    private final android.view.View.OnClickListener bottomOneListener;
    @Nullable
    private final android.view.View.OnClickListener submitListener;
    @Nullable
    private final android.view.View.OnClickListener aivRlListener;

    public ActivitySmallAdvanceLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 22 is the highest slot used, 21, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivitySmallAdvanceLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the superclass parameter order, not in index order. For example, bindings[4]
        // becomes btnCancel and bindings[3] becomes btnSubmit, so swapping entries would put views
        // in the wrong fields.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[17]
            );
        this.aivRl.setTag(null);
        this.btnCancel.setTag(null);
        this.btnSubmit.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAdvanceBottomOne.setTag(null);
        this.tvAdvanceBottomThree.setTag(null);
        this.tvAdvanceBottomTwo.setTag(null);
        this.tvYqTips.setTag(null);
        setRootTag(root);
        // listeners
        bottomThreeListener = new com.tellevex.smile.android.app.binding.click.IndexedClickListener(this, 7);
        cancelListener = new com.tellevex.smile.android.app.binding.click.IndexedClickListener(this, 4);
        yqTipsListener = new com.tellevex.smile.android.app.binding.click.IndexedClickListener(this, 2);
        bottomTwoListener = new com.tellevex.smile.android.app.binding.click.IndexedClickListener(this, 6);
        bottomOneListener = new com.tellevex.smile.android.app.binding.click.IndexedClickListener(this, 5);
        submitListener = new com.tellevex.smile.android.app.binding.click.IndexedClickListener(this, 3);
        aivRlListener = new com.tellevex.smile.android.app.binding.click.IndexedClickListener(this, 1);
        // Runs after all seven listener fields are assigned, so the first binding pass attaches
        // real listeners rather than nulls.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every flag with 0x2 alone, the bit executeBindings needs before it
                // attaches listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true whenever any bit is set, even the 0x1 left by setListener, which
            // executeBindings handles without touching a view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the only variable. Other ids return false and change nothing, and a value that
        // is not a View.OnClickListener throws ClassCastException on the cast.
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
        // Only bit 0x1 is marked, so no listener is reattached. The click path reads mListener on
        // each click, so replacing or clearing it takes effect on the next tap.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setListener arriving mid-pass keeps its
        // bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = mListener;
        // Example: after construction the flags are 0x2, so all seven views get their listeners;
        // after a lone setListener the flags are 0x1 and this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            this.aivRl.setOnClickListener(aivRlListener);
            this.btnCancel.setOnClickListener(cancelListener);
            this.btnSubmit.setOnClickListener(submitListener);
            this.tvAdvanceBottomOne.setOnClickListener(bottomOneListener);
            this.tvAdvanceBottomThree.setOnClickListener(bottomThreeListener);
            this.tvAdvanceBottomTwo.setOnClickListener(bottomTwoListener);
            this.tvYqTips.setOnClickListener(yqTipsListener);
        }
    }
    // callbacks: every index forwards the click to the bound listener
    @Override
    public final void onIndexedClick(int index, android.view.View view) {
        // The listener is read once per click, before the switch. If it is null, every case skips
        // the call and the click is ignored; an index outside 1 to 7 matches no case.
        android.view.View.OnClickListener listener = mListener;
        boolean listenerNotNull = false;
        listenerNotNull = (listener) != (null);
            switch(index) {
                case 3: {
                    if (listenerNotNull) {
                        listener.onClick(view);
                    }
                    break;
                }
                case 2: {
                    if (listenerNotNull) {
                        listener.onClick(view);
                    }
                    break;
                }
                case 5: {
                    if (listenerNotNull) {
                        listener.onClick(view);
                    }
                    break;
                }
                case 7: {
                    if (listenerNotNull) {
                        listener.onClick(view);
                    }
                    break;
                }
                case 6: {
                    if (listenerNotNull) {
                        listener.onClick(view);
                    }
                    break;
                }
                case 4: {
                    if (listenerNotNull) {
                        listener.onClick(view);
                    }
                    break;
                }
                case 1: {
                    if (listenerNotNull) {
                        listener.onClick(view);
                    }
                    break;
                }
            }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
