/*
 * Lets the user pick one coupon from a list passed in as JSON and returns that choice to the
 * caller. initView parses the intent extra into the coupons list and builds the rows with
 * renderCouponList. Each tap on a row changes either selectedPosition or that coupon's showDesc
 * flag, then rebuilds every row from that state. The submit button and the back key both end in
 * finishWithSelectedCoupon. That method reads selectedPosition, which starts at 0, so the first
 * coupon is preselected.
 */
package com.tellevex.smile.android.app.ui.mine.coupon

import android.app.Activity
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ViewDataBinding

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.CouponBean
import com.tellevex.smile.android.app.uitl.FontUtil

/**
 * 选择优惠券
 *
 */
class ChooseCouponActivity : BaseActivity<CouponViewModel, ViewDataBinding>() {
    //选中的优惠券下标，-1 表示不选
    private var selectedPosition: Int = 0

    //订单可用优惠券列表
    private val coupons: ArrayList<CouponBean> = ArrayList()

    override fun onDataBinding() {
    }

    override fun getTitleText(): String {
        return getString(R.string.choose_coupon_title)
    }

    override fun initView() {
        // A missing extra becomes an empty string, so the method returns at once and no rows are
        // drawn.
        val couponData: String = intent.getStringExtra("couponData") ?: ""
        if (TextUtils.isEmpty(couponData)) return
        try {
            // The TypeToken keeps the generic List<CouponBean> type, so Gson builds CouponBean
            // items rather than plain maps.
            val coupons = Gson().fromJson<List<CouponBean>>(
                couponData,
                object : TypeToken<List<CouponBean>>() {}.type
            )
            this.coupons.addAll(coupons)
            renderCouponList()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            finishWithSelectedCoupon()
        }
    }

    /**
     * Super is not called here, so pressing back returns the current choice just as the submit
     * button does.
     */
    override fun onBackPressed() {
        finishWithSelectedCoupon()
    }

    private fun finishWithSelectedCoupon() {
        val intent = Intent()
        // If nothing is selected (-1) or the list is empty, the intent has no extras but is still
        // sent with RESULT_OK, so the caller sees no coupon.
        if (selectedPosition > -1 && selectedPosition < coupons.size) {
            intent.putExtra("couponRefId", coupons[selectedPosition].refId)
            intent.putExtra("faceValue", coupons[selectedPosition].faceValue)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Every row is inflated again on each call, and the container is emptied first so rows are not
     * added twice.
     */
    private fun renderCouponList() {
        findViewById<LinearLayout>(R.id.ll_content).removeAllViews()
        val inflater = LayoutInflater.from(this)
        val layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        coupons.forEachIndexed { index, item ->
            val itemView = inflater.inflate(R.layout.item_choose_coupon_new_layout, null)
            val rlC = itemView.findViewById<RelativeLayout>(R.id.rl_content)
            val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
            val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
            val tvValue = itemView.findViewById<TextView>(R.id.tv_value)
            val aivSelected = itemView.findViewById<AppCompatImageView>(R.id.aiv_selected)
            val tvExpandTip = itemView.findViewById<TextView>(R.id.tv_expand_tip)
            val tvExpand = itemView.findViewById<TextView>(R.id.tv_expand)
            val aivExpand = itemView.findViewById<AppCompatImageView>(R.id.aiv_expand)
            val flAIV = itemView.findViewById<FrameLayout>(R.id.fl_aiv)
            // The row index is stored in each view's tag, and the click handlers read it back to
            // find their coupon.
            tvExpandTip.tag = index
            flAIV.tag = index
            // For type "04" the discount value is shown and only its last character is drawn at
            // 12dp; for the text "85", only "5" is made smaller.
            if ("04" == item.type) {
                val value = SpannableString("${item.discountValue}")
                value.setSpan(
                    AbsoluteSizeSpan(12, true),
                    value.length - 1,
                    value.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                tvValue.text = value
            } else {
                // For other types a yen sign is put before the face value and only that sign is
                // drawn at 12dp; for a face value of 20, the text "¥20" has a small "¥".
                val value = SpannableString("\u00a5${item.faceValue}")
                value.setSpan(
                    AbsoluteSizeSpan(12, true),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                tvValue.text = value
            }
            tvTitle.text = FontUtil.setAkrobatSemiBoldFontText(this, "${item.name}")
            tvTime.text = "${item.created} - ${item.expires}"
            tvExpand.text = item.description
            // The arrow is turned 180 degrees only while the description is showing; a freshly
            // inflated row starts at its default angle.
            tvExpand.visibility = if (item.showDesc) {
                aivExpand.rotation = 180f
                View.VISIBLE
            } else View.GONE
            // Each row is set to unchecked first, and only the row at selectedPosition is switched
            // to the checked icon.
            aivSelected.setImageResource(R.drawable.ic_wihte_uncheck)
            if (index == selectedPosition) {
                aivSelected.setImageResource(R.drawable.ic_wihte_check)
            }
            tvExpandTip.setOnClickListener {
                val index = it.tag as Int
                // The flag is stored on the bean itself, so the expanded state lasts through the
                // rebuild that follows.
                coupons[index].showDesc = !coupons[index].showDesc
                renderCouponList()
            }
            aivExpand.setOnClickListener {
                // The arrow reuses the tip's handler, so both views toggle the same description.
                tvExpandTip.performClick()
            }
            flAIV.setOnClickListener {
                val index = it.tag as Int
                // Tapping the selected row clears the choice; with selectedPosition 0, tapping row
                // 0 gives -1 and tapping row 2 gives 2.
                selectedPosition = if (selectedPosition == index) -1 else index
                renderCouponList()
            }
            findViewById<LinearLayout>(R.id.ll_content).addView(itemView, layoutParams)
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_choose_coupon_layout
    }
}
