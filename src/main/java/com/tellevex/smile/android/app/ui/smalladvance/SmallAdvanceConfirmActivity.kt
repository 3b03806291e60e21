/*
 * Drives the small-advance order confirmation screen, from loading the offer to creating the loan.
 * It loads the offer into `loanRes`, takes a bank card into `selectedBank`, and lets the user open
 * the contact and agreement pages. Submitting runs checks, then either reuses a recent SMS dialog
 * or calls bind-prepare. Bind-prepare fills `needAuthentication`, `confirmCardRefId` and
 * `confirmKey`. Those must be set before `confirmBySmsCode` runs, because the confirm call sends
 * them back. Every path ends in `submitLoan`, which creates the loan, opens the result screen and
 * finishes this activity.
 */
package com.tellevex.smile.android.app.ui.smalladvance

import android.app.Activity
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.AllBankBean
import com.tellevex.smile.android.app.bean.CardBindAuthReq
import com.tellevex.smile.android.app.bean.CouponConfigBean
import com.tellevex.smile.android.app.bean.NewApplyLoanRes
import com.tellevex.smile.android.app.bean.NewCreateLoanRes
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.manager.BaseUrlManager
import com.tellevex.smile.android.app.ui.increase.IncreaseContactInfoActivity
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.ui.mine.ChooseMyBankListActivity
import com.tellevex.smile.android.app.ui.result.ResultPaymentCommonActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.StatusBarUtil
import com.tellevex.smile.android.app.widget.CouponOpenDescDialog
import com.tellevex.smile.android.app.widget.ItemCouponDescView
import com.tellevex.smile.android.app.widget.MemberStepView
import com.tellevex.smile.android.app.widget.NoticeDialog
import com.tellevex.smile.android.app.widget.SmsCodeInputDialog
import com.tellevex.smile.android.app.widget.VerificationCodeInputView
import com.tellevex.smile.android.app.widget.VerifyAdvanceDayDialog

/**
 * 小钱预支订单确认
 */
class SmallAdvanceConfirmActivity : BaseActivity<SmallAdvanceConfirmViewModel, ViewDataBinding>() {

    companion object {
        /**
         * Same key that `onDataBinding` reads as the literal "source".
         */
        const val KEY_EXTRA_SOURCE = "source"
    }

    override fun getContentViewResId() = R.layout.activity_small_advance_confirm_layout

    override fun getTitleText() = "小钱预支"

    /**
     * Set only from the card picker's result (request 501). Submit refuses to continue while it is
     * null or has an empty refId.
     */
    private var selectedBank: AllBankBean? = null
    /**
     * Null until `applyNewLoan` succeeds. `submitLoan` treats null as a load failure and reloads.
     */
    private var loanRes: NewApplyLoanRes? = null

    /**
     * Created on the first `showSmsDialog` call and reused afterwards, so its listeners are
     * attached only once.
     */
    private var smsDialog: SmsCodeInputDialog? = null

    /**
     * Written by the bind-prepare response. When it is false, the SMS step is skipped and the loan
     * is submitted directly.
     */
    private var needAuthentication = false

    /**
     * Kept from the last prepare response that needed authentication, and sent back with the typed
     * code. It stays empty if no such response arrived.
     */
    private var confirmKey = ""

    private var confirmCardRefId = ""

    /**
     * A value of 2 gives the white toolbar with no step view. Any other value, including the
     * default 1, shows step 3 of 3.
     */
    private var source = 1

    override fun onDataBinding() {
        source = intent.getIntExtra("source", 1)
    }

    /**
     * Both are set together, and only when the offer has a non-empty org name and description.
     * They are never cleared, so a later reload without an org keeps the old values, which are
     * then passed to the result screen.
     */
    var orgDesc: String? = null
    var orgName: String? = null

