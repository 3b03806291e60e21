/*
 * Shows the first of three real-name verification steps, explaining how to read an ID card over
 * NFC. initView positions the top bar, sizes the card image from the screen width, builds the
 * styled label, tip and help texts with clickable spans, and wires two buttons. One button opens
 * ReadCardNfcActivity; the other button's action depends on the "source" intent extra. The eID
 * reader is initialized during initView, and the screen finishes when a NOTIFI_FINISH event
 * arrives.
 */
package com.tellevex.smile.android.app.ui.member

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.manager.ReadCardManager
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.StatusBarUtil
import com.tellevex.smile.android.app.widget.MemberStepView

class MemberRealNameNfcActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    private var eidInitialized = false
    /**
     * Read from the "source" extra in initView, defaulting to 1; value 1 opens
     * MemberRealNameActivity, value 2 goes back, and any other value makes tv_choose_real_name do
     * nothing.
     */
    private var source = 1

    override fun getContentViewResId(): Int {
        return R.layout.activity_member_real_name_nfc_layout
    }

    override fun getTitleText(): String {
        return "实名认证"
    }

    override fun onDataBinding() {}

    override fun initView() {
        source = intent.getIntExtra("source", 1)
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        // The top margin equals the status bar height so the white bar sits below the status bar;
        // the cast requires the bar's parent to be a LinearLayout.
        findViewById<RelativeLayout>(R.id.rl_bar_white)?.let {
            (it.layoutParams as LinearLayout.LayoutParams).topMargin = statusBarHeight
        }
        findViewById<TextView>(R.id.tv_right_title).visibility = View.GONE
        findViewById<MemberStepView>(R.id.member_step_view).setSteps(1, 3)

        // Image height scales with the screen width minus 32dp of margins
        val cardHeight = ((DensityUtil.getScreenWidth(this) -
                DensityUtil.dipToPx(this, 32f)) * 0.524).toInt()
        // Example: a 1080 px wide screen at density 3 gives 32dp = 96 px, so (1080 - 96) * 0.524 =
        // 515.6, which truncates to 515 px.
        findViewById<AppCompatImageView>(R.id.aiv_nfc_pho)?.let {
            (it.layoutParams as LinearLayout.LayoutParams).height = cardHeight
        }

        setUpCustomerServiceLink()
        initEidReader()

        (findViewById<TextView>(R.id.tv_member_real_name_nfc_label)).run {
            val ssb = SpannableString("1/3 请确保本人操作")
            // With dip set to true, the size of 32 is in dp. It enlarges only the "1" at index 0.
            ssb.setSpan(AbsoluteSizeSpan(32, true),
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // Indices 1 to 3 cover "/3", drawing it grey so the current step stands out.
            ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(
                    this@MemberRealNameNfcActivity,
                    R.color.color_BDBDBD)),
                    1,
                    3,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            text = ssb
        }
        (findViewById<TextView>(R.id.tv_option_tips)).run {
            // Without LinkMovementMethod the ClickableSpan below would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            val ssb = SpannableStringBuilder("参考操作：\n")
            val ssb1 = SpannableString("1.确保已打开手机NFC（如何打开手机NFC）\n")
            ssb1.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    JumpManager.jumpInsideH5("NFC/index.html", 1, false, false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(this@MemberRealNameNfcActivity,
                            R.color.colorPrimary)
                    ds.isUnderlineText = false
                }
            }, 12, ssb1.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            ssb.append(ssb1)

            val ssb2 = SpannableString("2.回到APP当前页面，点击【立即识别】\n" +
                    "3.用手机的NFC感应区（一般为背后相机位置）贴近身份证，停留后识别\n" +
                    "4.手机自动完成身份证识别")
            // Steps 2 to 4 are coloured as one block with the third text colour; only step 1 keeps
            // a link.
            ssb2.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@MemberRealNameNfcActivity,
                    R.color.colorTextColorThird)),
                    0, ssb2.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            ssb.append(ssb2)
            text = ssb
        }

        findViewById<TextView>(R.id.tv_choose_real_name).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (source) {
                    1 -> {
                        val intent = Intent(this@MemberRealNameNfcActivity,
                                MemberRealNameActivity::class.java)
                        intent.putExtra("from", true)
                        startActivity(intent)
                    }

                    2 -> {
                        // For source 2 the user returns to the previous screen instead of opening
                        // a new one.
                        onBackPressed()
                    }
                }
            }
        })
        findViewById<Button>(R.id.btn_nfc_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@MemberRealNameNfcActivity,
                        ReadCardNfcActivity::class.java))
            }
        })
    }

    private fun initEidReader() {
        // The application context is passed rather than the activity.
        ReadCardManager.initEid(applicationContext)
        eidInitialized = true
    }

    private fun setUpCustomerServiceLink() {
        val ssb = SpannableString("身份证遇到问题？ 联系客服")
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(this@MemberRealNameNfcActivity,
                        WebActivity::class.java)
                // The page to open comes from the yun_zhi_fu_url string resource and is passed to
                // WebActivity under the "url" key.
                intent.putExtra("url", getString(R.string.yun_zhi_fu_url))
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@MemberRealNameNfcActivity,
                        R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }, ssb.length - 4,
                ssb.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        (findViewById<TextView>(R.id.tv_nfc_problem)).movementMethod = LinkMovementMethod.getInstance()
        (findViewById<TextView>(R.id.tv_nfc_problem)).text = ssb
        (findViewById<TextView>(R.id.tv_nfc_problem)).highlightColor = ContextCompat.getColor(this, android.R.color.transparent)
    }


    override fun handleEvent(msg: MessageEvent) {
        // Any other event is ignored here.
        if ("NOTIFI_FINISH" == msg.event) {
            finish()
        }
    }
}
