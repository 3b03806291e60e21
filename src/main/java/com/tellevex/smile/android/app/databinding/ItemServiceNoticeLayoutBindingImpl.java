/*
 * Binds one NoticeRes and a StringCallback to a service notice row, using a bit mask of pending
 * changes to decide what to refresh. Setters record a dirty bit and request a rebind.
 * executeBindings later takes and clears the mask under the lock, copies title, body and created
 * time into the three text views, and attaches the root click listener on a full refresh. A root
 * click reaches onIndexedClick, which reads the current item and callback at that moment and
 * passes the item's url to the callback. invalidateAll must run before the first pass, as the
 * constructor does, so that the click listener gets set.
 */
package com.tellevex.smile.android.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.binding.click.IndexedClickListener;
import com.tellevex.smile.android.app.callback.StringCallback;
import com.tellevex.smile.android.app.bean.NoticeRes;

public class ItemServiceNoticeLayoutBindingImpl extends ItemServiceNoticeLayoutBinding implements IndexedClickListener.IndexedClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // view_point has an id but no binding expression, so it is listed here to be placed in
        // slot 4 of the bindings array.
        sViewsWithIds.put(R.id.view_point, 4);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * Bit 0x1 means item changed, 0x2 listeners changed and 0x4 full refresh; the constructor's
     * invalidateAll replaces this initial value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ItemServiceNoticeLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills five slots: 0 root, 1 title, 2 content, 3 time, 4 view_point.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemServiceNoticeLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (View) bindings[4]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag each bound view carried while it was being located.
        this.mboundView0.setTag(null);
        this.tvMsgContent.setTag(null);
        this.tvMsgTime.setTag(null);
        this.tvMsgTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending item or listener bits, which loses nothing
                // because 0x4 rewrites the texts and the click listener.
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
        // 1: item, 2: listeners
        if (1 == variableId) {
            setItem((NoticeRes) variable);
        }
        else if (2 == variableId) {
            setListeners((StringCallback) variable);
        }
        else {
            // Unknown ids return false; a value of the wrong type for id 1 or 2 fails the cast
            // instead.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable NoticeRes Item) {
        this.mItem = Item;
        synchronized(this) {
            // Setting the same item again still marks it dirty and reapplies the texts on the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setListeners(@Nullable StringCallback Listeners) {
        this.mListeners = Listeners;
        synchronized(this) {
            // No view reads listeners in executeBindings, so a listeners-only mask of 0x2 updates
            // nothing (0x2 & 0x5 and 0x2 & 0x4 are both zero); the new callback takes effect at
            // the next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no observable fields are registered (local field count 0).
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset under the lock, so a setter that runs during this pass sets a
            // fresh bit and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        String itemTitle = null;
        String itemBody = null;
        NoticeRes item = mItem;
        String itemCreatedTime = null;

        if ((dirtyFlags & 0x5L) != 0) {

                // A null item leaves all three strings null, which clears the texts.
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

            // Set only on a full refresh, since the listener object never changes after
            // construction.
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.tvMsgContent, itemBody);
            TextViewBindingAdapter.setText(this.tvMsgTime, itemCreatedTime);
            TextViewBindingAdapter.setText(this.tvMsgTitle, itemTitle);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onIndexedClick(int sourceIndex, View callbackArg_0) {
        // localize variables for thread safety
        // item
        NoticeRes item = mItem;
        // listeners
        StringCallback listeners = mListeners;
        // listeners != null
        boolean listenersJavaLangObjectNull = false;
        // item.url
        String itemUrl = null;
        // item != null
        boolean itemJavaLangObjectNull = false;

        listenersJavaLangObjectNull = (listeners) != (null);
        itemJavaLangObjectNull = (item) != (null);
        // A click does nothing unless both the callback and the item are non-null; the url itself
        // may be null and is passed on as is.
        if (listenersJavaLangObjectNull) {
            if (itemJavaLangObjectNull) {

                itemUrl = item.getUrl();

                listeners.onResult(itemUrl);
            }
        }
    }
}