    override fun initView() {
        val llWhiteBar = findViewById<RelativeLayout>(R.id.rl_bar_white)
        if (llWhiteBar != null) {
            // The cast only works if the bar's parent is a LinearLayout. The margin pushes the bar
            // below the status bar.
            val lp = llWhiteBar.layoutParams as LinearLayout.LayoutParams
            lp.topMargin = statusBarHeight
        }
        findViewById<TextView>(R.id.tv_right_title).visibility = View.GONE
        if (source == 2) {
            findViewById<RelativeLayout>(R.id.rl_bar_white).setBackgroundColor(ContextCompat.getColor(this, R.color.color_white))
            findViewById<LinearLayout>(R.id.ll_small_advance_top).setBackgroundColor(ContextCompat.getColor(this, R.color.color_white))
            findViewById<MemberStepView>(R.id.advance_step_view).visibility = View.GONE
            findViewById<Button>(R.id.btn_back).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_back_black, 0, 0, 0)
            findViewById<TextView>(R.id.tv_page_title).setTextColor(ContextCompat.getColor(this, R.color.color_282D3C))
            findViewById<TextView>(R.id.tv_right_title).setTextColor(ContextCompat.getColor(this, R.color.color_282D3C))
            StatusBarUtil.setStatusBarDarkTheme(this, true)
        } else {
            findViewById<MemberStepView>(R.id.advance_step_view).setSteps(3, 3)
        }
        setupPrivacyText()
        // Clears any stored send time, so the first submit on a new screen always goes through
        // bind-prepare rather than straight to the dialog.
        SPUtils.getInstance().remove("sms_send_time")
        findViewById<RelativeLayout>(R.id.rl_small_advance_bank).setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            val intent = Intent(this, ChooseMyBankListActivity::class.java)
            intent.putExtra("SCENARIO", "01")
            // The result for 501 is handled in `onActivityResult`.
            startActivityForResult(intent, 501)
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The checks run in order: card, agreement checkbox, then the contact and
            // install-period checks. Only the first failing check is reported.
            if (selectedBank == null || TextUtils.isEmpty(selectedBank!!.refId)) {
                ToastUtils.showLong("请选择银行卡")
                return@setOnClickListener
            }
            if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
                ToastUtils.showLong(getString(R.string.privacy_tips))
                return@setOnClickListener
            }
            // If the offer never loaded, the offer checks are skipped. `submitLoan` later catches
            // the missing offer.
            val loan = loanRes
            if (loan != null) {
                if (loan.needCheckContact) {
                    ToastUtils.showLong("请填写联系人信息")
                    return@setOnClickListener
                }
                // The dialog's `onDone` resumes at `sendOrShowSmsCode`, so confirming the period
                // continues the same submit flow.
                if (loan.needValid && loan.installPeriodLength > 0) {
                    showInstallPeriodDialog(loan.installPeriodLength)
                    return@setOnClickListener
                }
            }
            sendOrShowSmsCode()
        }
        findViewById<FrameLayout>(R.id.fl_checkbox).setOnClickListener {
            // Forwards taps on the surrounding frame to the checkbox, which toggles it and makes
            // the tap area larger.
            findViewById<CheckBox>(R.id.checkbox).performClick()
        }

        findViewById<RelativeLayout>(R.id.rl_small_advance_contact)?.setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            val intent = Intent(this, IncreaseContactInfoActivity::class.java)
            intent.putExtra("SOURCE", 3)
            // Request 502 reloads the offer when the result is OK, which refreshes
            // `needCheckContact` after the contacts are edited.
            startActivityForResult(intent, 502)
        }

        findViewById<RelativeLayout>(R.id.rl_org)?.setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            showOrgDialog()
        }
        val prefs = SPUtils.getInstance("USER-PREF")
        // This class only reads the flag. While it is false, the popup config is requested on
        // every visit and shown if its list is not empty.
        val isPop = prefs.getBoolean("COUPON_POP", false)
        if (!isPop) {
            viewModel.loadPopConfig {
                if (!CollectionUtils.isEmpty(it.list)) {
                    val dialog = CouponOpenDescDialog(this)
                    dialog.setDescription(it.head ?: "", it.list)
                    dialog.show()
                }
            }
        }
        findViewById<RelativeLayout>(R.id.rl_speed).setOnClickListener {
            // Toggles the speed-fee panel. The arrow is at 90° when collapsed and 270° when
            // expanded.
            if (findViewById<LinearLayout>(R.id.ll_coupon_fees_speed_content).visibility == View.VISIBLE) {
                findViewById<AppCompatImageView>(R.id.aiv_arrow_speed).rotation = 90f
                findViewById<LinearLayout>(R.id.ll_coupon_fees_speed_content).visibility = View.GONE
            } else {
                findViewById<AppCompatImageView>(R.id.aiv_arrow_speed).rotation = 270f
                findViewById<LinearLayout>(R.id.ll_coupon_fees_speed_content).visibility = View.VISIBLE
            }
        }
        // The offer and the coupon config are loaded independently, so either may arrive first.
        loadApplyInfo()
        viewModel.getCouponConfigNew {
            showCouponInfo(it)
        }
    }

    /**
     * Asks the user to confirm the install period (`length` days) before the SMS step continues.
     */
    private fun showInstallPeriodDialog(length: Int) {
        val dialog = VerifyAdvanceDayDialog(this, length, object : VoidCallback {
            override fun onDone() {
                sendOrShowSmsCode()
            }
        })
        dialog.show()
    }

    /**
     * Shows `orgDesc`, or an empty message if no org was loaded. Closing the dialog does nothing
     * further.
     */
    private fun showOrgDialog() {
        val dialog = NoticeDialog(this, object : VoidCallback {
            override fun onDone() {

            }
        })
        dialog.showMessage(orgDesc ?: "")
        dialog.show()
    }

    /**
     * Called on start, after the contact page returns and when `submitLoan` finds no offer. The
     * failure lambda is empty, so on error the views and `loanRes` keep their previous state.
     */
    private fun loadApplyInfo() {
        // Fills the summary and sets the button label from `installPeriodLength`. For example, 7
        // gives "确定预支7天" and 0 gives "确定预支". The contact row is shown only when `needCheckContact`
        // is true, and the coupon row only when `expirTime` is non-empty.
        val loadApplyInfoSuccess: (NewApplyLoanRes) -> Unit = {
            loanRes = it
            findViewById<TextView>(R.id.tv_small_advance_confirm_amount).text = "${it.principal}"
            findViewById<TextView>(R.id.tv_small_advance_confirm_payday).text = "${it.payDate}"
            findViewById<TextView>(R.id.tv_small_advance_confirm_payday_m).text = "${it.repayType}"
            findViewById<TextView>(R.id.tv_small_advance_confirm_payday_fee).text = "${it.rates}"

            findViewById<RelativeLayout>(R.id.rl_small_advance_contact)?.visibility = if (it.needCheckContact) View.VISIBLE else View.GONE

            findViewById<Button>(R.id.btn_submit)?.let {bt->
                bt.text = if(it.installPeriodLength>0) "确定预支${it.installPeriodLength}天" else "确定预支"
            }
            if (!TextUtils.isEmpty(it.loanOrgName) && !TextUtils.isEmpty(it.orgDesc)) {
                orgDesc = it.orgDesc
                orgName = it.loanOrgName
                findViewById<TextView>(R.id.tv_advance_confirm_org_name).text = "${it.loanOrgName}"
                findViewById<RelativeLayout>(R.id.rl_org)?.visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.rl_org)?.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(it.expirTime)) {
                findViewById<TextView>(R.id.tv_coupon_last_time).text = "有效期至${it.expirTime}"
                findViewById<RelativeLayout>(R.id.rl_coupon_content).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.rl_coupon_content).visibility = View.GONE
            }
        }
        viewModel.applyNewLoan(loadApplyInfoSuccess, {
        })
    }

    private fun submitLoan() {
        // Dismisses the loading dialog, tells the user and starts a reload, so submit can be
        // retried once the offer arrives.
        val loan = loanRes ?: run {
            viewModel.defUI.dismissDialog.call()
            ToastUtils.showLong("预支信息加载失败，请重试")
            loadApplyInfo()
            return
        }
        val bank = selectedBank ?: return
        // On success, opens the result screen with the offer's principal and pay date, the bank
        // label as shown on screen, and the org fields. It then finishes, so Back does not return
        // here.
        val onLoanSuccess: (NewCreateLoanRes) -> Unit = {
            val intent = Intent(this, ResultPaymentCommonActivity::class.java)
            intent.putExtra("TYPE", 2)
            intent.putExtra("INCREASE", it.increaseTheAmount)
            intent.putExtra("AMOUNT", "${loan.principal}")
            intent.putExtra("MODEL", findViewById<TextView>(R.id.tv_small_advance_bank).text.toString())
            intent.putExtra("TIME", "${loan.payDate}")
            intent.putExtra("ORG_NAME", orgName ?: "")
            intent.putExtra("ORG_DESC", orgDesc ?: "")
            startActivity(intent)
            KeyboardUtils.hideSoftInput(this)
            finish()
        }
        // Sends the chosen card's refId with the loaded offer.
        viewModel.createLoan(bank.refId, loan, onLoanSuccess)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, so a cancelled picker keeps the earlier card.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                501 -> {
                    if (data != null) {
                        val bankDataStr = data.getStringExtra("BANK_DATA")
                        // The card arrives as JSON under "BANK_DATA". A missing or empty extra
                        // leaves the current selection unchanged.
                        if (!bankDataStr.isNullOrEmpty()) {
                            selectedBank = ClickUtil.fromJson(bankDataStr, AllBankBean::class.java)
                            updateBankUI()
                        }
                    }
                }
                502 -> {
                    loadApplyInfo()
                }
            }
        }
    }

    private fun updateBankUI() {
        selectedBank?.let {
            // The label is the bank name plus "储蓄卡", a space and the result of `getOnlyNumber()`.
            // For example, bankName "X" gives "X储蓄卡 " followed by that number.
            findViewById<TextView>(R.id.tv_small_advance_bank).text = "${it.bankName}储蓄卡 ${it.getOnlyNumber()}"
        }
    }

    /**
     * Styles the agreement text with fixed offsets: characters 6 to 13 open the advance agreement,
     * character 19 is greyed and the last 11 characters open the bind-card agreement. The offsets
     * depend on the string resource, and text shorter than 20 characters makes `setSpan` throw.
     */
    private fun setupPrivacyText() {
        val spannableString = SpannableString(getString(R.string.advance_agreement_privacy))
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@SmallAdvanceConfirmActivity, WebActivity::class.java)
                intent.putExtra("url", BaseUrlManager.h5Url + getString(R.string.advance_agreement_url))
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@SmallAdvanceConfirmActivity, R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }, 6, 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_A0AFC3)),
            19, 20,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@SmallAdvanceConfirmActivity, WebActivity::class.java)
                intent.putExtra("url", BaseUrlManager.h5Url + getString(R.string.bindcard_agreement_url))
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@SmallAdvanceConfirmActivity, R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }, spannableString.length - 11, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val textView = findViewById<TextView>(R.id.tv_privacy)
        // ClickableSpans respond to taps only with LinkMovementMethod. The transparent highlight
        // removes the press background.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = spannableString
        textView.highlightColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    /**
     * Uses the card refId and key saved by `bindBankCard`. On success it closes the SMS dialog and
     * calls `submitLoan`, leaving the loading dialog up until that call ends. On failure it only
     * hides the loading dialog, so the user can re-enter the code.
     */
    private fun confirmBySmsCode(
        code: String,
        onSuccess: () -> Unit
    ) {
        viewModel.defUI.showDialog.call()
        viewModel.bankcardBindConfirm(confirmCardRefId, confirmKey, code, needAuthentication, {
            if (smsDialog != null && smsDialog?.isShowing == true) {
                smsDialog?.dismiss()
            }
            submitLoan()
        }, {
            viewModel.defUI.dismissDialog.call()
        }, {
        })
    }

    /**
     * Does nothing without a card. The prepare response decides the path: if authentication is
     * needed, the key is saved and the SMS dialog opens; if not, the loan is submitted at once.
     * Inside the success lambda, `it` is the response, not the card.
     */
    private fun bindBankCard() {
        selectedBank?.let {
            viewModel.defUI.showDialog.call()
            viewModel.bankcardBindPrepare(
                CardBindAuthReq(it.number, it.bankCode, it.bankName, it.reservePhone, it.refId), {
                    needAuthentication = it.isNeedAuthentication
                    it.bankcardRefId?.let {
                        confirmCardRefId = it
                    }
                    if (needAuthentication) {
                        it.confirmKey?.let {
                            confirmKey = it
                        }
                        viewModel.defUI.dismissDialog.call()
                        showSmsDialog()
                    } else {
                        submitLoan()
                    }

                }, {
                    viewModel.defUI.dismissDialog.call()
                }, {
                })
        }
    }

    /**
     * Each call asks the dialog to send a code, even when it is already showing, and raises the
     * keyboard.
     */
    private fun showSmsDialog() {
        if (smsDialog == null) {
            smsDialog = SmsCodeInputDialog(this, object : VoidCallback {
                override fun onDone() {
                    KeyboardUtils.hideSoftInput(this@SmallAdvanceConfirmActivity)
                }
            })
            smsDialog?.setListeners(object : VerificationCodeInputView.OnCodeInputListener {
                override fun onInput() {

                }

                override fun onComplete(code: String?) {
                    code?.let {
                        // A completed code starts confirmation at once. The empty callback is not
                        // used by `confirmBySmsCode`.
                        confirmBySmsCode(it) {

                        }
                    }
                }

            }, View.OnClickListener {
                // The dialog's resend button runs bind-prepare again, which replaces `confirmKey`
                // and reopens this dialog if authentication is still required.
                bindBankCard()
            })

        }
        if (smsDialog?.isShowing == false) {
            smsDialog?.show()
        }
        smsDialog?.sendVerifyCode()
        KeyboardUtils.showSoftInput()
    }

    /**
     * If a send time stored in the last 60,000 ms exists, the existing dialog is reused without a
     * new prepare. For example, a send 30 s ago gives 30000 < 60000. A missing key reads as 0,
     * which makes the difference larger than 60,000 and goes to `bindBankCard`.
     */
    private fun sendOrShowSmsCode() {
        val lastSmsSendTime = SPUtils.getInstance().getLong("sms_send_time", 0L)
        if (System.currentTimeMillis() - lastSmsSendTime < 60 * 1000) {
            showSmsDialog()
        } else {
            bindBankCard()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a showing SMS dialog so it does not outlive the activity, and clears the send
        // time so the next screen starts fresh.
        if (smsDialog != null && smsDialog?.isShowing == true) smsDialog?.dismiss()
        SPUtils.getInstance().remove("sms_send_time")
    }

    /**
     * Ignores a null config. The member rows are rebuilt only when `memberSwitch` is non-empty;
     * otherwise the existing rows stay.
     */
    private fun showCouponInfo(bean: CouponConfigBean?) {
        bean?.let {
            // A 6 dp value converted to pixels, used as the top margin between member rows.
            val radius = DensityUtil.dipToPx(this, 6f)
            if (!CollectionUtils.isEmpty(it.memberSwitch)) {
                findViewById<LinearLayout>(R.id.ll_coupon_fees_content).removeAllViews()
                for (item in it.memberSwitch) {
                    val lpd = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val view = ItemCouponDescView(this, item)
                    lpd.topMargin = radius
                    findViewById<LinearLayout>(R.id.ll_coupon_fees_content).addView(view, lpd)
                }
            }
            findViewById<TextView>(R.id.tv_coupon_fees_count).text = "${it.amount}"
            findViewById<TextView>(R.id.tv_coupon_bottom_desc).text = "${it.msg}"

            val string = SpannableString("¥${ it.amountValue }")
            // Only the leading "¥" is set to 12 dp (the true flag means dip units). For example,
            // `amountValue` 20 shows "¥20" with a small "¥".
            string.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.tv_coupon_amount).text=string

        }
    }

}
