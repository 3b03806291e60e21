/*
 * Drives the small-advance home page: it shows the amount that can be advanced or the current
 * repayment state, and routes each button to the next screen or dialog. Each onResume reloads the
 * index response from the view model and stores it in indexRes along with the derived cycle count
 * and next-day string. It then rebuilds the status area, the submit and cancel buttons and the
 * step bar from that response. Every click handler reads the same stored indexRes and switches on
 * advanceIndexButtonVO.action, so nothing happens on submit until the first load has returned.
 * applyLoan handles the loan request's response code and walks its actionList to open the first
 * required screen.
 */
package com.tellevex.smile.android.app.ui.smalladvance

import android.content.Intent
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.CalculateRefund
import com.tellevex.smile.android.app.bean.InitAdvanceIndexRes
import com.tellevex.smile.android.app.bean.QueryCountRes
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.databinding.ActivitySmallAdvanceLayoutBinding
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.ui.advance.RepayFeeActivity
import com.tellevex.smile.android.app.ui.bill.BillActivity
import com.tellevex.smile.android.app.ui.increase.IncreaseBasicInfoActivity
import com.tellevex.smile.android.app.ui.increase.IncrementApplyActivity
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.ui.member.MemberRealFaceActivity
import com.tellevex.smile.android.app.ui.member.MemberRealNameActivity
import com.tellevex.smile.android.app.ui.task.NewTaskCenterActivity
import com.tellevex.smile.android.app.ui.task.SupportTaskBankListActivity
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.StatusBarUtil
import com.tellevex.smile.android.app.widget.CommonDialog
import com.tellevex.smile.android.app.widget.DrawPopDialog
import com.tellevex.smile.android.app.widget.IncreaseTransferDialog
import com.tellevex.smile.android.app.widget.NoticeDialog
import kotlinx.android.synthetic.main.activity_small_advance_layout.*

