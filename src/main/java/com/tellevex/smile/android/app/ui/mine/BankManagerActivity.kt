/*
 * Shows the user's bank cards as a stack of inflated card views and lets the user add a card, make
 * one the default, or unbind one after entering a verification code. bankCardAll loads the list
 * into the all field, and renderBankCards rebuilds the views from it, treating position 0 as the
 * default card. Tapping another card's check view opens BankOperationDialog. Its primary action
 * calls setDefaultBank, and its secondary action calls sendVerifyCode, which opens PwdInputDialog.
 * When code entry finishes, submitBankCode unbinds the card and reloads the list. hasPerson
 * chooses which bind screen the add button opens, and it is refreshed after that screen returns.
 */
package com.tellevex.smile.android.app.ui.mine

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ViewDataBinding

import com.blankj.utilcode.util.KeyboardUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.QueryBankListNewRes
import com.tellevex.smile.android.app.bean.QueryUserInfoRes
import com.tellevex.smile.android.app.bean.TaskSupportBankBean
import com.tellevex.smile.android.app.callback.TwoActionCallback
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.identity.BindBankActivity
import com.tellevex.smile.android.app.ui.identity.NewBindBankActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.ResUtils
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setImageUrl
import com.tellevex.smile.android.app.widget.BankOperationDialog
import com.tellevex.smile.android.app.widget.PwdEditText
import com.tellevex.smile.android.app.widget.PwdInputDialog

import java.util.ArrayList
import java.util.Collections

import org.greenrobot.eventbus.EventBus

class BankManagerActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    companion object {
        /**
         * Intent extra read in onDataBinding. When it is missing, the value defaults to true, so
         * the add button opens BindBankActivity.
         */
        const val KEY_EXTRA_PPERSON = "hasPerson"
        /**
         * Shared by both bind screens. onActivityResult refreshes only when this code comes back
         * with RESULT_OK.
         */
        const val REQUESTCODE_ADD_BANK = 601
    }

    /**
     * Built on the first showVerifyCodeDialog call and reused afterwards, so its listeners are
     * attached only once. It is dismissed in onDestroy if still showing.
     */
    private var sendCodeDialog: PwdInputDialog? = null
    //是否有本人银行卡
    private var hasPerson = false
    //银行卡列表
    private var all = ArrayList<TaskSupportBankBean>()
    //选中的银行卡id
    private var selectedBankRefId = ""

    override fun onDataBinding() {
        //是否有本人银行卡
        hasPerson = intent.getBooleanExtra(KEY_EXTRA_PPERSON, true)
    }

    override fun getContentViewResId(): Int = R.layout.activity_bank_manager_layout

    override fun getTitleText(): String {
        return getString(R.string.mine_tab_three)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // queryUserinfo refreshes hasPerson so the next add tap opens the matching bind screen,
        // and bankCardAll reloads the cards so the new one appears.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_ADD_BANK) {
            queryUserinfo()
            bankCardAll()
        }
    }

    override fun initView() {
        bankCardAll()
        findViewById<LinearLayout>(R.id.btn_submit).setOnClickListener {
            // Rapid repeat taps are ignored so that two bind screens are not stacked.
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (hasPerson) {//绑定本人银行卡
                startActivityForResult(Intent(this@BankManagerActivity, BindBankActivity::class.java), REQUESTCODE_ADD_BANK)
            } else {//绑定其他银行卡
                val intent = Intent(this, NewBindBankActivity::class.java)
                intent.putExtra("source", 2)
                startActivityForResult(intent, REQUESTCODE_ADD_BANK)
            }
        }
    }

    private fun renderBankCards() {
        // Clears the old views first, because this runs after every change to all; otherwise cards
        // would be added twice.
        findViewById<LinearLayout>(R.id.ll_content).removeAllViews()
        val inflater = LayoutInflater.from(this)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each card spans the width, wraps its
        // height, and gets a 20dp top margin.
        val layoutParams = LinearLayout.LayoutParams(-1, -2)
        layoutParams.topMargin = DensityUtil.dipToPx(this@BankManagerActivity, 20F)
        for (index in 0 until all.size) {
            val item = all[index]
            // Inflated with no parent, so the card's size comes from layoutParams when it is added
            // below.
            val itemView: View = inflater.inflate(R.layout.item_bank_layout, null)
            val ivBankIcon = itemView.findViewById<AppCompatImageView>(R.id.iv_bank_icon)
            val tvBankName = itemView.findViewById<TextView>(R.id.tv_bank_name)
            val tvBankCardNo = itemView.findViewById<TextView>(R.id.tv_bank_card_no)
            val tvPhone = itemView.findViewById<TextView>(R.id.tv_phone)
            val tvCheck = itemView.findViewById<TextView>(R.id.tv_check)
            val ivBg = itemView.findViewById<AppCompatImageView>(R.id.iv_bg)
            itemView.setBackgroundResource(ResUtils.getBackgroundResIdByBankCode(item.bankCode))
            ivBg.setImageResource(ResUtils.getLogoResIdByBankCode(item.bankCode))
            ivBankIcon.setImageUrl(item.bankPic)
            tvBankName.text = item.bankName
            tvBankCardNo.text = item.getSubNumber()
            tvPhone.text = "${item.phone}"
            // The first entry is shown as the default card and its check view is disabled, so only
            // the other cards can open the operation dialog.
            if (index == 0) {
                tvCheck.setText(getString(R.string.bind_card_num))
                tvCheck.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_wihte_check, 0)
                tvCheck.setEnabled(false)
            } else {
                tvCheck.setText(getString(R.string.other_bank))
                tvCheck.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_wihte_uncheck, 0)
                tvCheck.setEnabled(true)
            }
            // The position is kept as a tag and read back in the listener to find the tapped card
            // in all.
            tvCheck.setTag(index)
            tvCheck.setOnClickListener {
                val pos: Int = it.getTag() as Int
                // Stored in a field because the code dialog's resend click and submitBankCode read
                // it later.
                selectedBankRefId = all[pos].bankCardRefId
                BankOperationDialog(this@BankManagerActivity, object : TwoActionCallback {
                    override fun onPrimary() {
                        setDefaultBank(selectedBankRefId, pos)
                    }

                    override fun onSecondary() {
                        sendVerifyCode(selectedBankRefId)
                    }
                }).show()
            }
            findViewById<LinearLayout>(R.id.ll_content).addView(itemView, layoutParams)
        }
    }

    //获得银行卡列表
    private fun bankCardAll() {
        // The error handler is empty, so on failure the previous views stay as they are.
        viewModel.launchOnlyResp({
            RetrofitHelper.create().queryBankListNew("all")
        }, { res: QueryBankListNewRes ->
            if (!CollectionUtils.isEmpty(res.list)) {
                all.clear()
                all.addAll(res.list!!)
                renderBankCards()
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_no_support).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
                findViewById<TextView>(R.id.tv_no_support).visibility = View.VISIBLE
            }
        }, {})
    }

    //设为默认卡
    private fun setDefaultBank(refId: String, pos: Int) {
        viewModel.launchOnlyResponse(
            { RetrofitHelper.create().setDefaultBankCard(refId) },
            {
                // Swaps rather than moves. With [A, B, C] and pos 2, the list becomes [C, B, A],
                // and the old default takes the tapped card's slot.
                Collections.swap(all, pos, 0)
                renderBankCards()
            }
        )
    }

    //发送验证码
    private fun sendVerifyCode(refId: String) {
        // The code dialog opens only after checkBank succeeds. The dialog's resend click also
        // calls this method.
        viewModel.launchOnlySuccess(
            { RetrofitHelper.create().checkBank(refId) },
            { showVerifyCodeDialog() }
        )
    }

    //提交验证码
    private fun submitBankCode(code: String) {
        // The card id comes from selectedBankRefId, set when the card's check view was tapped, not
        // from the dialog.
        val params = mapOf("bankRefId" to selectedBankRefId, "code" to code)
        viewModel.launchOnlySuccess(
            { RetrofitHelper.create().unbindLoan(params) },
            {
                // Broadcasts a plain string event so that subscribers elsewhere can refresh, then
                // closes the dialog and reloads the list.
                EventBus.getDefault().post("event_mine_refresh")
                sendCodeDialog?.let { dialog ->
                    if (dialog.isShowing)
                        dialog.dismiss()
                }
                bankCardAll()
            }
        )
    }

    //显示验证码输入框
    private fun showVerifyCodeDialog() {
        // The dialog is created once. On later calls only the show, countdown and keyboard steps
        // run.
        if (sendCodeDialog == null) {
            sendCodeDialog = PwdInputDialog(this@BankManagerActivity, object : VoidCallback {
                override fun onDone() {
                    KeyboardUtils.hideSoftInput(this@BankManagerActivity)
                }
            })
            sendCodeDialog?.setListeners(
                object : PwdEditText.OnInputFinishListener {
                    override fun onInputFinish(password: String) {
                        submitBankCode(password)
                    }
                }, View.OnClickListener { sendVerifyCode(selectedBankRefId) })
        }
        // A resend can call this while the dialog is already open, so it is shown only if hidden,
        // while the countdown restarts on every call.
        if (!sendCodeDialog!!.isShowing)
            sendCodeDialog!!.show()
        sendCodeDialog!!.startCountDown()
        KeyboardUtils.showSoftInput()
    }

    override fun onDestroy() {
        // A dialog still showing is dismissed before the activity is torn down, so its window is
        // not left attached to a destroyed activity.
        sendCodeDialog?.let {
            if (it.isShowing)
                it.dismiss()
        }
        super.onDestroy()
    }

    private fun queryUserinfo() {
        // Runs without the loading dialog. The error handler is empty, so a failed request leaves
        // hasPerson unchanged.
        viewModel.launchOnlyResp({ RetrofitHelper.create().queryUserInfo() },
                { res: QueryUserInfoRes ->
                    hasPerson = res.hasPerson
                },
                { },
                isShowDialog = false
        )
    }
}
