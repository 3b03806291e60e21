/*
 * Wires the bank income capture layout to a single click listener. Each of eight clickable views
 * gets an IndexedClickListener with its own index, and every index routes to whatever listener the
 * binding holds at click time. Construction maps the layout's views into a 28-slot array, clears
 * their lookup tags, creates the eight click adapters and marks the binding dirty, so the first
 * executeBindings attaches them. Dirty flags are read and reset under the binding's lock.
 */
package com.tellevex.smile.android.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.binding.click.IndexedClickListener;

/**
 * Implements the indexed click callback itself, so this binding is the target of all eight click
 * adapters.
 */
public class ActivityBankIncomeDetaileCaptureLayoutBindingImpl extends ActivityBankIncomeDetaileCaptureLayoutBinding implements IndexedClickListener.IndexedClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 9 to 27 of the bindings array for views found by id. Slots 0 to 8
     * hold the root and the eight tagged clickable views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296859, 9);
        sViewsWithIds.put(R.id.aiv_msg_tips, 10);
        sViewsWithIds.put(R.id.textView, 11);
        sViewsWithIds.put(R.id.aiv_step_one, 12);
        sViewsWithIds.put(2131297651, 13);
        sViewsWithIds.put(R.id.tv_small_tips_one, 14);
        sViewsWithIds.put(R.id.aiv_step_two, 15);
        sViewsWithIds.put(2131297653, 16);
        sViewsWithIds.put(R.id.tv_small_tips_two, 17);
        sViewsWithIds.put(R.id.ll_upload_content, 18);
        sViewsWithIds.put(R.id.aiv_add_pic_one, 19);
        sViewsWithIds.put(2131296411, 20);
        sViewsWithIds.put(2131297491, 21);
        sViewsWithIds.put(R.id.aiv_add_pic_two, 22);
        sViewsWithIds.put(2131296413, 23);
        sViewsWithIds.put(2131297493, 24);
        sViewsWithIds.put(R.id.aiv_add_pic_three, 25);
        sViewsWithIds.put(2131296412, 26);
        sViewsWithIds.put(2131297492, 27);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * These are click adapters 1 to 8, each attached to one clickable view. They are final, so the
     * pairing of index and view is fixed for the binding's lifetime.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;

    /**
     * 28 is the slot count: the root, eight tagged views and nineteen views found by id.
     */
    public ActivityBankIncomeDetaileCaptureLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private ActivityBankIncomeDetaileCaptureLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These slot indices must agree with sViewsWithIds and the layout tags. A wrong index
        // hands the wrong view to a field or throws ClassCastException.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[19]
            , (AppCompatImageView) bindings[25]
            , (AppCompatImageView) bindings[22]
            , (AppCompatImageView) bindings[20]
            , (AppCompatImageView) bindings[26]
            , (AppCompatImageView) bindings[23]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[7]
            , (AppCompatImageView) bindings[5]
            , (FrameLayout) bindings[1]
            , (AppCompatImageView) bindings[10]
            , (AppCompatImageView) bindings[12]
            , (AppCompatImageView) bindings[15]
            , (Button) bindings[8]
            , (FrameLayout) bindings[2]
            , (FrameLayout) bindings[6]
            , (FrameLayout) bindings[4]
            , (RelativeLayout) bindings[9]
            , (LinearLayout) bindings[18]
            , (TextView) bindings[11]
            , (TextView) bindings[21]
            , (TextView) bindings[27]
            , (TextView) bindings[24]
            , (TextView) bindings[14]
            , (TextView) bindings[17]
            , (TextView) bindings[13]
            , (TextView) bindings[16]
            );
        // Clears the layout tags that mapBindings used to find these views. The root receives the
        // binding's own tag through setRootTag.
        this.aivDelPicOne.setTag(null);
        this.aivDelPicThree.setTag(null);
        this.aivDelPicTwo.setTag(null);
        this.aivMsgClose.setTag(null);
        this.btnSubmit.setTag(null);
        this.flPicOne.setTag(null);
        this.flPicThree.setTag(null);
        this.flPicTwo.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new IndexedClickListener(this, 8);
        mCallback6 = new IndexedClickListener(this, 6);
        mCallback4 = new IndexedClickListener(this, 4);
        mCallback2 = new IndexedClickListener(this, 2);
        mCallback1 = new IndexedClickListener(this, 1);
        mCallback7 = new IndexedClickListener(this, 7);
        mCallback5 = new IndexedClickListener(this, 5);
        mCallback3 = new IndexedClickListener(this, 3);
        // Sets the initial dirty flag so that the first pass attaches the click adapters.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than OR-ing into them, leaving only the attach flag
                // 0x2 set.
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
        // 3 is the variable id for listener. Any other id returns false, so the caller knows the
        // value was not applied.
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
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The click adapters read this.listener on each click, so a new listener takes effect even
        // before the requested rebind runs.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags in one locked step, so a setListener that races with this
            // pass sets a flag for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = this.listener;

        // Only the attach flag leads to work here. A rebind caused by setListener alone leaves the
        // click adapters as they are.
        if ((dirtyFlags & 0x2L) != 0) {
            this.aivDelPicOne.setOnClickListener(mCallback3);
            this.aivDelPicThree.setOnClickListener(mCallback7);
            this.aivDelPicTwo.setOnClickListener(mCallback5);
            this.aivMsgClose.setOnClickListener(mCallback1);
            this.btnSubmit.setOnClickListener(mCallback8);
            this.flPicOne.setOnClickListener(mCallback2);
            this.flPicThree.setOnClickListener(mCallback6);
            this.flPicTwo.setOnClickListener(mCallback4);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onIndexedClick(int sourceId , android.view.View callbackArg_0) {
        // All eight indices share one path, so the listener receives the clicked view but never
        // the index.
        switch (sourceId) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8: {
                // listener
                android.view.View.OnClickListener listener = this.listener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;

                listenerJavaLangObjectNull = (listener) != (null);
                // A click that arrives before any listener is set is dropped.
                if (listenerJavaLangObjectNull) {
                    listener.onClick(callbackArg_0);
                }
                break;
            }
            default:
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
