/*
 * Concrete binding for the new home layout: it finds the layout's views once, attaches six
 * IndexedClickListener stubs to six of them, and routes every click to the one listener held by
 * the parent class. Slots 7 to 37 of a 38-slot array are found through sViewsWithIds, and the
 * constructor casts the array and passes it up in parameter order. mDirtyFlags, guarded by the
 * object's lock, links invalidateAll and setListener, which set bits and request a rebind, to
 * executeBindings, which reads and clears them. Because the stubs read the listener at click time,
 * swapping the listener never needs the views rewired.
 */
package com.tellevex.smile.android.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.binding.click.IndexedClickListener;

/**
 * Implements IndexedClickCallback so that all six click stubs call back into this one object with
 * their own index.
 */
public class FragmentNewHomeLayoutBindingImpl extends FragmentNewHomeLayoutBinding implements IndexedClickListener.IndexedClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view ID to its slot in the bindings array. Slots 7 through 37 come from here, and
     * they are the indexes the private constructor casts.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included sub-layouts, so mapBindings has nothing extra to merge in.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297040, 7);
        sViewsWithIds.put(2131297141, 8);
        sViewsWithIds.put(2131296920, 9);
        sViewsWithIds.put(2131296804, 10);
        sViewsWithIds.put(2131296489, 11);
        // Keys are matched against view IDs in the inflated layout. An ID missing from it leaves
        // that slot null, and the constructor would pass the null up unchanged.
        sViewsWithIds.put(R.id.ll_socre_content, 12);
        sViewsWithIds.put(2131297563, 13);
        sViewsWithIds.put(2131297564, 14);
        sViewsWithIds.put(2131297561, 15);
        sViewsWithIds.put(2131297562, 16);
        sViewsWithIds.put(2131297559, 17);
        sViewsWithIds.put(2131297560, 18);
        sViewsWithIds.put(2131297557, 19);
        sViewsWithIds.put(2131297558, 20);
        sViewsWithIds.put(2131296922, 21);
        sViewsWithIds.put(2131296803, 22);
        sViewsWithIds.put(2131296438, 23);
        sViewsWithIds.put(R.id.ll_home_right_activity_content, 24);
        sViewsWithIds.put(2131296441, 25);
        sViewsWithIds.put(2131296440, 26);
        sViewsWithIds.put(2131296808, 27);
        sViewsWithIds.put(2131297353, 28);
        sViewsWithIds.put(2131296807, 29);
        sViewsWithIds.put(2131296805, 30);
        sViewsWithIds.put(2131297351, 31);
        sViewsWithIds.put(2131297350, 32);
        sViewsWithIds.put(2131296714, 33);
        sViewsWithIds.put(2131297046, 34);
        sViewsWithIds.put(2131297434, 35);
        sViewsWithIds.put(2131297433, 36);
        sViewsWithIds.put(2131296715, 37);
    }
    // dirty flags: bit 0 = listener changed, bit 1 = full rebind
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    /**
     * Entry point for an inflated root. mapBindings walks root once and fills 38 slots: slot 0 is
     * the root FrameLayout and slots 1 to 37 are the views. The private constructor then consumes
     * that array.
     */
    public FragmentNewHomeLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private FragmentNewHomeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing observable is watched. The cast order must match
        // the parent's parameter list; for example, slot 5 becomes aivHomeChangeDist and slot 1
        // becomes tvLoginBtn.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (com.tellevex.smile.android.app.widget.ArcMarkView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[33]
            , (androidx.recyclerview.widget.RecyclerView) bindings[37]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[29]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.core.widget.NestedScrollView) bindings[9]
            , (com.youth.banner.Banner) bindings[21]
            , (android.view.View) bindings[7]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[8]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        // Only the seven views in slots 0 to 6, which are not in sViewsWithIds, have their tags
        // reset to null here.
        this.aivHomeChangeDist.setTag(null);
        this.aivHomeOpenCredit.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.rlScoreWhContent.setTag(null);
        this.rlScoreZmContent.setTag(null);
        this.tvHomeScoreDist.setTag(null);
        this.tvLoginBtn.setTag(null);
        // Stores this binding on the root view, so the library can find the binding again from
        // that view.
        setRootTag(root);
        // listeners
        mCallback3 = new IndexedClickListener(this, 3);
        // Indexes map to views in executeBindings: 1 is tvLoginBtn, 2 rlScoreZmContent, 3
        // rlScoreWhContent, 4 tvHomeScoreDist, 5 aivHomeChangeDist and 6 aivHomeOpenCredit.
        mCallback5 = new IndexedClickListener(this, 5);
        mCallback1 = new IndexedClickListener(this, 1);
        mCallback4 = new IndexedClickListener(this, 4);
        mCallback2 = new IndexedClickListener(this, 2);
        mCallback6 = new IndexedClickListener(this, 6);
        // Schedules the first pass. mDirtyFlags starts as all ones and becomes 0x2 here, which is
        // what makes executeBindings attach the stubs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending bit 0 is dropped. Bit 1 already triggers
                // everything executeBindings does.
                mDirtyFlags = 0x2L;
        }
        // Lets the base class schedule executeBindings rather than running it inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still queued. A freshly built binding holds 0x2 and
            // reports true until its first pass clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ID 3 is the listener, the same ID setListener sends to notifyPropertyChanged.
        // For ID 3, an object that is not an OnClickListener fails the cast with
        // ClassCastException, and any other ID returns false without changing anything.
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
            // In executeBindings, bit 0 on its own changes no view. It only keeps
            // hasPendingBindings true until the next pass clears it.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change callbacks registered on this binding that variable 3 changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * No observable fields are registered (the parent was given 0), so there is nothing to react
     * to and false is returned.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear happen under one lock. Bits that another thread sets during the pass
        // therefore stay in mDirtyFlags for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = this.listener;
        // Only bit 1 attaches the stubs. After construction the flags are 0x2, so 0x2 & 0x2 is
        // nonzero and all six are set. After setListener they are 0x1, so 0x1 & 0x2 is 0 and no
        // view is touched; that is enough because each stub reads the current listener when
        // clicked.
        if ((dirtyFlags & 0x2L) != 0) {
            this.aivHomeChangeDist.setOnClickListener(mCallback5);
            this.aivHomeOpenCredit.setOnClickListener(mCallback6);
            this.rlScoreWhContent.setOnClickListener(mCallback3);
            this.rlScoreZmContent.setOnClickListener(mCallback2);
            this.tvHomeScoreDist.setOnClickListener(mCallback4);
            this.tvLoginBtn.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onIndexedClick(int _index, android.view.View callbackArg_0) {
        // Every index forwards to the same listener along with the clicked view, so the listener
        // must tell the sources apart by that view. An index outside 1 to 6 matches no case, and
        // the click is dropped.
        switch (_index) {
            case 3: {
                // localize variables for thread safety
                // listener
                android.view.View.OnClickListener listener = this.listener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                // A null listener turns the click into a no-op instead of throwing.
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onClick(callbackArg_0);
                }
                break;
            }
            // Click on aivHomeChangeDist, forwarded the same way as case 3.
            case 5: {
                // localize variables for thread safety
                // listener
                android.view.View.OnClickListener listener = this.listener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onClick(callbackArg_0);
                }
                break;
            }
            // Click on tvLoginBtn; nothing happens if no listener is set.
            case 1: {
                // localize variables for thread safety
                // listener
                android.view.View.OnClickListener listener = this.listener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onClick(callbackArg_0);
                }
                break;
            }
            // Click on tvHomeScoreDist.
            case 4: {
                // localize variables for thread safety
                // listener
                android.view.View.OnClickListener listener = this.listener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onClick(callbackArg_0);
                }
                break;
            }
            // Click on rlScoreZmContent.
            case 2: {
                // localize variables for thread safety
                // listener
                android.view.View.OnClickListener listener = this.listener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onClick(callbackArg_0);
                }
                break;
            }
            // Click on aivHomeOpenCredit, the last of the six wired stubs.
            case 6: {
                // localize variables for thread safety
                // listener
                android.view.View.OnClickListener listener = this.listener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
