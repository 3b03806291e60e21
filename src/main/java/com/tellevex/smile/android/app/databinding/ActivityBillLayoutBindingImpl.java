/*
 * Concrete bill-layout binding that finds its views by slot and keeps a dirty-flag word for
 * rebinds. The constructor maps the inflated tree into six slots, passes slots 0 and 2 to 5 to the
 * parent fields, keeps slot 1 as its own root layout, then calls invalidateAll. executeBindings
 * only takes and clears the flags and writes to no view.
 */
package com.tellevex.smile.android.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ActivityBillLayoutBindingImpl extends ActivityBillLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to indexes in the bindings array that mapBindings fills; each index must match a
   * cast in the private constructor.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2131297591, 2);
    sViewsWithIds.put(2131297127, 3);
    sViewsWithIds.put(2131297020, 4);
    sViewsWithIds.put(2131297019, 5);
  }
  @NonNull
  private final FrameLayout rootLayout;

  public ActivityBillLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 6 is the slot count, so indexes 0 to 5 cover every view the constructor casts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityBillLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 local fields means nothing is observed, which matches onFieldChange always returning
    // false.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (RecyclerView) bindings[5]
        , (MaterialHeader) bindings[4]
        , (SmartRefreshLayout) bindings[3]
        , (TextView) bindings[2]
        );
    this.llContent.setTag(null);
    this.rootLayout = (FrameLayout) bindings[1];
    this.rootLayout.setTag(null);
    // Stores this binding on the root view so a later bind on the same view returns it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the all-ones start value with one bit; hasPendingBindings then reports true
        // until executeBindings zeroes the flags.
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
    // 4 is the id of the viewModel variable
    if (4 == variableId) {
      setViewModel((com.tellevex.smile.android.app.ui.bill.BillViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.tellevex.smile.android.app.ui.bill.BillViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and zeroing under one lock means a flag raised during this pass survives for the
    // next one.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flags, all set until the first rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