class SmallAdvanceActivity :
    BaseActivity<SmallAdvanceConfirmViewModel, ActivitySmallAdvanceLayoutBinding>(),
    View.OnClickListener {

    override fun getContentViewResId(): Int = R.layout.activity_small_advance_layout

    override fun getTitleText(): String = "小钱预支"
    override fun onDataBinding() {
    }

    // Sets this activity as the binding's listener variable; the view clicks it receives are
    // handled in onClick below.
    override fun initView() {
        binding.listener = this
        val paint = tv_advance_bottom_one.paint
        // Assigning flags replaces every existing paint flag rather than adding to them, so each
        // of the three help links keeps only the underline flag.
        paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val paint1 = tv_advance_bottom_two.paint
        paint1.flags = Paint.UNDERLINE_TEXT_FLAG
        val paint2 = tv_advance_bottom_three.paint
        paint2.flags = Paint.UNDERLINE_TEXT_FLAG


        // The extra defaults to true; passing false keeps btn_cancel hidden in both button
        // updaters, whatever increaseTheAmount says.
        showButtons = intent.getBooleanExtra(SHOW_RAISE_BUTTON, true)

        StatusBarUtil.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.color_fafafa)
        )
        // The safe call skips the tint if the layout has no view with this id.
        val clTitleBarBack = findViewById<ConstraintLayout>(R.id.cl_title_bar_back)
        clTitleBarBack?.setBackgroundColor(ContextCompat.getColor(this, R.color.color_fafafa))

        // Requested once per creation, not on every resume; the isFinishing check stops the dialog
        // from being shown on an activity that is already closing.
        showWithdrawPopup()
    }

    override fun onResume() {
        super.onResume()
        refreshAdvanceIndex()
    }

    private fun showWithdrawPopup() {
        viewModel.getWithDrawPop {
            if (!isFinishing) {
                DrawPopDialog(this).show()
            }
        }
    }

    private fun refreshAdvanceIndex() {
        // This runs on every onResume, so the page is rebuilt after returning from any screen
        // started here. bindAdvanceAction must run after indexRes, loanCycleCount and nextDayStr are
        // set, because its handlers read them.
        viewModel.loadAdvanceIndex { it ->
            indexRes = it
            // A missing creditVO gives 0, and a missing nextDayStr gives an empty string, so
            // applyLoan then skips the retry dialog and opens the confirm screen directly.
            loanCycleCount = indexRes!!.creditVO?.loanNumberCurrentCycle ?: 0
            nextDayStr = indexRes!!.nextDayStr ?: ""
            bindAdvanceAction()
            updateAdvanceStepBar()
        }
    }


    // Writes borrowingLimitMax into the amount text and refreshes the buttons, but only when both
    // indexRes and its button VO exist; inside the inner let, it is the button VO, not the
    // response.
    private fun showAdvanceLimit() {
        indexRes?.let {
            it.advanceIndexButtonVO?.let {
                findViewById<TextView>(R.id.tv_advance_status).text = "${indexRes!!.borrowingLimitMax}"
                updateAdvanceButtons()
            }
        }
    }

    private fun updateAdvanceButtons() {
        indexRes?.let {
            it.advanceIndexButtonVO?.let {
                // The cancel button needs both the server flag and the intent flag; either one
                // being false hides it with GONE.
                if (indexRes!!.increaseTheAmount && showButtons) {
                    findViewById<Button>(R.id.btn_cancel).visibility = View.VISIBLE
                } else {
                    findViewById<Button>(R.id.btn_cancel).visibility = View.GONE
                }

                findViewById<Button>(R.id.btn_submit).run {
                    // For CAN_NOT_ADVANCE_LIMIT_3 the label is fixed and the button is forced
                    // enabled, ignoring it.enable, so a tap still reaches onSubmitClicked and
                    // shows the titleDesc dialog.
                    text = if (it.action == "CAN_NOT_ADVANCE_LIMIT_3") {
                        "立即预支"
                    } else {
                        "${it.title}"
                    }
                    isEnabled = if (it.action == "CAN_NOT_ADVANCE_LIMIT_3") {
                        true
                    } else {
                        it.enable
                    }
                }
            }
        }
    }


    // Repayment-state variant of updateAdvanceButtons: same cancel rule, but the submit label and
    // enabled state always come straight from the button VO.
    private fun updateRepayButtons() {
        indexRes?.let {
            it.advanceIndexButtonVO?.let {
                if (indexRes!!.increaseTheAmount && showButtons) {
                    findViewById<Button>(R.id.btn_cancel).visibility = View.VISIBLE
                } else {
                    findViewById<Button>(R.id.btn_cancel).visibility = View.GONE
                }

                findViewById<Button>(R.id.btn_submit).run {
                    text = "${it.title}"
                    isEnabled = it.enable
                }


            }
        }
    }

    // The step bar is shown only when actionList holds SALARY_DAY or PREPARE_BANKCARD, and
    // whichever of the two comes first in list order decides the state. For example,
    // ["PREPARE_BANKCARD","SALARY_DAY"] leaves all three steps unselected and uses the three-step
    // hint, while ["SALARY_DAY","PREPARE_BANKCARD"] selects the bank step.
    private fun updateAdvanceStepBar() {
        val actionList = indexRes?.actionList
        if (actionList != null && actionList.isNotEmpty()) {
            if (actionList.contains("SALARY_DAY") || actionList.contains("PREPARE_BANKCARD")
            ) {
                loop@ for (s in actionList) {
                    when (s) {
                        "SALARY_DAY" -> {
                            findViewById<LinearLayout>(R.id.ll_advance_bank_step).isSelected = true
                            findViewById<LinearLayout>(R.id.ll_advance_pay_step).isSelected = false
                            findViewById<LinearLayout>(R.id.ll_advance_step).isSelected = false
                            setStepHint("添加银行卡已完成，还差2步完成预支")
                            break@loop
                        }
                        "PREPARE_BANKCARD" -> {
                            findViewById<LinearLayout>(R.id.ll_advance_bank_step).isSelected = false
                            findViewById<LinearLayout>(R.id.ll_advance_pay_step).isSelected = false
                            findViewById<LinearLayout>(R.id.ll_advance_step).isSelected = false
                            setStepHint("仅需3步完成预支")
                            break@loop
                        }
                    }
                }
                findViewById<RelativeLayout>(R.id.rl_advance_step).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.rl_advance_step).visibility = View.GONE
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_advance_step).visibility = View.GONE
        }
    }


    // Both spans cover the single character six places from the end. In the 8-character three-step
    // hint that is index 2, the 3. In the 17-character hint it is index 11, the 2. A string
    // shorter than six characters would make setSpan throw IndexOutOfBoundsException.
    private fun setStepHint(s: String) {
        val tv = findViewById<TextView>(R.id.tv_advance_auth_right)
        val span = SpannableString(s)
        // Enlarge and tint the step count digit
        span.setSpan(
            AbsoluteSizeSpan(20, true),
            span.length - 6,
            span.length - 5,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)),
            span.length - 6,
            span.length - 5,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        tv.text = span
    }

    // Called on every reload, so it first resets the label, hides the overdue views and shows
    // submit. Without the reset, a visibility or text set for an earlier action, such as INVISIBLE
    // from BALANCE_FUNDFAILED, would stay after the state changes.
    private fun bindAdvanceAction() {
        tv_advance_status_label?.text = "当前可预支金额(元)"
        aiv_rl?.visibility = View.GONE
        tv_yq_tips?.visibility = View.GONE
        btn_submit?.visibility = View.VISIBLE
        /**预支额度*/
        indexRes?.let {
            it.advanceIndexButtonVO?.let {
                // An empty or null desc falls back to the built-in text.
                findViewById<TextView>(R.id.tv_advance_bottom_tips).text =
                    if (it.desc.isNullOrEmpty()) {
                        "免利息 下个发薪日自动归还"
                    } else {
                        it.desc
                    }
                // Limit-type actions show the amount. Repay actions replace it with actionDesc and
                // show the overdue views. BALANCE_FUNDFAILED also hides submit, with INVISIBLE so
                // it keeps its layout space, and opens the notice. An unrecognised action leaves
                // the buttons with whatever text and enabled state they had before.
                when (it.action) {
                    "CAN_ADVANCE", "BUY_COUPON" -> {
                        showAdvanceLimit()
                    }
                    "NORMAL_REPAY", "OVERDUE_REPAY" -> {
                        tv_advance_status_label?.text = "当前状态"
                        tv_advance_status.text = "${it.actionDesc}"
                        aiv_rl?.visibility = View.VISIBLE
                        tv_yq_tips?.visibility = View.VISIBLE
                        // OVERDUE_REPAY gets a fixed text, while NORMAL_REPAY repeats actionDesc.
                        tv_yq_tips?.text = if (it.action == "OVERDUE_REPAY") "已逾期" else "${it.actionDesc}"
                        updateRepayButtons()
                    }
                    "CAN_NOT_ADVANCE", "CAN_NOT_ADVANCE_LIMIT_3", "ADVANCE_FUNDFAILED",
                    "DOING_ADVANCE" -> {
                        showAdvanceLimit()
                    }
                    "BALANCE_FUNDFAILED" -> {
                        showAdvanceLimit()
                        findViewById<Button>(R.id.btn_submit).visibility = View.INVISIBLE
                        showSystemNotice()
                    }
                    else -> {
                    }
                }
            }
        }

    }

    // The dialog appears only when both systemNotice and systemNoticeButton are non-empty.
    // Confirming it computes the refund for the current loan id, then hands the result and the
    // same id to showRefundConfirm.
    private fun showSystemNotice() {
        indexRes?.let {
            if (!TextUtils.isEmpty(indexRes!!.systemNotice)) {
                if (!TextUtils.isEmpty(indexRes!!.systemNoticeButton)) {
                    NoticeDialog(this, object : VoidCallback{
                        override fun onDone() {
                            val cId = indexRes!!.creditVO!!.currentLoanRefId
                            viewModel.calculateRefund(cId) { crf ->
                                showRefundConfirm(crf, cId)
                            }
                        }
                    }).apply {
                        this.showSystemNoticeWithButton(indexRes!!.systemNotice,indexRes!!.systemNoticeButton)
                    }.show()
                }
            }
        }
    }

    // A null refund result shows nothing. Confirming calls refundAll with the loan id and then
    // backs out of the page; the dialog's other callback also leaves the page.
    private fun showRefundConfirm(it: CalculateRefund?, s: String) {
        it?.let {
            CommonDialog(this, object : VoidCallback{
                override fun onDone() {
                    viewModel.refundAll(s) { onBackPressed() }
                }
            }).apply {
                showRefundConfirm(it){
                    super.onBackPressed()
                }
            }.show()
        }
    }

    // SHOW_RAISE_BUTTON is the extra key read in initView for showButtons.
    companion object {
        const val REQUEST_CODE_BUY_COUPON = 0xC9
        const val SHOW_RAISE_BUTTON = "show"
    }

    // Null until the first loadAdvanceIndex callback, then replaced on every resume; all click
    // handlers and view updaters read it.
    var indexRes: InitAdvanceIndexRes? = null
    // Taken from creditVO.loanNumberCurrentCycle; applyLoan compares it with 2.
    private var loanCycleCount = 0
    private var showButtons = true
    private var nextDayStr = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    // Switches on the same action as bindAdvanceAction. CAN_NOT_ADVANCE and BALANCE_FUNDFAILED
    // have no branch here, so tapping submit does nothing for them, as it does when indexRes or
    // its button VO is null.
    private fun onSubmitClicked() {
        indexRes?.let {
            it.advanceIndexButtonVO?.let {
                when (it.action) {
                    "CAN_ADVANCE" -> applyLoan()
                    "CAN_NOT_ADVANCE_LIMIT_3" -> {
                        showMessageDialog(it.titleDesc)
                    }
                    "NORMAL_REPAY", "OVERDUE_REPAY" -> openRepayOrBill()
                    "ADVANCE_FUNDFAILED" -> {
                        Intent(this, SupportTaskBankListActivity::class.java).apply {
                            putExtra("TYPE", "all")
                        }.run {
                            startActivity(this)
                        }
                    }
                    "BUY_COUPON" -> {
                        observeCoupon()
                    }
                    "DOING_ADVANCE" -> {
                        ToastUtils.showLong("预支的工资正在路上")
                    }
                }
            }
        }
    }


    // Each handled response code returns from the lambda through its label, so the toast at the
    // end runs only for codes without a branch here. The "000000" branch always returns, even when
    // data is null or no action in its list matches.
    private fun applyLoan() {
        viewModel.newApplyLoanBaseResq applyNewLoanBaseResp@{
            when (it.responseCode) {
                "000000" -> {
                    // Actions are checked in list order and the first recognised one opens its
                    // screen and returns; unrecognised entries are skipped. If none match, nothing
                    // is opened.
                    it.data?.let { t ->
                        if (!CollectionUtils.isEmpty(t.actionList)) {
                            for (s in t.actionList) {
                                when (s) {
                                    "PREPARE_FACE" -> {
                                        Intent(this, MemberRealFaceActivity::class.java).apply {
                                            putExtra("source", 2)
                                        }.run {
                                            startActivity(this)
                                            return@applyNewLoanBaseResp
                                        }
                                    }
                                    "PREPARE_IDCARD_UPLOAD" -> {
                                        Intent(this, MemberRealNameActivity::class.java).apply {
                                            putExtra("source", 2)
                                        }.run {
                                            startActivity(this)
                                            return@applyNewLoanBaseResp
                                        }
                                    }
                                    "PREPARE_BANKCARD" -> {
                                        // SKIP is the inverse of whether SALARY_DAY is pending.
                                        // For example, ["PREPARE_BANKCARD"] sends SKIP=true, while
                                        // ["PREPARE_BANKCARD","SALARY_DAY"] sends SKIP=false.
                                        val skip = t.actionList.contains("SALARY_DAY")
                                        Intent(this, SmallAdvanceAddBankActivity::class.java).apply {
                                            putExtra("SKIP", !skip)
                                        }.run {
                                            startActivity(this)
                                            return@applyNewLoanBaseResp
                                        }
                                    }
                                    "SALARY_DAY" -> {
                                        startActivity(Intent(this, SmallAdvancePaydayActivity::class.java))
                                        return@applyNewLoanBaseResp
                                    }
                                }
                            }
                        } else {
                            // With no pending actions, a cycle count of exactly 2 and a known next
                            // day first show a message with nextDayStr filled in; its confirm
                            // opens the same confirm screen that is otherwise opened directly.
                            if (loanCycleCount == 2 && !TextUtils.isEmpty(nextDayStr)) {
                                showRetryDialog("您在本预支周期已使用2次预支机会，剩余1次\n如3次预支机会使用完，需在${nextDayStr}后才可发起预支")
                            } else {
                                startActivity(Intent(this, SmallAdvanceConfirmActivity::class.java)
                                    .apply { putExtra("source", 2) })
                            }
                        }
                    }
                    return@applyNewLoanBaseResp
                }
                "000017" -> {
                    // The dialog gets the stored limit as text, or an empty string when indexRes
                    // or the limit is null.
                    val s = "${indexRes?.borrowingLimitMax ?: ""}"
                    IncreaseTransferDialog(this, 2, s, object : VoidCallback {
                        override fun onDone() {
                            startActivity(Intent(this@SmallAdvanceActivity, NewTaskCenterActivity::class.java))
                        }
                    }, object : VoidCallback {
                        override fun onDone() {
                            startActivity(Intent(this@SmallAdvanceActivity, MainActivity::class.java))
                            finish()
                        }
                    }).show()
                    return@applyNewLoanBaseResp
                }
                "000031" -> {
                    showErrorDialog(it.responseMsg)
                    return@applyNewLoanBaseResp
                }
                "000018" -> {
                    startActivity(Intent(this, ResultAdvanceBlacklistActivity::class.java).apply {
                        putExtra("payDate", indexRes?.payDate ?: "")
                    })
                    return@applyNewLoanBaseResp
                }
                "000099" -> {
                    startActivity(Intent(this, ResultAdvanceRiskBlackActivity::class.java))
                    return@applyNewLoanBaseResp
                }
            }
            // Reached only for response codes without a branch above; a null responseMsg shows
            // nothing.
            it.responseMsg?.let {
                viewModel.defUI.toastEvent.postValue(it)
            }
        }
    }

    // Opening the repay screen needs both the bank card id and the loan id. If either is missing,
    // or creditVO is null, the bill list opens and this page finishes.
    private fun openRepayOrBill() {
        val creditVO = indexRes?.creditVO
        if (creditVO == null || creditVO.bankCardRefId.isNullOrEmpty()
            || creditVO.currentLoanRefId.isNullOrEmpty()
        ) {
            startActivity(Intent(this, BillActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, RepayFeeActivity::class.java).apply {
                putExtra("loanInfo", creditVO.currentLoanRefId)
                putExtra("bankcardRefId", creditVO.bankCardRefId)
                putExtra("SOURCE", 0)
                putExtra("REPAY_SOURCE",2)
            })
        }
    }

    // A count of 0 shows the exhausted notice with the date, whatever the action. Otherwise action
    // 3 shows the auditing notice, and any other action shows the remaining count; there,
    // confirming opens the basic-info screen only for action 1.
    private fun showQueryCountDialog(it: QueryCountRes, action: Int) {
        if (it.count == 0) {
            NoticeDialog(this, object : VoidCallback {
                override fun onDone() {

                }
            }).apply {
                showQuotaExhausted(it.date)
            }.show()
        } else if (action == 3) {
            NoticeDialog(this, object : VoidCallback {
                override fun onDone() {

                }
            }).apply {
                showAuditing()
            }.show()
        } else {
            NoticeDialog(this, object : VoidCallback {
                override fun onDone() {
                    if (action == 1){
                        startActivity(Intent(this@SmallAdvanceActivity, IncreaseBasicInfoActivity::class.java))
                    }
                }
            }).apply {
                showPrepayTimesLeft(it.date,it.count)
            }.show()
        }
    }

    // Matches the clicked view by identity against the synthetic view references.
    override fun onClick(v: View?) {
        when (v) {
            btn_cancel -> {
                // A null creditVO or flag counts as no overdue loan, so the increase screen opens.
                if (indexRes?.creditVO?.hasOverdueLoan == true) {
                    NoticeDialog(this, null, null).apply {
                        showCannotStartPrepay()
                    }.show()
                } else {
                    startActivity(Intent(this, IncrementApplyActivity::class.java))
                }
            }
            btn_submit ->{
                onSubmitClicked()
            }
            tv_advance_bottom_one ->{
                JumpManager.jumpInsideH5(getString(R.string.how_advance_url), 3)
            }
            tv_advance_bottom_two ->{
                JumpManager.jumpInsideH5(getString(R.string.how_repay_url), 3)
            }
            tv_advance_bottom_three ->{
                JumpManager.jumpInsideH5(getString(R.string.faq_url), 3)
            }
            aiv_rl,tv_yq_tips ->{
                openCalendarOrBill()
            }
        }
    }

    // Needs only the loan id. It appends the id to the calendar URL as a loanRefId query
    // parameter, giving "<calendar_url>?loanRefId=<id>"; without an id, the bill list opens and
    // this page finishes.
    private fun openCalendarOrBill() {
        val creditVO = indexRes?.creditVO
        if (creditVO == null || creditVO.currentLoanRefId.isNullOrEmpty()) {
            startActivity(Intent(this, BillActivity::class.java))
            finish()
        } else {
            JumpManager.jumpInsideH5(getString(R.string.calendar_url)+"?loanRefId="+creditVO.currentLoanRefId, 3)
        }
    }

    // A null message is shown as empty; confirming backs out of the page.
    private fun showErrorDialog(msg: String?) {
        NoticeDialog(this, object :VoidCallback{
            override fun onDone() {
                onBackPressed()
            }
        }).apply {
            showUpgradingWithImage(msg.orEmpty())
        }.show()
    }

    // Informational only: confirming does nothing beyond closing, as the empty callback shows.
    private fun showMessageDialog(msg: String?) {
        NoticeDialog(this, object :VoidCallback{
            override fun onDone() {

            }
        }).apply {
            showColoredMessage(msg.orEmpty())
        }.show()
    }
    // Confirming opens the confirm screen with the same source extra as the direct path in
    // applyLoan.
    private fun showRetryDialog(msg: String?) {
        NoticeDialog(this, object :VoidCallback{
            override fun onDone() {
                startActivity(Intent(this@SmallAdvanceActivity, SmallAdvanceConfirmActivity::class.java)
                    .apply { putExtra("source", 2) })
            }
        }).apply {
            showHighlightedMessage(msg.orEmpty())
        }.show()
    }

    // A true result from the risk-record query opens coupon purchase; false opens the risk result
    // page.
    private fun observeCoupon() {
        viewModel.queryRiskEventRerocd {
            if (it) {
                startActivity(Intent(this, NewBuyCouponActivity::class.java))
            } else {
                startActivity(Intent(this, ResultAdvanceRiskBlackActivity::class.java))
            }
        }
    }
}
