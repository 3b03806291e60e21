/*
 * Binds a NoticeRes to the activity notice list item. setItem and setListeners store their value,
 * raise a dirty bit and request a rebind. executeBindings later copies the item's pattern, salary,
 * title, district and distance text into five text views. A single click listener on the root,
 * attached on the initial pass, routes clicks into onIndexedClick, which reads the current item
 * and listeners and forwards the item to NoticeCallback.onNotice. The dirty bits are 0x1 item, 0x2
 * listeners and 0x4 initial bind, and they are read and written while synchronized on the binding.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.binding.click.IndexedClickListener;

public class ItemActivityNoticeLayoutBindingImpl extends ItemActivityNoticeLayoutBinding implements IndexedClickListener.IndexedClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only ll_dist is placed by id, at slot 6. The root and the five bound views fill slots 0
        // to 5 from the layout's binding tags.
        sViewsWithIds.put(R.id.ll_dist, 6);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView tvDistrict;
    @NonNull
    private final TextView tvPattern;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    // dirty bits: 0x1 item, 0x2 listeners, 0x4 initial bind
    private long mDirtyFlags = -1L;
    public ItemActivityNoticeLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 7 slots: the root at 0, tvActName 1, tvDistrict 2, tvPattern 3, tvSalary 4,
        // tvDistance 5 and llDist 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemActivityNoticeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // tvDistrict and tvPattern are held here rather than in the superclass, so they are
        // reachable only inside this class.
        this.tvDistrict = (android.widget.TextView) bindings[2];
        this.tvDistrict.setTag(null);
        this.tvPattern = (android.widget.TextView) bindings[3];
        this.tvPattern.setTag(null);
        this.tvActName.setTag(null);
        this.tvDistance.setTag(null);
        this.tvSalary.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new IndexedClickListener(this,1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This resets the flags to 0x4 alone, dropping any pending item or listener bit.
                // The item text is still rewritten, because executeBindings tests the text with
                // mask 0x5, which includes 0x4.
                mDirtyFlags = 0x4L;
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
        // Id 1 routes to setItem and id 2 to setListeners. A value of the wrong type throws
        // ClassCastException at the cast.
        if (1 == variableId) {
            setItem((com.tellevex.smile.android.app.bean.NoticeRes) variable);
        }
        else if (2 == variableId) {
            setListeners((com.tellevex.smile.android.app.callback.NoticeCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.tellevex.smile.android.app.bean.NoticeRes Item) {
        this.item = Item;
        synchronized(this) {
            // The bit is ORed in under the lock, so it cannot be lost if executeBindings reads and
            // clears the flags at the same time.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells registered observers that property 1 changed, and
        // requestRebind schedules executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setListeners(@Nullable com.tellevex.smile.android.app.callback.NoticeCallback Listeners) {
        this.listeners = Listeners;
        synchronized(this) {
            // No branch of executeBindings tests bit 0x2, because listeners is read at click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.tellevex.smile.android.app.bean.NoticeRes item = this.item;
        java.lang.String itemPattern = null;
        java.lang.String itemDistrict = null;
        com.tellevex.smile.android.app.callback.NoticeCallback listeners = this.listeners;
        java.lang.String itemSalary = null;
        java.lang.String itemTitle = null;
        java.lang.String itemDistanceStr = null;

        // Mask 0x5 means the item bit or the initial bit. After only setListeners, dirtyFlags is
        // 0x2, and 0x2 & 0x5 is 0, so no getter runs. After setItem it is 0x1, which passes.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item all five strings stay null, and those nulls are handed to
                // setText.
                if (item != null) {
                    // read item.pattern
                    itemPattern = item.getPattern();
                    // read item.salary
                    itemSalary = item.getSalary();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.district
                    itemDistrict = item.getDistrict();
                    // read item.distanceStr
                    itemDistanceStr = item.getDistanceStr();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener object never changes, so attaching it on the initial pass is enough.
            this.rootLayout.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDistrict, itemDistrict);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPattern, itemPattern);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvActName, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDistance, itemDistanceStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSalary, itemSalary);
        }
    }
    // callback impl
    @Override
    public final void onIndexedClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.tellevex.smile.android.app.bean.NoticeRes item = this.item;
        // listeners
        com.tellevex.smile.android.app.callback.NoticeCallback listeners = this.listeners;
        // listeners != null
        boolean listenersJavaLangObjectNull = false;



        // sourceId is not consulted, because this binding creates only one IndexedClickListener.
        // The fields are read at click time, so the latest setItem and setListeners values apply
        // even before a rebind runs.
        listenersJavaLangObjectNull = (listeners) != (null);
        if (listenersJavaLangObjectNull) {



            // Only listeners is checked, so item may reach onNotice as null.
            listeners.onNotice(item);
        }
    }
}
