/*
 * Shows the bank cards returned by the server for a mode read from the launching intent, lets the
 * user pick one, and then acts on that card according to the mode. onDataBinding sets type, then
 * initView wires the clicks, adjusts the layout for the mode and starts the card-list and
 * user-info requests. loadBankList fills bankList and calls renderBankList, which rebuilds every
 * row and copies the selected card into refId and currentBank. The submit button reads those
 * fields. Adding a card opens a bind screen for a result, and a RESULT_OK answer reloads the list.
 */
package com.tellevex.smile.android.app.ui.task

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ViewDataBinding

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.TaskSupportBankBean
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.identity.BindBankActivity
import com.tellevex.smile.android.app.ui.identity.NewBindBankActivity
import com.tellevex.smile.android.app.ui.result.ResultReplaceBankActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.ResUtils
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setImageUrl

import kotlinx.android.synthetic.main.activity_bank_manager_support_layout.*

class SupportTaskBankListActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {
    // Position in bankList of the selected card. It starts at the first entry and changes only
    // when a row's check view is tapped; it is not reset when the list reloads.
    private var currentIndex = 0
    // Mode string: "all", "certWage" or "certWageUpload". It is sent to the bank-list query,
    // chooses the submit action and adjusts the layout; any other value leaves both unchanged.
    private var type: String = "all"
    private var bankList: ArrayList<TaskSupportBankBean> = ArrayList()
    // Reference of the selected card, set only by renderBankList. It stays empty until a non-empty
    // list is rendered, so submit is ignored until then.
    private var refId: String = ""
    // Stays true until queryUserinfo answers, so an add tap before that opens BindBankActivity.
    private var hasPerson = true
    // Label made of the bank name and card digits, passed to the result screen after a
    // replacement.
    private var currentBank: String = ""

    override fun onDataBinding() {
        // A missing or empty extra falls back to "all".
        type = (intent?.getStringExtra(KEY_EXTRA_TYPE)?.takeIf { it.isNotEmpty() } ?: "all")
    }

