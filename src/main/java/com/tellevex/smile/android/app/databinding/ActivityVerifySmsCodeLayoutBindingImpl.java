/*
 * Connects the two clickable text views of this layout to an SmsTipsListener. The constructor maps
 * 7 slots, clears the tags on the root, tvTip1 and tvResend, and builds two IndexedClickListener
 * objects numbered 1 and 2. executeBindings attaches them once after invalidateAll. A tap on
 * tvTip1 then calls showTips, and a tap on tvResend calls sendSms, each on the listener held when
 * the tap happens. Dirty flags, guarded by the binding's lock, tie setListener and invalidateAll
 * to hasPendingBindings and executeBindings.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellevex.smile.android.app.R;

public class ActivityVerifySmsCodeLayoutBindingImpl extends ActivityVerifySmsCodeLayoutBinding implements com.tellevex.smile.android.app.binding.click.IndexedClickListener.IndexedClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 6 are found by id. Slots 0 to 2 are the root, tvTip1 and tvResend, whose tags
        // the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_back, 3);
        sViewsWithIds.put(R.id.tv_title1, 4);
        sViewsWithIds.put(2131297647, 5);
        sViewsWithIds.put(R.id.verify_code, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener resendListener;
    @Nullable
    private final android.view.View.OnClickListener tipListener;

    public ActivityVerifySmsCodeLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityVerifySmsCodeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters: bindings[2] becomes tvResend and bindings[1]
        // becomes tvTip1. The slot numbers and the field order must stay in step.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (com.tellevex.smile.android.app.widget.VerificationCodeInputView) bindings[6]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvResend.setTag(null);
        this.tvTip1.setTag(null);
        setRootTag(root);
        // listeners
        resendListener = new com.tellevex.smile.android.app.binding.click.IndexedClickListener(this, 2);
        tipListener = new com.tellevex.smile.android.app.binding.click.IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, which executeBindings needs before it attaches the two
                // listeners.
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
        // Only id 3 is accepted; other ids return false, and a value of the wrong type fails the
        // cast.
        if (3 == variableId) {
            setListener((com.tellevex.smile.android.app.callback.SmsTipsListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable com.tellevex.smile.android.app.callback.SmsTipsListener Listener) {
        // Marks bit 0x1 only. The listeners already attached read mListener on each tap, so no
        // reattachment is needed.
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
        synchronized(this) {
            // Copies and clears the flags under the lock, so a concurrent setListener keeps its
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tellevex.smile.android.app.callback.SmsTipsListener listener = mListener;
        if ((dirtyFlags & 0x2L) != 0) {

            this.tvResend.setOnClickListener(resendListener);
            this.tvTip1.setOnClickListener(tipListener);
        }
    }
    // callbacks: dispatches a click by the index its listener was created with
    @Override
    public final void onIndexedClick(int index, android.view.View view) {
        com.tellevex.smile.android.app.callback.SmsTipsListener listener = mListener;
        boolean listenerNotNull = false;

        // Example: tapping tvResend runs the listener built with index 2, so case 2 calls sendSms.
        // With mListener null, nothing is called, and an index other than 1 or 2 matches no case.
        switch(index) {
            case 1: {
                listenerNotNull = (listener) != (null);
                if (listenerNotNull) {

                    listener.showTips();
                }
                break;
            }
            case 2: {
                listenerNotNull = (listener) != (null);
                if (listenerNotNull) {

                    listener.sendSms();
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
