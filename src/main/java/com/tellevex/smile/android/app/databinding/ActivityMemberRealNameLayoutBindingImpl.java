/*
 * Binds the member real name screen's views to one click listener. The constructor maps the
 * inflated hierarchy into a 22-slot array and passes the slots to the base class. It then clears
 * the lookup tags, creates four indexed callbacks and marks everything dirty. The first
 * executeBindings pass attaches those callbacks to llRealFront, llRealBack, tvMemberRealNameNfc
 * and btnNext. Each click then returns to onIndexedClick, which forwards it to whatever mListener
 * holds at that moment. Changing the listener only raises a flag, so views are not rewired.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.binding.click.IndexedClickListener;

/**
 * Serves as the callback target for its own IndexedClickListener instances, which report the index
 * they were created with.
 */
public class ActivityMemberRealNameLayoutBindingImpl extends ActivityMemberRealNameLayoutBinding implements IndexedClickListener.IndexedClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 6 to 21 come from view ids. Slots 0 to 5 are tagged views, and the constructor
        // clears their tags.
        sViewsWithIds.put(R.id.member_step_view, 6);
        sViewsWithIds.put(R.id.tv_member_real_name_label, 7);
        sViewsWithIds.put(R.id.ll_photo, 8);
        sViewsWithIds.put(R.id.aiv_real_front, 9);
        sViewsWithIds.put(R.id.aiv_real_back, 10);
        sViewsWithIds.put(R.id.ll_real_content, 11);
        sViewsWithIds.put(R.id.rl_real_name, 12);
        sViewsWithIds.put(R.id.tv_real_name, 13);
        sViewsWithIds.put(R.id.aiv_name_edit, 14);
        sViewsWithIds.put(R.id.rl_real_id, 15);
        sViewsWithIds.put(R.id.tv_real_id, 16);
        sViewsWithIds.put(R.id.rl_real_sdate, 17);
        sViewsWithIds.put(R.id.tv_real_sdate, 18);
        sViewsWithIds.put(R.id.rl_real_edate, 19);
        sViewsWithIds.put(R.id.tv_real_edate, 20);
        sViewsWithIds.put(R.id.tv_problem, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivityMemberRealNameLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the slot count: the highest index, 21, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityMemberRealNameLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot indices must follow the parameter order of
        // ActivityMemberRealNameLayoutBinding's constructor. The 0 means there are no observable
        // fields, which matches onFieldChange.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[2]
            , (com.tellevex.smile.android.app.widget.MemberStepView) bindings[6]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (com.tellevex.smile.android.app.widget.AkrobatSemiBoldTextView) bindings[16]
            , (android.widget.EditText) bindings[13]
            , (android.widget.TextView) bindings[18]
            );
        // These tags existed only for lookup in mapBindings. Clearing them leaves each view's tag
        // free for other use.
        this.btnNext.setTag(null);
        this.llRealBack.setTag(null);
        this.llRealFront.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // A tagged inner container that is kept only here and receives no click callback.
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvMemberRealNameNfc.setTag(null);
        // Records this binding on the root so it can be retrieved from that view.
        setRootTag(root);
        // listeners
        mCallback4 = new IndexedClickListener(this, 4);
        mCallback3 = new IndexedClickListener(this, 3);
        mCallback2 = new IndexedClickListener(this, 2);
        mCallback1 = new IndexedClickListener(this, 1);
        // Sets flag 0x2 so the first rebind attaches the four callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value, or any pending bits, with 0x2 alone.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the listener-only 0x1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the only variable. Other ids return false, and a value of the wrong type throws
        // ClassCastException at the cast.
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
        // Views need no update: each callback reads mListener at click time, so the new value
        // applies from the next click.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 3, then schedules a rebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under one lock means bits set during this pass are kept for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = mListener;

        // Only 0x2 attaches callbacks. Example: after construction the flags are 0x2, so the block
        // runs. After setListener they are 0x1, and 0x1 & 0x2 is 0, so it is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            // The indices are llRealFront 1, llRealBack 2, tvMemberRealNameNfc 3 and btnNext 4.
            this.btnNext.setOnClickListener(mCallback4);
            this.llRealBack.setOnClickListener(mCallback2);
            this.llRealFront.setOnClickListener(mCallback1);
            this.tvMemberRealNameNfc.setOnClickListener(mCallback3);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onIndexedClick(int views, @NonNull View view) {
        switch (views) {
            // All four indices forward the clicked view to mListener. A null listener drops the
            // click, and an index outside 1 to 4 does nothing. Index 1 is llRealFront.
            case 1 : {
                // localize variables for thread safety
                android.view.View.OnClickListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;

                // Checking the local copy, not the field, keeps the test and the call on the same
                // value.
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClick(view);
                }
                break;
            }
            // Index 2 is llRealBack.
            case 2 : {
                // localize variables for thread safety
                android.view.View.OnClickListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;

                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClick(view);
                }
                break;
            }
            // Index 3 is tvMemberRealNameNfc.
            case 3 : {
                // localize variables for thread safety
                android.view.View.OnClickListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;

                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClick(view);
                }
                break;
            }
            // Index 4 is btnNext.
            case 4 : {
                // localize variables for thread safety
                android.view.View.OnClickListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;

                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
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
