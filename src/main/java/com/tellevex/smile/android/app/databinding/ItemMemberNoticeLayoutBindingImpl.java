/*
 * Shows a NoticeRes as a member message row and turns a click on the row into a URL callback.
 * setItem and setListeners store their value, set dirty bit 0x1 or 0x2 and request a rebind.
 * executeBindings copies the title, body and created time into three text views when the item bit
 * or the initial-bind bit 0x4 is set, and it attaches the row's click listener on the initial
 * pass. On a click, onIndexedClick reads the current item and callback and passes item.getUrl() to
 * StringCallback.onResult.
 */
package com.tellevex.smile.android.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.binding.click.IndexedClickListener;

public class ItemMemberNoticeLayoutBindingImpl extends ItemMemberNoticeLayoutBinding implements IndexedClickListener.IndexedClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only view_point is placed by id, at slot 4. The root and the three text views fill slots
        // 0 to 3 from binding tags.
        sViewsWithIds.put(R.id.view_point, 4);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    // dirty bits: 0x1 item, 0x2 listeners, 0x4 initial bind
    private long mDirtyFlags = -1L;
    public ItemMemberNoticeLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 5 slots: the root at 0, tvMsgTitle 1, tvMsgContent 2, tvMsgTime 3 and
        // viewPoint 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemMemberNoticeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[4]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvMsgContent.setTag(null);
        this.tvMsgTime.setTag(null);
        this.tvMsgTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new IndexedClickListener(this,1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This resets the flags to 0x4 alone. The text is still rewritten, because mask
                // 0x5 in executeBindings includes 0x4.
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
            setListeners((com.tellevex.smile.android.app.callback.StringCallback) variable);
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
            // The bit is ORed in under the lock so a concurrent read-and-clear in executeBindings
            // cannot lose it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setListeners(@Nullable com.tellevex.smile.android.app.callback.StringCallback Listeners) {
        this.listeners = Listeners;
        synchronized(this) {
            // No branch of executeBindings tests bit 0x2, because the callback is read at click
            // time.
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
        java.lang.String itemTitle = null;
        java.lang.String itemBody = null;
        com.tellevex.smile.android.app.callback.StringCallback listeners = this.listeners;
        java.lang.String itemCreatedTime = null;

        // Mask 0x5 means the item bit or the initial bit. If setItem runs after the first pass,
        // the flags become 0x1, and 0x1 & 0x5 is nonzero, so the three getters run and the texts
        // update.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item the three strings stay null.
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.body
                    itemBody = item.getBody();
                    // read item.createdTime
                    itemCreatedTime = item.getCreatedTime();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener object never changes, so attaching it on the initial pass is enough.
            this.rootLayout.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMsgContent, itemBody);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMsgTime, itemCreatedTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMsgTitle, itemTitle);
        }
    }
    // callback impl
    @Override
    public final void onIndexedClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.tellevex.smile.android.app.bean.NoticeRes item = this.item;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // listeners
        com.tellevex.smile.android.app.callback.StringCallback listeners = this.listeners;
        // listeners != null
        boolean listenersJavaLangObjectNull = false;



        // Both fields are read at click time, so the latest values apply before any rebind.
        // sourceId is ignored because this binding creates only one IndexedClickListener.
        itemJavaLangObjectNull = (item) != (null);
        listenersJavaLangObjectNull = (listeners) != (null);
        if (listenersJavaLangObjectNull) {


            // The click does nothing unless both listeners and item are non-null. getUrl's result
            // is passed on as returned, so a null URL still reaches onResult.
            if (itemJavaLangObjectNull) {


                listeners.onResult(item.getUrl());
            }
        }
    }
}
