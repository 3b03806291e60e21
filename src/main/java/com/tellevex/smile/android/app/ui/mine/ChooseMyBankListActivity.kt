/*
 * Lets the user pick one of their bank cards and returns it as JSON in the result Intent. initView
 * reads the scenario extra, then starts two requests: user info, which sets hasPerson, and the
 * card list, which fills bankList and builds one row per card. Tapping a row toggles selectedIndex
 * and rebuilds every row. Submit and back both finish with RESULT_OK, but back clears the
 * selection first, so no bank extra is sent. When the add-card screen returns RESULT_OK, the list
 * is reloaded.
 */
package com.tellevex.smile.android.app.ui.mine

import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.AllBankBean
import com.tellevex.smile.android.app.bean.QueryUserInfoRes
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.identity.BindBankActivity
import com.tellevex.smile.android.app.ui.identity.NewBindBankActivity
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.ResUtils
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setImageUrl
import kotlinx.android.synthetic.main.activity_bank_list_layout.*
import kotlinx.android.synthetic.main.item_bank_layout.view.*

class ChooseMyBankListActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    // Starts at 0, so the first card shows as checked once the list renders; -1 means no
    // selection.
    private var selectedIndex: Int = 0
    private var bankList: ArrayList<AllBankBean> = ArrayList()
    private var businessScenario = ""
    // Stays true until the user info reply arrives, so tapping add before then opens
    // BindBankActivity.
    private var hasPerson: Boolean = true
    override fun onDataBinding() {

    }

    override fun initView() {
        val value = intent.getStringExtra(KEY_EXTRA_BUSINESS_SCENARIO)
        // A missing or empty extra becomes "", which is still passed to queryAllBankCards.
        businessScenario = if (value.isNullOrEmpty()) "" else value
        btn_submit.setOnClickListener { finishWithSelectedBank() }
        ll_add_support.setOnClickListener {
            // The fast double click guard keeps a quick second tap from launching the add screen
            // twice.
            if (!ClickUtil.isFastDoubleClick()) {
                if (hasPerson) {
                    startActivityForResult(Intent(this, BindBankActivity::class.java), REQUESTCODE_ADD_BANK)
                } else {
                    val intent = Intent(this, NewBindBankActivity::class.java)
                    intent.putExtra("source", 2)
                    startActivityForResult(intent, REQUESTCODE_ADD_BANK)
                }
            }
        }
        //查询用户信息
        loadUserInfo()
        //初始化列表数据
        loadBankCards()
    }

    override fun onBackPressed() {
        // Back still returns RESULT_OK, but with -1 no BANK_DATA extra is added, so the caller
        // must check whether the extra is present.
        selectedIndex = -1
        finishWithSelectedBank()
    }

    private fun finishWithSelectedBank() {
        val intent = Intent()
        // The bounds check covers a stale index after a reload returns fewer cards; for example,
        // index 3 with 2 cards adds no extra.
        if (selectedIndex > -1 && selectedIndex < bankList.size) {
            intent.putExtra(KEY_EXTRA_BANK_DATA, ClickUtil.toJson(bankList[selectedIndex]))
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A reload happens only when the add screen reports success for this request code.
        if (resultCode == RESULT_OK && REQUESTCODE_ADD_BANK == requestCode) {
            //添加银行卡
            loadBankCards()
        }
    }

    private fun loadBankCards() {
        viewModel.launchOnlyResponse({
            RetrofitHelper.create().queryAllBankCards(businessScenario)
        }, {
            // An empty result leaves the previous bankList and rows untouched instead of clearing
            // them.
            if (!CollectionUtils.isEmpty(it)) {
                bankList.clear()
                bankList.addAll(it)
                renderBankList()
            }
        })
    }

    private fun loadUserInfo() {
        viewModel.launchOnlyResp<QueryUserInfoRes>({
            RetrofitHelper.create().queryUserInfo()
        }, { hasPerson = it.hasPerson }, {})
    }

    private fun renderBankList() {
        // Every render rebuilds all rows, and clearing first prevents duplicate rows.
        ll_content.removeAllViews()
        val layoutInflater = LayoutInflater.from(this)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // One LayoutParams with a 20dp top margin is shared by every added row.
        layoutParams.topMargin = DensityUtil.dipToPx(this, 20f)
        for ((index, bankBillsBean) in bankList.withIndex()) {
            val rootView = layoutInflater.inflate(R.layout.item_bank_layout, null)
            val ivIcon = rootView.iv_icon
            val bankName = rootView.tv_bank_name
            val endId = rootView.tv_bank_card_id
            val bindPhone = rootView.tv_bind_phone
            val checkBox = rootView.tv_check
            val rootHolder = rootView.iv_root_holder
            // The row's list position is stored in its tag so the click listener can read it back.
            rootView.tag = index
            rootView.setBackgroundResource(ResUtils.getBackgroundResIdByBankCode(bankBillsBean.bankCode))
            rootHolder.setImageResource(ResUtils.getLogoResIdByBankCode(bankBillsBean.bankCode))
            ivIcon.setImageUrl(bankBillsBean.bankIcon)
            bankName.text = bankBillsBean.bankName
            endId.text = bankBillsBean.getSubNumber()
            bindPhone.text = bankBillsBean.reservePhone.toString()
            // The unchecked icon is set on every row, then replaced on the selected row only.
            checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_wihte_uncheck, 0)
            if (index == selectedIndex) {
                checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_wihte_check, 0)
            }
            rootView.setOnClickListener {
                val clickedIndex = it.tag as Int
                // Tapping the selected row deselects it: with 2 selected, tapping 2 gives -1,
                // while tapping 0 gives 0.
                selectedIndex = if (selectedIndex == clickedIndex) {
                    -1
                } else {
                    clickedIndex
                }
                renderBankList()
            }
            ll_content.addView(rootView, layoutParams)
        }
    }

    override fun getContentViewResId(): Int = R.layout.activity_bank_list_layout

    override fun getTitleText(): String = "请选择银行卡"

    companion object {
        /**
         * This request code is matched in onActivityResult to trigger the reload.
         */
        const val REQUESTCODE_ADD_BANK = 601
        /**
         * Key of the JSON card extra written by finishWithSelectedBank.
         */
        const val KEY_EXTRA_BANK_DATA = "BANK_DATA"
        /**
         * Key of the scenario string read in initView.
         */
        const val KEY_EXTRA_BUSINESS_SCENARIO = "SCENARIO"
    }
}
