/*
 * Resolves which binding class to build for an inflated view, covering seventeen layouts, and
 * translates between layout tags, layout IDs and binding variable names. An incoming R.layout ID
 * is first mapped through INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1 to 17. That number
 * selects a switch case, which checks the root view's tag against the expected "layout/<name>_0"
 * string before constructing the binding. getLayoutId runs the other direction, from tag to
 * R.layout ID, through InnerLayoutIdLookup, and convertBrIdToString names binding variable IDs
 * through InnerBrLookup. collectDependencies returns three further library mappers to be consulted
 * alongside this one.
 */
package com.tellevex.smile.android.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tellevex.smile.android.app.databinding.ActivityBankIncomeDetaileCaptureLayoutBindingImpl;
import com.tellevex.smile.android.app.databinding.ActivityBillLayoutBindingImpl;
import com.tellevex.smile.android.app.databinding.ActivityExtendTimeLayoutBindingImpl;
import com.tellevex.smile.android.app.databinding.ActivityMemberIntroduceLayoutBindingImpl;
import com.tellevex.smile.android.app.databinding.ActivityMemberRealNameLayoutBindingImpl;
import com.tellevex.smile.android.app.databinding.ActivityReferScoreUploadLayoutBindingImpl;
import com.tellevex.smile.android.app.databinding.ActivitySmallAdvanceLayoutBindingImpl;
import com.tellevex.smile.android.app.databinding.ActivityVerifySmsCodeLayoutBindingImpl;
import com.tellevex.smile.android.app.databinding.FragmentAdvanceLayoutBindingImpl;
import com.tellevex.smile.android.app.databinding.FragmentMineLayoutBindingImpl;
import com.tellevex.smile.android.app.databinding.FragmentNewHomeLayoutBindingImpl;
import com.tellevex.smile.android.app.databinding.FragmentPrivilegeLayoutBindingImpl;
import com.tellevex.smile.android.app.databinding.ItemActivityNoticeLayoutBindingImpl;
import com.tellevex.smile.android.app.databinding.ItemInviteLayoutBindingImpl;
import com.tellevex.smile.android.app.databinding.ItemMemberNoticeLayoutBindingImpl;
import com.tellevex.smile.android.app.databinding.ItemServiceNoticeLayoutBindingImpl;
import com.tellevex.smile.android.app.databinding.ItemWithdrawaRecordLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The layout tables are static and filled once in static initializers, so instances hold no state
 * of their own and every method only reads those tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing
   * key; 0 therefore means "not one of this mapper's layouts" in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYBANKINCOMEDETAILECAPTURELAYOUT = 1;

  private static final int LAYOUT_ACTIVITYBILLLAYOUT = 2;

  private static final int LAYOUT_ACTIVITYEXTENDTIMELAYOUT = 3;

  private static final int LAYOUT_ACTIVITYMEMBERINTRODUCELAYOUT = 4;

  private static final int LAYOUT_ACTIVITYMEMBERREALNAMELAYOUT = 5;

  private static final int LAYOUT_ACTIVITYREFERSCOREUPLOADLAYOUT = 6;

  private static final int LAYOUT_ACTIVITYSMALLADVANCELAYOUT = 7;

  private static final int LAYOUT_ACTIVITYVERIFYSMSCODELAYOUT = 8;

  private static final int LAYOUT_FRAGMENTADVANCELAYOUT = 9;

  private static final int LAYOUT_FRAGMENTMINELAYOUT = 10;

  private static final int LAYOUT_FRAGMENTNEWHOMELAYOUT = 11;

  private static final int LAYOUT_FRAGMENTPRIVILEGELAYOUT = 12;

  private static final int LAYOUT_ITEMACTIVITYNOTICELAYOUT = 13;

  private static final int LAYOUT_ITEMINVITELAYOUT = 14;

  private static final int LAYOUT_ITEMMEMBERNOTICELAYOUT = 15;

  private static final int LAYOUT_ITEMSERVICENOTICELAYOUT = 16;

  private static final int LAYOUT_ITEMWITHDRAWARECORDLAYOUT = 17;

  /**
   * Translates R.layout resource IDs into the local numbers above; the capacity of 17 matches the
   * seventeen entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Adding a layout means adding a constant above, a put here, a matching switch case in
    // getDataBinder and a tag entry in InnerLayoutIdLookup; a layout missing from this table is
    // never bound by this class even if it has a case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bank_income_detaile__capture_layout, LAYOUT_ACTIVITYBANKINCOMEDETAILECAPTURELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bill_layout, LAYOUT_ACTIVITYBILLLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_extend_time_layout, LAYOUT_ACTIVITYEXTENDTIMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_member_introduce_layout, LAYOUT_ACTIVITYMEMBERINTRODUCELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_member_real_name_layout, LAYOUT_ACTIVITYMEMBERREALNAMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_refer_score_upload_layout, LAYOUT_ACTIVITYREFERSCOREUPLOADLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_small_advance_layout, LAYOUT_ACTIVITYSMALLADVANCELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verify_sms_code_layout, LAYOUT_ACTIVITYVERIFYSMSCODELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_advance_layout, LAYOUT_FRAGMENTADVANCELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine_layout, LAYOUT_FRAGMENTMINELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_home_layout, LAYOUT_FRAGMENTNEWHOMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_privilege_layout, LAYOUT_FRAGMENTPRIVILEGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activity_notice_layout, LAYOUT_ITEMACTIVITYNOTICELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_invite_layout, LAYOUT_ITEMINVITELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_member_notice_layout, LAYOUT_ITEMMEMBERNOTICELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_service_notice_layout, LAYOUT_ITEMSERVICENOTICELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_withdrawa_record_layout, LAYOUT_ITEMWITHDRAWARECORDLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout this class does not know, get yields 0, the > 0 test fails and the method falls
    // through to return null, for example for a layout that belongs to one of the mappers from
    // collectDependencies.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag identifies which layout file was inflated, so a known layout whose
      // root has no tag is a hard failure rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the single tag "layout/<name>_0"; equals is called on the literal,
      // so a tag that is not a String simply fails the comparison. Any mismatch throws
      // IllegalArgumentException naming the layout and the received tag instead of returning null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBANKINCOMEDETAILECAPTURELAYOUT: {
          if ("layout/activity_bank_income_detaile__capture_layout_0".equals(tag)) {
            return new ActivityBankIncomeDetaileCaptureLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bank_income_detaile__capture_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBILLLAYOUT: {
          if ("layout/activity_bill_layout_0".equals(tag)) {
            return new ActivityBillLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bill_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXTENDTIMELAYOUT: {
          if ("layout/activity_extend_time_layout_0".equals(tag)) {
            return new ActivityExtendTimeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_extend_time_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEMBERINTRODUCELAYOUT: {
          if ("layout/activity_member_introduce_layout_0".equals(tag)) {
            return new ActivityMemberIntroduceLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_member_introduce_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEMBERREALNAMELAYOUT: {
          if ("layout/activity_member_real_name_layout_0".equals(tag)) {
            return new ActivityMemberRealNameLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_member_real_name_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREFERSCOREUPLOADLAYOUT: {
          if ("layout/activity_refer_score_upload_layout_0".equals(tag)) {
            return new ActivityReferScoreUploadLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_refer_score_upload_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSMALLADVANCELAYOUT: {
          if ("layout/activity_small_advance_layout_0".equals(tag)) {
            return new ActivitySmallAdvanceLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_small_advance_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVERIFYSMSCODELAYOUT: {
          if ("layout/activity_verify_sms_code_layout_0".equals(tag)) {
            return new ActivityVerifySmsCodeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_verify_sms_code_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADVANCELAYOUT: {
          if ("layout/fragment_advance_layout_0".equals(tag)) {
            return new FragmentAdvanceLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_advance_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINELAYOUT: {
          if ("layout/fragment_mine_layout_0".equals(tag)) {
            return new FragmentMineLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWHOMELAYOUT: {
          if ("layout/fragment_new_home_layout_0".equals(tag)) {
            return new FragmentNewHomeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_home_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRIVILEGELAYOUT: {
          if ("layout/fragment_privilege_layout_0".equals(tag)) {
            return new FragmentPrivilegeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_privilege_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITYNOTICELAYOUT: {
          if ("layout/item_activity_notice_layout_0".equals(tag)) {
            return new ItemActivityNoticeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activity_notice_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINVITELAYOUT: {
          if ("layout/item_invite_layout_0".equals(tag)) {
            return new ItemInviteLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_invite_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEMBERNOTICELAYOUT: {
          if ("layout/item_member_notice_layout_0".equals(tag)) {
            return new ItemMemberNoticeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_member_notice_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSERVICENOTICELAYOUT: {
          if ("layout/item_service_notice_layout_0".equals(tag)) {
            return new ItemServiceNoticeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_service_notice_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWITHDRAWARECORDLAYOUT: {
          if ("layout/item_withdrawa_record_layout_0".equals(tag)) {
            return new ItemWithdrawaRecordLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_withdrawa_record_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout ID is unknown, since every listed case either returns a binding
    // or throws.
    return null;
  }

  /**
   * Variant for layouts whose content has several root views; the tag is read from the first root
   * only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view method: unknown layout IDs map to 0 and end in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // A known layout with an untagged first root still throws here, before the switch is
      // reached.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so no layout is handled through this path; with a tagged first
      // root the method returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of getDataBinder's tag check: turns a tag string back into its R.layout ID, with 0
   * standing for "unknown".
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag would find nothing in the table, so 0 is returned directly, the same result as
    // for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/activity_bill_layout_0" yields R.layout.activity_bill_layout. A missing key
    // yields null, which must be caught before unboxing to avoid a NullPointerException, hence the
    // 0 fallback on the next line.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the variable name for a binding variable ID; IDs outside 0 to 4 are absent from the
   * table, and SparseArray.get then returns null, which is passed back unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a fresh list of three new mapper instances on each call; the capacity of 3 matches the
   * three adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The base adapters mapper from the data binding library is listed first.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The next two mappers come from a binding collection adapter library, one for its general
    // adapters and one for its RecyclerView support.
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding variable IDs to their names for convertBrIdToString; the class is only loaded,
   * and the table only filled, on first use.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 6 is only a sizing hint; five entries are stored below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // ID 0 is "_all", followed by the variable names used in layouts, numbered 1 to 4.
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "listeners");
      sKeys.put(3, "listener");
      sKeys.put(4, "viewModel");
    }
  }

  /**
   * Maps each layout's root tag to its R.layout ID for getLayoutId; the keys must equal, character
   * for character, the tag strings checked in getDataBinder, or the two directions stop agreeing.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A HashMap with String keys is used here because lookups are by tag text, while the forward
     * table uses int keys.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      // Each key appends "_0" to "layout/" and the layout's file name, the same form checked in
      // getDataBinder.
      sKeys.put("layout/activity_bank_income_detaile__capture_layout_0", com.tellevex.smile.android.app.R.layout.activity_bank_income_detaile__capture_layout);
      sKeys.put("layout/activity_bill_layout_0", com.tellevex.smile.android.app.R.layout.activity_bill_layout);
      sKeys.put("layout/activity_extend_time_layout_0", com.tellevex.smile.android.app.R.layout.activity_extend_time_layout);
      sKeys.put("layout/activity_member_introduce_layout_0", com.tellevex.smile.android.app.R.layout.activity_member_introduce_layout);
      sKeys.put("layout/activity_member_real_name_layout_0", com.tellevex.smile.android.app.R.layout.activity_member_real_name_layout);
      sKeys.put("layout/activity_refer_score_upload_layout_0", com.tellevex.smile.android.app.R.layout.activity_refer_score_upload_layout);
      sKeys.put("layout/activity_small_advance_layout_0", com.tellevex.smile.android.app.R.layout.activity_small_advance_layout);
      sKeys.put("layout/activity_verify_sms_code_layout_0", com.tellevex.smile.android.app.R.layout.activity_verify_sms_code_layout);
      sKeys.put("layout/fragment_advance_layout_0", com.tellevex.smile.android.app.R.layout.fragment_advance_layout);
      sKeys.put("layout/fragment_mine_layout_0", com.tellevex.smile.android.app.R.layout.fragment_mine_layout);
      sKeys.put("layout/fragment_new_home_layout_0", com.tellevex.smile.android.app.R.layout.fragment_new_home_layout);
      sKeys.put("layout/fragment_privilege_layout_0", com.tellevex.smile.android.app.R.layout.fragment_privilege_layout);
      sKeys.put("layout/item_activity_notice_layout_0", com.tellevex.smile.android.app.R.layout.item_activity_notice_layout);
      sKeys.put("layout/item_invite_layout_0", com.tellevex.smile.android.app.R.layout.item_invite_layout);
      sKeys.put("layout/item_member_notice_layout_0", com.tellevex.smile.android.app.R.layout.item_member_notice_layout);
      sKeys.put("layout/item_service_notice_layout_0", com.tellevex.smile.android.app.R.layout.item_service_notice_layout);
      sKeys.put("layout/item_withdrawa_record_layout_0", com.tellevex.smile.android.app.R.layout.item_withdrawa_record_layout);
    }
  }
}
