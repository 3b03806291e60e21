/*
 * Shows the first of three real-name verification steps, where the user confirms identity card
 * details read for a request. On start, initView lays out the screen, builds the styled title and
 * the customer-service link, and asks the server for card data by the "reqId" extra, which
 * queryInfo writes into the name, ID number and validity fields. Tapping next checks the fields in
 * order and submits them through verifyIdCard; only on success does it open
 * MemberRealFaceActivity, post "NOTIFI_FINISH" and close. A "person_verified" event received
 * meanwhile sends the user to PersonVerifiedActivity instead.
 */
package com.tellevex.smile.android.app.ui.member

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding

import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.IdCardVerifiedRes
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.ui.result.PersonVerifiedActivity
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.FormCheckUtils
import com.tellevex.smile.android.app.uitl.StatusBarUtil
import com.tellevex.smile.android.app.widget.AkrobatSemiBoldTextView
import com.tellevex.smile.android.app.widget.MemberStepView

import org.greenrobot.eventbus.EventBus

class MemberRealNameNfcContentActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {
    /**
     * Matches any run of ASCII digits; queryInfo uses it to tell an end date holding numbers from
     * one made only of text.
     */
    private val digitRegex = "[0-9]+".toRegex()

    override fun initView() {
        val statusBarTop = StatusBarUtil.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.rl_bar_white)?.let {
            // The cast assumes the bar's parent is a LinearLayout; pushing the bar down by the
            // status bar height keeps it from sitting under the system bar.
            val layoutParams = it.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = statusBarTop
        }
        val tvRight = findViewById<TextView>(R.id.tv_right_title)
        tvRight.visibility = View.GONE
        val memberStepView = findViewById<MemberStepView>(R.id.member_step_view)
        memberStepView.setSteps(1, 3)
        // The card image fills the screen width less 32dp and keeps a fixed aspect ratio, so a
        // width of 984 px gives a height of (984 * 0.524).toInt() = 515 px.
        val width = DensityUtil.getScreenWidth(this) - DensityUtil.dipToPx(this, 32f)
        val height = (width * 0.524).toInt()
        findViewById<AppCompatImageView>(R.id.aiv_nfc_content_pho)?.let {
            val layoutParams = it.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = height
        }
        val titleLabel = findViewById<TextView>(R.id.tv_member_real_name_content_label)
        val titleSpan = SpannableString("1/3 请确保本人操作")
        // Index 0 to 1 is the "1", drawn at 32dp; indices 1 to 3 cover "/3", drawn in grey.
        titleSpan.setSpan(AbsoluteSizeSpan(32, true), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        titleSpan.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_BDBDBD)), 1, 3,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        titleLabel.text = titleSpan
        setUpCustomerServiceLink()
        // A missing or empty extra both become an empty string, so queryInfo always receives a
        // non-null id.
        val reqId = intent?.getStringExtra("reqId")?.takeIf { it.isNotEmpty() } ?: ""
        queryInfo(reqId)
        findViewById<Button>(R.id.btn_content_next).setOnClickListener {
            val tvTip = findViewById<AkrobatSemiBoldTextView>(R.id.tv_real_nfc_id).text.toString()
            val tvName = findViewById<EditText>(R.id.tv_real_nfc_name).text.toString()
            val tvSdate = findViewById<TextView>(R.id.tv_real_nfc_sdate).text.toString()
            val tvEdate = findViewById<TextView>(R.id.tv_real_nfc_edate).text.toString()
            // Checks run name, then ID number, then both dates, and the first failure stops the
            // click, so at most one message appears per tap.
            if (tvName.isEmpty()) {
                ToastUtils.showShort(getString(R.string.card_name_check_tip))
                return@setOnClickListener
            }
            // The pattern accepts only 18 characters: six digits starting non-zero, a year
            // starting non-zero, month 01 to 12, a day, three digits, and a final digit or X or x.
            if (!FormCheckUtils.isRegexMatch(
                    "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$",
                    tvTip,
                    R.string.card_id
                )
            ) {
                return@setOnClickListener
            }
            if (tvSdate.isEmpty() || tvEdate.isEmpty()) {
                ToastUtils.showShort(getString(R.string.card_expiry_check_tip))
                return@setOnClickListener
            }
            // The request is built from the text exactly as shown on screen, so the dates carry
            // the dots that queryInfo put in.
            verifyIdCard(IdCardVerifiedRes(tvTip, tvName, tvSdate, tvEdate)) {
                // The face step is started before this screen finishes, and the broadcast is
                // posted between the two.
                startActivity(Intent(this, MemberRealFaceActivity::class.java))
                EventBus.getDefault().post("NOTIFI_FINISH")
                finish()
            }
        }
    }

    private fun verifyIdCard(res: IdCardVerifiedRes, onSuccess: () -> Unit) {
        viewModel.launchOnlyResponse({
            RetrofitHelper.create().submitIdentity(res)
        }, { onSuccess.invoke() })
    }

    private fun queryInfo(reqId: String) {
        // The response fills the four fields; any field left null by the server is shown as empty
        // rather than left unchanged, except the end date.
        viewModel.launchOnlyResp({
            RetrofitHelper.create().queryIdCardInfo(reqId)
        }, { it: IdCardVerifiedRes ->
            findViewById<EditText>(R.id.tv_real_nfc_name).setText(it.name)
            findViewById<AkrobatSemiBoldTextView>(R.id.tv_real_nfc_id).text =
                it.idNo?.toUpperCase() ?: ""
            findViewById<TextView>(R.id.tv_real_nfc_sdate).text =
                it.startDate?.replace("-", ".") ?: ""
            // Only an end date containing digits gets its separators replaced
            it.endDate?.let {
                // A purely textual end date is shown unchanged, and a null one leaves the field's
                // previous text.
                findViewById<TextView>(R.id.tv_real_nfc_edate).text =
                    if (digitRegex.containsMatchIn(it)) it.replace("-", ".") else it
            }
        }, {}, {}, true)
    }

    override fun handleEvent(msg: MessageEvent) {
        // Only this event name is acted on; all others are ignored.
        if ("person_verified" == msg.event) {
            startActivity(Intent(this, PersonVerifiedActivity::class.java))
            finish()
        }
    }

    override fun onDataBinding() {
    }

    private fun setUpCustomerServiceLink() {
        val problemStr = "身份证遇到问题？ 联系客服"
        val problemSpanned = SpannableString(problemStr)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@MemberRealNameNfcContentActivity, WebActivity::class.java)
                intent.putExtra("url", getString(R.string.yun_zhi_fu_url))
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                // The link takes the primary colour and drops the default underline.
                ds.color =
                    ContextCompat.getColor(this@MemberRealNameNfcContentActivity, R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }
        // The span covers the last four characters, the "联系客服" part, so changing the text means
        // checking this length.
        problemSpanned.setSpan(
            clickableSpan,
            problemSpanned.length - 4,
            problemSpanned.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.tv_nfc_content_problem).let {
            // LinkMovementMethod is what makes taps reach the ClickableSpan; the transparent
            // highlight stops the pressed link from being tinted.
            it.movementMethod = LinkMovementMethod.getInstance()
            it.text = problemSpanned
            it.highlightColor = ContextCompat.getColor(this, android.R.color.transparent)
        }
    }

    override fun getTitleText(): String = "实名认证"

    override fun getContentViewResId(): Int = R.layout.activity_member_real_name_nfc_content_layout
}
