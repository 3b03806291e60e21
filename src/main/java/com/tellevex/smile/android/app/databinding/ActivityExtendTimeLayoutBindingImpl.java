/*
 * Concrete extend-time binding that shows old and extended loan figures from the view model's
 * apply-extend LiveData. setViewModel stores the model, raises flag 0x2 and requests a rebind;
 * executeBindings then registers slot 0 on the model's LiveData, walks the value to its extend
 * loan, old loan and total, and writes seven text views. When the LiveData emits, onFieldChange
 * routes to onDataChanged, which raises 0x1 so executeBindings runs again. A null anywhere along
 * that chain leaves the affected text views set to null rather than throwing.
 */
package com.tellevex.smile.android.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tellevex.smile.android.app.R;

public class ActivityExtendTimeLayoutBindingImpl extends ActivityExtendTimeLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 8 to 22 are views found by id; slots 0 to 7 are the root and the text views that
    // executeBindings writes.
    sViewsWithIds.put(R.id.tv_extend_time_label, 8);
    sViewsWithIds.put(R.id.tv_extend_time_new_label, 9);
    sViewsWithIds.put(R.id.tv_extend_amount_label, 10);
    sViewsWithIds.put(R.id.tv_extend_amount_new_label, 11);
    sViewsWithIds.put(R.id.tv_repay_time_label, 12);
    sViewsWithIds.put(R.id.tv_repay_time_new_label, 13);
    sViewsWithIds.put(2131296800, 14);
    sViewsWithIds.put(2131297203, 15);
    sViewsWithIds.put(2131297267, 16);
    sViewsWithIds.put(2131297567, 17);
    sViewsWithIds.put(R.id.ll_privacy, 18);
    sViewsWithIds.put(R.id.checkbox, 19);
    sViewsWithIds.put(2131297499, 20);
    sViewsWithIds.put(2131297500, 21);
    sViewsWithIds.put(2131296539, 22);
  }
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  private final TextView tvTotalAmount;

  public ActivityExtendTimeLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 23 slots, indexes 0 to 22, the highest being the last entry in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }
  private ActivityExtendTimeLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 1 local field: slot 0 is the LiveData registered in executeBindings. Arguments follow the
    // parent constructor's order, so the slot numbers jump around; a mismatched cast throws
    // ClassCastException, while a wrong index of the same type silently wires the wrong view.
    super(bindingComponent, root, 1
        , (Button) bindings[22]
        , (CheckBox) bindings[19]
        , (RelativeLayout) bindings[14]
        , (LinearLayout) bindings[18]
        , (TextView) bindings[15]
        , (EditText) bindings[16]
        , (TextView) bindings[3]
        , (TextView) bindings[10]
        , (TextView) bindings[4]
        , (TextView) bindings[11]
        , (TextView) bindings[1]
        , (TextView) bindings[8]
        , (TextView) bindings[2]
        , (TextView) bindings[9]
        , (TextView) bindings[20]
        , (TextView) bindings[21]
        , (TextView) bindings[5]
        , (TextView) bindings[12]
        , (TextView) bindings[6]
        , (TextView) bindings[13]
        , (TextView) bindings[17]
        );
    // Root and total view take slots 0 and 7; the total view has no parent field, so only
    // executeBindings reaches it.
    this.rootLayout = (LinearLayout) bindings[0];
    // Tags on the root and the seven written text views are cleared once mapping has used them.
    this.rootLayout.setTag(null);
    this.tvTotalAmount = (TextView) bindings[7];
    this.tvTotalAmount.setTag(null);
    this.tvExtendAmount.setTag(null);
    this.tvExtendAmountNew.setTag(null);
    this.tvExtendTime.setTag(null);
    this.tvExtendTimeNew.setTag(null);
    this.tvRepayTime.setTag(null);
    this.tvRepayTimeNew.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the value rather than ORing it, dropping the all-ones start; 0x4 alone suffices
        // because executeBindings tests the 0x7 mask.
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
    // 4 is the id of the viewModel variable
    if (4 == variableId) {
      setViewModel((com.tellevex.smile.android.app.ui.advance.ExtendTimeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.tellevex.smile.android.app.ui.advance.ExtendTimeViewModel viewModel) {
    this.viewModel = viewModel;
    // The flag is raised under the lock before requestRebind, so the scheduled pass is sure to see
    // it.
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // Same id that setVariable checks, so listeners on the viewModel property are told of the
    // change.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0 exists; any other id returns false and schedules nothing.
    switch (localFieldId) {
        case 0 :
            return onDataChanged((androidx.lifecycle.MutableLiveData<com.tellevex.smile.android.app.bean.ApplyExtendRes>) object, fieldId);
    }
    return false;
  }
  private boolean onDataChanged(androidx.lifecycle.MutableLiveData<com.tellevex.smile.android.app.bean.ApplyExtendRes> ViewModelData, int fieldId) {
    // fieldId 0 means the LiveData value changed as a whole; returning true tells the base class
    // this binding is dirty so a rebind is scheduled.
    switch (fieldId) {
      // 0: the whole live data value changed
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are read and zeroed in one locked step; the local copy drives the rest of this pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelDataGetExtendLoanGetRepayDate = null;
    java.math.BigDecimal viewModelDataGetOldLoanGetPrincipalSetScale2Round = null;
    java.math.BigDecimal viewModelDataGetOldLoanGetPrincipal = null;
    java.math.BigDecimal viewModelDataGetExtendLoanGetPrincipalSetScale2Round = null;
    com.tellevex.smile.android.app.bean.ApplyExtendRes viewModelDataValue = null;
    java.math.BigDecimal viewModelDataGetExtendLoanGetPrincipal = null;
    java.lang.String viewModelDataGetOldLoanGetRepayDate = null;
    // Read once into a local, so the whole pass uses one model even if setViewModel runs
    // meanwhile.
    com.tellevex.smile.android.app.ui.advance.ExtendTimeViewModel viewModel = this.viewModel;
    java.math.BigDecimal viewModelDataGetTotalSetScale2Round = null;
    java.lang.String viewModelDataGetOldLoanGetFundDate = null;
    java.math.BigDecimal viewModelDataGetTotal = null;
    androidx.lifecycle.MutableLiveData<com.tellevex.smile.android.app.bean.ApplyExtendRes> viewModelData = null;
    com.tellevex.smile.android.app.bean.ExtendLoan viewModelDataGetOldLoan = null;
    java.lang.String viewModelDataGetExtendLoanGetFundDate = null;
    com.tellevex.smile.android.app.bean.ExtendLoan viewModelDataGetExtendLoan = null;

    // Any of the three bits recomputes every value, since each text comes from the same LiveData
    // chain.
    if ((dirtyFlags & 0x7L) != 0) {



            if (viewModel != null) {
                viewModelData = viewModel.getApplyExtendLiveData();
            }
        // Called even when viewModelData is null, so slot 0 follows whichever LiveData the current
        // model returns and a previously observed one is dropped.
        updateLiveDataRegistration(0, viewModelData);
            if (viewModelData != null) {
                viewModelDataValue = viewModelData.getValue();
            }


            // A null value leaves extend loan, old loan and total all null, and every text below
            // becomes null.
            if (viewModelDataValue != null) {
                viewModelDataGetExtendLoan = viewModelDataValue.getExtendLoan();
                viewModelDataGetOldLoan = viewModelDataValue.getOldLoan();
                viewModelDataGetTotal = viewModelDataValue.getTotal();
            }


            if (viewModelDataGetExtendLoan != null) {
                viewModelDataGetExtendLoanGetRepayDate = viewModelDataGetExtendLoan.getRepayDate();
                viewModelDataGetExtendLoanGetFundDate = viewModelDataGetExtendLoan.getFundDate();
                viewModelDataGetExtendLoanGetPrincipal = viewModelDataGetExtendLoan.getPrincipal();
            }


            if (viewModelDataGetOldLoan != null) {
                viewModelDataGetOldLoanGetPrincipal = viewModelDataGetOldLoan.getPrincipal();
                viewModelDataGetOldLoanGetRepayDate = viewModelDataGetOldLoan.getRepayDate();
                viewModelDataGetOldLoanGetFundDate = viewModelDataGetOldLoan.getFundDate();
            }


            // amounts are shown with two decimals, truncated
            if (viewModelDataGetTotal != null) {
                // ROUND_DOWN truncates toward zero: 1234.567 becomes 1234.56, -5.009 becomes
                // -5.00, and 7 is padded to 7.00.
                viewModelDataGetTotalSetScale2Round = viewModelDataGetTotal.setScale(2, java.math.BigDecimal.ROUND_DOWN);
            }


            if (viewModelDataGetExtendLoanGetPrincipal != null) {
                viewModelDataGetExtendLoanGetPrincipalSetScale2Round = viewModelDataGetExtendLoanGetPrincipal.setScale(2, java.math.BigDecimal.ROUND_DOWN);
            }


            if (viewModelDataGetOldLoanGetPrincipal != null) {
                viewModelDataGetOldLoanGetPrincipalSetScale2Round = viewModelDataGetOldLoanGetPrincipal.setScale(2, java.math.BigDecimal.ROUND_DOWN);
            }
    }
    // Same mask as above, so texts are written exactly when the values were recomputed.
    if ((dirtyFlags & 0x7L) != 0) {

            // With scale 2, BigDecimal.toString never uses exponent notation and keeps trailing
            // zeros, so 7.00 displays as 7.00.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalAmount, (viewModelDataGetTotalSetScale2Round == null) ? null : viewModelDataGetTotalSetScale2Round.toString());
            // The old loan feeds the views without New in their names; the extend loan feeds the
            // New views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvExtendAmount, (viewModelDataGetOldLoanGetPrincipalSetScale2Round == null) ? null : viewModelDataGetOldLoanGetPrincipalSetScale2Round.toString());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvExtendAmountNew, (viewModelDataGetExtendLoanGetPrincipalSetScale2Round == null) ? null : viewModelDataGetExtendLoanGetPrincipalSetScale2Round.toString());
            // Date strings are shown exactly as the loan objects return them, with no formatting.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvExtendTime, viewModelDataGetOldLoanGetFundDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvExtendTimeNew, viewModelDataGetExtendLoanGetFundDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRepayTime, viewModelDataGetOldLoanGetRepayDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRepayTimeNew, viewModelDataGetExtendLoanGetRepayDate);
    }
  }
  // dirty flags: 0x1 live data, 0x2 view model, 0x4 invalidate all
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
