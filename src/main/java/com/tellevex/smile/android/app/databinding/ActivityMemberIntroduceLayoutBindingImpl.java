/*
 * Binds the member introduce screen's views to one click listener. The constructor maps the
 * inflated hierarchy into a 19-slot array and passes the slots to the base class. It then clears
 * the lookup tags, creates five indexed callbacks and marks everything dirty. The first
 * executeBindings pass attaches each callback to its view. After that, clicks come back through
 * onIndexedClick, which reads the current listener at click time. setListener and setVariable only
 * store the listener and raise a flag, so the view wiring happens once and is not redone when the
 * listener changes.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.binding.click.IndexedClickListener;

/**
 * Serves as the callback target for its own IndexedClickListener instances. Each click therefore
 * returns here with the index that listener was built with.
 */
public class ActivityMemberIntroduceLayoutBindingImpl extends ActivityMemberIntroduceLayoutBinding implements IndexedClickListener.IndexedClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 6 to 18 are views found by id. Slots 0 to 5 have no entries here: they are the
        // tagged views whose tags the constructor clears.
        sViewsWithIds.put(2131296920, 6);
        sViewsWithIds.put(2131296883, 7);
        sViewsWithIds.put(2131297413, 8);
        sViewsWithIds.put(2131296689, 9);
        sViewsWithIds.put(2131296881, 10);
        sViewsWithIds.put(2131296707, 11);
        sViewsWithIds.put(2131296688, 12);
        sViewsWithIds.put(2131297045, 13);
        sViewsWithIds.put(R.id.fl_member_back, 14);
        sViewsWithIds.put(2131297475, 15);
        sViewsWithIds.put(2131297424, 16);
        sViewsWithIds.put(2131297246, 17);
        sViewsWithIds.put(2131297414, 18);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivityMemberIntroduceLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the slot count, the highest index used (18) plus one. mapBindings fills this
        // array, and the private constructor reads it by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityMemberIntroduceLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parameter order of the base constructor, so slot numbers and
        // parameter positions must change together if the layout changes. The 0 means no
        // observable fields are tracked, which matches onFieldChange.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            );
        // These tags existed only so mapBindings could find the views. Clearing them leaves each
        // view's tag free for other use.
        this.btnToOpen.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlBottomOpen.setTag(null);
        this.rlMemberBtnBackB.setTag(null);
        this.rlMemberBtnBackW.setTag(null);
        this.tvMemberInstrVipTime.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback2 = new IndexedClickListener(this, 2);
        mCallback4 = new IndexedClickListener(this, 4);
        mCallback3 = new IndexedClickListener(this, 3);
        mCallback5 = new IndexedClickListener(this, 5);
        mCallback1 = new IndexedClickListener(this, 1);
        // Sets flag 0x2 so the first rebind attaches all five callbacks. Without this call,
        // executeBindings would never wire the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. It replaces any pending bits, including the
                // all-ones starting value, with the single flag that executeBindings acts on.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts. A pending listener flag 0x1 on its own reports true, even though
            // executeBindings changes no view for it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is recognised. Any other id returns false and changes nothing. A
        // value that is not an OnClickListener fails the cast with ClassCastException.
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
        // No view listener has to be reattached here. The callbacks read listener when a click
        // happens, so a new listener takes effect on the next click.
        this.listener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 3, the same id setVariable accepts, then schedules a
        // rebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the count passed to super is 0), so nothing is ever
        // reported as changed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under one lock. A setListener that arrives during this pass
        // sets its bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = this.listener;

        // Only the 0x2 flag rewires views. Example: construction leaves 0x2, so the first pass
        // attaches callbacks 1 to 5. A later setListener leaves only 0x1, and 0x1 & 0x2 is 0, so
        // this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            // The indices are tvMemberInstrVipTime 1, btnToOpen 2, rlMemberBtnBackW 3,
            // rlMemberBtnBackB 4 and rlBottomOpen 5. onIndexedClick receives these same numbers.
            this.btnToOpen.setOnClickListener(mCallback2);
            this.rlBottomOpen.setOnClickListener(mCallback5);
            this.rlMemberBtnBackB.setOnClickListener(mCallback4);
            this.rlMemberBtnBackW.setOnClickListener(mCallback3);
            this.tvMemberInstrVipTime.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onIndexedClick(int views, @NonNull View view) {
        // Indices 1–5 all forward to the same listener. While listener is null, clicks are
        // dropped.
        switch (views) {
            // Index 1 comes from tvMemberInstrVipTime. The field is read once into a local, so a
            // concurrent setListener cannot null it between the check and the call.
            case 1 : {
                // localize variables for thread safety
                android.view.View.OnClickListener listener = this.listener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;

                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClick(view);
                }
                break;
            }
            // Index 2 comes from btnToOpen. The clicked view itself is passed on, so a single
            // listener can tell the sources apart.
            case 2 : {
                // localize variables for thread safety
                android.view.View.OnClickListener listener = this.listener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;

                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClick(view);
                }
                break;
            }
            // Index 3 comes from rlMemberBtnBackW.
            case 3 : {
                // localize variables for thread safety
                android.view.View.OnClickListener listener = this.listener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;

                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClick(view);
                }
                break;
            }
            // Index 4 comes from rlMemberBtnBackB.
            case 4 : {
                // localize variables for thread safety
                android.view.View.OnClickListener listener = this.listener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;

                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClick(view);
                }
                break;
            }
            // Index 5 comes from rlBottomOpen. Any index outside 1 to 5 matches no case and does
            // nothing.
            case 5 : {
                // localize variables for thread safety
                android.view.View.OnClickListener listener = this.listener;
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
