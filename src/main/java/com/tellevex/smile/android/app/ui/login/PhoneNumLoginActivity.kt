/*
 * Drives the phone-number step of login: the typed number is shown grouped with spaces, validated,
 * sent to an SMS endpoint, and then VerifySmsCodeActivity is opened. initView wires the listeners
 * on the layout's views and then builds two span-styled texts with clickable links. The text
 * watcher and the next button follow one rule: spaces are stripped before RegexUtils.isMobileExact
 * checks the digits and before the number is sent. The server's otpCodeToken is stored in a field
 * and passed on as an intent extra, along with the phone and the caller's tab index.
 */
package com.tellevex.smile.android.app.ui.login

import android.content.Intent
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.ui.mine.ModifyPhoneActivity
import com.tellevex.smile.android.app.uitl.ClickUtil

class PhoneNumLoginActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {
    /**
     * Set only in the sendSms success callback and then put into the intent for
     * VerifySmsCodeActivity; it stays empty until a request succeeds.
     */
    private var otpCodeToken = ""

    override fun getContentViewResId(): Int {
        return R.layout.activity_phone_login_layout
    }

    override fun getTitleText(): String = ""

    override fun onDataBinding() {
    }

    override fun initView() {
        findViewById<EditText>(R.id.et_phone).requestFocus()
        findViewById<FrameLayout>(R.id.fl_finish).setOnClickListener {
            finish()
        }
        findViewById<AppCompatImageView>(R.id.aiv_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_phone).text?.clear()
        }
        // Only gaining focus updates the clear icon, which is shown when the field has text;
        // losing focus leaves the icon unchanged.
        findViewById<EditText>(R.id.et_phone).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val phoneNum = findViewById<EditText>(R.id.et_phone)
                val count = phoneNum.text.toString().length
                findViewById<AppCompatImageView>(R.id.aiv_clear).visibility =
                    if (count > 0) View.VISIBLE else View.INVISIBLE
            }
        }
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The clear icon follows the text: it is visible when the text is non-empty and
                // INVISIBLE when it is empty, so it keeps its space in the layout.
                p0!!.apply {
                    if (p0.isNotEmpty()) run { findViewById<AppCompatImageView>(R.id.aiv_clear).visibility = View.VISIBLE } else findViewById<AppCompatImageView>(
                        R.id.aiv_clear
                    ).visibility = View.INVISIBLE
                }
                // The spaces added by afterTextChanged are removed first, so RegexUtils.isMobileExact only sees the
                // digits. tv_next is enabled only while RegexUtils.isMobileExact accepts them.
                val phoneNum = findViewById<EditText>(R.id.et_phone).text.toString().replace(" ", "").trim()
                if (RegexUtils.isMobileExact(phoneNum)) {
                    findViewById<TextView>(R.id.tv_next).isEnabled = true
                } else {
                    findViewById<TextView>(R.id.tv_next).isEnabled = false
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Formats the number as 3-4-4 digit groups separated by spaces
            override fun afterTextChanged(p0: Editable?) {
                // The buffer starts as a copy of the text, so if both checks fire, the insert at
                // index 8 builds on the insert at index 3. Typing the fourth digit of "1381" gives
                // "138 1"; typing on to "138 12345" gives "138 1234 5", so a full number reads
                // "138 1234 5678".
                val buffer = StringBuffer(p0.toString())
                p0!!.apply {
                    if (p0.length >= 4 && p0.toString().toCharArray()[3] != ' ') {
                        buffer.insert(3, ' ')
                        // setText runs this watcher again with the new text. Index 3 now holds a
                        // space, so no second insert happens; the selection is then put at the end
                        // so typing continues after the inserted space.
                        findViewById<EditText>(R.id.et_phone).setText(buffer.toString())
                        findViewById<EditText>(R.id.et_phone).setSelection(
                            findViewById<EditText>(
                                R.id.et_phone
                            ).text.toString().length
                        )
                    }
                    if (p0.length >= 9 && p0.toString().toCharArray()[8] != ' ') {
                        buffer.insert(8, ' ')
                        findViewById<EditText>(R.id.et_phone).setText(buffer.toString())
                        findViewById<EditText>(R.id.et_phone).setSelection(
                            findViewById<EditText>(
                                R.id.et_phone
                            ).text.toString().length
                        )
                    }
                }
            }
        })
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // When ClickUtil.isFastDoubleClick reports a rapid repeat tap, the click is ignored,
            // so a double tap does not send a second request.
            if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
            val checked = findViewById<CheckBox>(R.id.checkbox).isChecked
            // If the agreement checkbox is not ticked, only a toast is shown and no request is
            // made.
            if (!checked) {
                ToastUtils.showLong(getString(R.string.privacy_tips))
                return@setOnClickListener
            }
            // The spaces are stripped so the request carries the bare digits, matching the value
            // RegexUtils.isMobileExact checked.
            val phoneNum = findViewById<EditText>(R.id.et_phone).text.toString().replace(" ", "").trim()
            sendSms(phoneNum)
        }
        setupChangePhoneTip()
        setupPrivacyAgreementText()
        KeyboardUtils.showSoftInput(this)
    }


    private fun sendSms(phoneNum: String) {
        val map = mapOf("phone" to phoneNum)
        // The request lambda posts the number under the "phone" key; the second lambda runs with
        // the response, and the last two lambdas are empty.
        viewModel.launchOnlyResponse({ RetrofitHelper.create().sendSms(map) }, {
            this.otpCodeToken = it.otpCodeToken
            // The tab index this screen received is passed on unchanged; it falls back to 0 when
            // the intent or the extra is missing.
            val tab = intent?.getIntExtra("currTabIndex", 0) ?: 0
            Intent(this, VerifySmsCodeActivity::class.java).apply {
                putExtra("otpCodeToken", otpCodeToken)
                putExtra("phone", phoneNum)
                putExtra("currTabIndex", tab)
            }.also {
                startActivity(it)
            }
            // Clearing the field goes through the text watcher, which hides the clear icon and
            // disables tv_next because the empty string fails RegexUtils.isMobileExact.
            findViewById<EditText>(R.id.et_phone).postDelayed({
                findViewById<EditText>(R.id.et_phone).text?.clear()
            }, 200L)
        }, {}, {})
    }

    private fun setupChangePhoneTip() {
        val statusSpanStr = SpannableString("原手机号如已变更，点击更换绑定")
        // The clickable range is the last six characters of the fifteen-character text, indices 9
        // to 15; tapping it opens ModifyPhoneActivity.
        statusSpanStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@PhoneNumLoginActivity, ModifyPhoneActivity::class.java))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@PhoneNumLoginActivity, R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }, statusSpanStr.length - 6, statusSpanStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        // The same range is colored again with colorPrimary; with SPAN_INCLUSIVE_EXCLUSIVE, text
        // inserted at its end would not take this color.
        statusSpanStr.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this, R.color.colorPrimary
                )
            ), statusSpanStr.length - 6, statusSpanStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod routes taps to ClickableSpan, and the transparent highlight set below
        // keeps a tapped link from getting a colored background.
        findViewById<TextView>(R.id.tv_tip1).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_tip1).text = statusSpanStr
        findViewById<TextView>(R.id.tv_tip1).setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent))
    }

    private fun setupPrivacyAgreementText() {
        // The offsets below are fixed numbers, so they match the links only while
        // R.string.login_privacy keeps its current wording; setSpan throws
        // IndexOutOfBoundsException if the string is shorter than 34 characters.
        val privacySpan = SpannableString(getString(R.string.login_privacy))
        // Characters 7 to 24 open the user agreement page through JumpManager.jumpInsideH5.
        privacySpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                JumpManager.jumpInsideH5(getString(R.string.user_agreement_url), 1, false, false)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(
                    this@PhoneNumLoginActivity, R.color.colorPrimary
                )
                ds.isUnderlineText = false
            }
        }, 7, 24, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        // The single characters at offsets 24 and 33 sit between links and get their own
        // non-clickable colors.
        privacySpan.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this, R.color.color_A0AFC3
                )
            ), 24, 25, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Characters 25 to 33 open the privacy agreement page.
        privacySpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                JumpManager.jumpInsideH5(getString(R.string.privacy_agreement_url), 1, false, false)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(
                    this@PhoneNumLoginActivity, R.color.colorPrimary
                )
                ds.isUnderlineText = false
            }
        }, 25, 33, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        privacySpan.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this, R.color.color_9E9E9E
                )
            ), 33, 34, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // The last 11 characters open the face agreement page; this range is measured from the
        // end, so it stays at the tail whatever the string's length.
        privacySpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                JumpManager.jumpInsideH5(getString(R.string.face_agreement_url), 1, false, false)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(
                    this@PhoneNumLoginActivity, R.color.colorPrimary
                )
                ds.isUnderlineText = false
            }
        }, privacySpan.length - 11, privacySpan.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        // As in setupChangePhoneTip, the movement method makes the three links respond to taps.
        findViewById<TextView>(R.id.tv_privacy).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_privacy).text = privacySpan
        findViewById<TextView>(R.id.tv_privacy).setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent))
    }
}
