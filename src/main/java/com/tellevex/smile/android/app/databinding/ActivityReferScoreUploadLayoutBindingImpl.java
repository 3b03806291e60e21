/*
 * Wires three clickable views of this layout to a CardActionListener and tracks when bindings must
 * be rerun. The constructor maps the inflated view tree into an 18-slot array and hands the slots
 * to the superclass. It then creates one IndexedClickListener per clickable view, each with a
 * fixed index. executeBindings attaches those listeners once after invalidateAll. A click then
 * comes back through onIndexedClick, which reads mListener at that moment and calls the matching
 * callback. mDirtyFlags, guarded by synchronizing on the binding, links setListener,
 * invalidateAll, hasPendingBindings and executeBindings.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellevex.smile.android.app.R;

public class ActivityReferScoreUploadLayoutBindingImpl extends ActivityReferScoreUploadLayoutBinding implements com.tellevex.smile.android.app.binding.click.IndexedClickListener.IndexedClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, for slots 4 to 17. Slots 0 to 3 are
        // not listed here; they are the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131296859, 4);
        sViewsWithIds.put(R.id.aiv_msg_tips, 5);
        sViewsWithIds.put(R.id.textView, 6);
        sViewsWithIds.put(2131296452, 7);
        sViewsWithIds.put(2131296444, 8);
        sViewsWithIds.put(2131297548, 9);
        sViewsWithIds.put(2131297549, 10);
        sViewsWithIds.put(2131296482, 11);
        sViewsWithIds.put(R.id.ll_upload_tips, 12);
        sViewsWithIds.put(R.id.cl_screenshot, 13);
        sViewsWithIds.put(2131296587, 14);
        sViewsWithIds.put(2131297555, 15);
        sViewsWithIds.put(R.id.cl_account, 16);
        sViewsWithIds.put(2131297200, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener submitListener;
    @Nullable
    private final android.view.View.OnClickListener cardFrontListener;
    @Nullable
    private final android.view.View.OnClickListener cardBackListener;

    public ActivityReferScoreUploadLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityReferScoreUploadLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass constructor's parameter order, not in index order, so
        // reordering either list puts views in the wrong fields. The local field count of 0
        // matches onFieldChange never observing anything.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (android.widget.Button) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            );
        // Clears the tags on the three clickable views and, below, the root, which together are
        // slots 0 to 3.
        this.aivAccount.setTag(null);
        this.aivScore.setTag(null);
        this.btnSubmit.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        submitListener = new com.tellevex.smile.android.app.binding.click.IndexedClickListener(this, 3);
        cardFrontListener = new com.tellevex.smile.android.app.binding.click.IndexedClickListener(this, 1);
        cardBackListener = new com.tellevex.smile.android.app.binding.click.IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all flags with bit 0x2 alone, the bit executeBindings checks before
                // attaching click listeners; requestRebind then schedules that pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set. This includes only 0x1 after setListener, even
            // though executeBindings does nothing for that bit alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the only variable accepted; any other id returns false and leaves state
        // untouched. A value of the wrong type fails the cast with ClassCastException.
        if (3 == variableId) {
            setListener((com.tellevex.smile.android.app.callback.CardActionListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the listener and marks only bit 0x1, so nothing is reattached. The click callbacks
     * read mListener when the click happens, so a new or null listener takes effect on the next
     * click.
     */
    @Override
    public void setListener(@Nullable com.tellevex.smile.android.app.callback.CardActionListener Listener) {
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
        // Copies and clears the flags under the lock, so a setListener that runs after this point
        // keeps its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tellevex.smile.android.app.callback.CardActionListener listener = mListener;
        // Listeners are attached only when bit 0x2 was set, which happens once after construction
        // or invalidateAll. A pass with only 0x1 set attaches nothing.
        if ((dirtyFlags & 0x2L) != 0) {

            this.aivAccount.setOnClickListener(cardBackListener);
            this.aivScore.setOnClickListener(cardFrontListener);
            this.btnSubmit.setOnClickListener(submitListener);
        }
    }
    // callbacks: dispatches a click by the index its listener was created with
    @Override
    public final void onIndexedClick(int index, android.view.View view) {
            // Example: tapping aivScore fires the listener built with index 1, so case 1 calls
            // onCardFrontClick; tapping btnSubmit reaches case 3 and onConfirm. With no listener
            // set, each case skips the call and the click is dropped.
            switch(index) {
                case 3: {
                    com.tellevex.smile.android.app.callback.CardActionListener listener = mListener;
                    boolean listenerNotNull = false;
                    listenerNotNull = (listener) != (null);
                    if (listenerNotNull) {
                            listener.onConfirm();
                    }
                    break;
                }
                case 1: {
                    com.tellevex.smile.android.app.callback.CardActionListener listener = mListener;
                    boolean listenerNotNull = false;
                    listenerNotNull = (listener) != (null);
                    if (listenerNotNull) {
                            listener.onCardFrontClick();
                    }
                    break;
                }
                case 2: {
                    com.tellevex.smile.android.app.callback.CardActionListener listener = mListener;
                    boolean listenerNotNull = false;
                    listenerNotNull = (listener) != (null);
                    if (listenerNotNull) {
                            listener.onCardBackClick();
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