    override fun initView() {
        btn_submit.setOnClickListener {
            // An empty refId means no card has been rendered yet, so nothing is submitted.
            if (!ClickUtil.isFastDoubleClick() && !TextUtils.isEmpty(refId)) {
                when (type) {
                    "all" -> {
                        replaceBankCard()
                    }
                    "certWage" -> {
                        val intent = Intent(this, UploadSalaryDetailsActivity::class.java)
                        intent.putExtra("flow", "cert_wage_flow")
                        intent.putExtra("bankCardRefId", refId)
                        startActivity(intent)
                        // Finishing here removes this list from the back stack once the next
                        // screen is started.
                        finish()
                    }
                    "certWageUpload" -> {
                        val intent = Intent(this, BankIncomeDetailCaptureActivity::class.java)
                        intent.putExtra("bankCardRefId", refId)
                        startActivity(intent)
                        finish()
                    }
                }
            }
        }

        ll_add_support.setOnClickListener {
            if (!ClickUtil.isFastDoubleClick()) {
                // The user-info flag picks the bind screen; both are started with the same request
                // code so onActivityResult reloads after either one.
                if (hasPerson) {
                    startActivityForResult(Intent(this,
                            BindBankActivity::class.java),
                            REQUESTCODE_ADD_BANK)
                } else {
                    val intent = Intent(this, NewBindBankActivity::class.java)
                    intent.putExtra("source", 2)
                    startActivityForResult(intent, REQUESTCODE_ADD_BANK)
                }
            }
        }

        when (type) {
            "all" -> {
                tv_support_top_tips.visibility = View.GONE
                tv_bank_desc.visibility = View.GONE
                tv_support_tips.visibility = View.GONE
                btn_submit.text = "确认更换"
                (ll_content.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtil.dipToPx(this, 0f)
            }
            "certWage" -> {
            }
            "certWageUpload" -> {
                tv_support_top_tips?.text = "收入流水截图上传暂时只支持部分银行"
            }
        }
        // The two requests run independently, and their answers can arrive in either order.
        loadBankList()
        queryUserinfo()
    }

    private fun renderBankList() {
        // The whole list is rebuilt on every selection change, and each row's views and listeners
        // are created again.
        ll_content.removeAllViews()
        val mInflater = LayoutInflater.from(this)
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // One params object with a 20dp top margin is shared by every row.
        params.topMargin = DensityUtil.dipToPx(this, 20F)
        for (index in 0 until bankList.size) {
            val tmpBean = bankList[index]
            val view = mInflater.inflate(R.layout.item_bank_layout, null)
            val ico = view.findViewById<AppCompatImageView>(R.id.iv_tag_logo)
            val bankName = view.findViewById<TextView>(R.id.tv_bank_name)
            val cardNum = view.findViewById<TextView>(R.id.tv_card_type)
            val tvUserName = view.findViewById<TextView>(R.id.tv_user_name)
            val tvCheck = view.findViewById<TextView>(R.id.tv_check)
            val bankLogo = view.findViewById<AppCompatImageView>(R.id.iv_back)

            bankLogo.setImageResource(ResUtils.getLogoResIdByBankCode(tmpBean.bankCode))
            ico.setImageUrl(tmpBean.bankPic)
            bankName.text = tmpBean.bankName
            cardNum.text = tmpBean.getSubNumber().toString()
            tvUserName.text = tmpBean.phone.toString()
            tvCheck.setText("")
            view.setBackgroundResource(ResUtils.getBackgroundResIdByBankCode(tmpBean.bankCode))

            // The selected row gets the checked icon and is disabled, so tapping it again does not
            // re-render.
            if (index == currentIndex) {
                tvCheck.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_wihte_check, 0)
                tvCheck.isEnabled = false
                refId = tmpBean.bankCardRefId
                // If getSubNumber returned "**** 1234", removing the stars and trimming gives
                // "1234", so the label reads "<bankName> 1234". On any exception the raw
                // sub-number is used instead.
                currentBank = try {
                    tmpBean.bankName + " " + tmpBean.getSubNumber().replace("*", "").trim()
                } catch (e: Exception) {
                    tmpBean.bankName + " " + tmpBean.getSubNumber()
                }
            } else {
                tvCheck.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_wihte_uncheck, 0)
                tvCheck.isEnabled = true
            }

            // The row index is kept in the tag, and the click listener reads it back to set the
            // new selection.
            tvCheck.tag = index
            tvCheck.setOnClickListener {
                val currentIndex = it.tag as Int
                this.currentIndex = currentIndex
                renderBankList()
            }
            ll_content.addView(view, params)
        }
    }

    private fun loadBankList() {
        viewModel.launchOnlyResp(block = {
            RetrofitHelper.create().queryBankListNew(type)
        }, success = {
            val title: String? = it.title
            if (title != null) {
                tv_support_tips?.text = title
            }

            if (!CollectionUtils.isEmpty(it.list)) {
                // The old entries are cleared first, so a reload after adding a card does not
                // duplicate rows.
                bankList.clear()
                bankList.addAll(it.list!!)
                renderBankList()
                tv_no_support.visibility = View.GONE
                ll_add_support?.let { layout ->
                    (layout.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtil.dipToPx(this, 0f)
                }

                // Submit is enabled only when at least one card is listed.
                btn_submit.isEnabled = true
            } else {
                tv_no_support.visibility = View.VISIBLE
                ll_add_support?.let { layout ->
                    (layout.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtil.dipToPx(this, 32f)
                }
                btn_submit.isEnabled = false
            }
        })
    }

    private fun queryUserinfo() {
        // third argument: error callback, left empty
        viewModel.launchOnlyResp({
            RetrofitHelper.create().queryUserInfo()
        }, {
            hasPerson = it.hasPerson
        }, {
        })
    }


    private fun replaceBankCard() {
        // third and fourth arguments: empty error and completion callbacks
        viewModel.launchOnlyResp({
            RetrofitHelper.create().replaceBankCard(refId)
        }, {
            // Null fields from the response are passed on as empty strings.
            val repayTime = it.repayTime ?: ""
            val amount = it.amount ?: ""
            val intent = Intent(this, ResultReplaceBankActivity::class.java)
            intent.putExtra("repayTime", repayTime)
            intent.putExtra("amount", amount)
            // The label comes from the row that was selected at the last render.
            intent.putExtra("bankName", currentBank)
            startActivity(intent)
        }, {
        }, {
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads only when the bind screen reports success for this request code.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_ADD_BANK) {
            loadBankList()
        }
    }

    override fun getTitleText(): String {
        return "请选择银行卡"
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_bank_manager_support_layout
    }

    companion object {
        const val KEY_EXTRA_TYPE = "TYPE"
        const val REQUESTCODE_ADD_BANK = 601
    }
}
