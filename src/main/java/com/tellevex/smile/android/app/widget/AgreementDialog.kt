/*
 * Shows a consent dialog that cannot be cancelled and is 80% of the screen width. Its body text
 * links three agreement pages, and its two buttons report the user's choice through a
 * DualActionCallback. The init block inflates the layout, sizes the window and wires the buttons,
 * then calls initAgreementText, which depends on the inflated views already existing. Each link
 * opens WebActivity with a "url" extra made of BaseUrlManager.h5Url followed by a string-resource
 * path.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.DualActionCallback
import com.tellevex.smile.android.app.manager.BaseUrlManager
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.uitl.DensityUtil

class AgreementDialog constructor(context: Context, onClickListener: DualActionCallback) : Dialog(context) {
    private var mode = 1

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_splash_layout)
        val window = this.window
        window?.let {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = window.attributes
            // The width is 80% of the screen width, truncated to an Int: a 1080 px screen gives
            // 864 px. The transparent drawable replaces the default dialog window background.
            layoutParams.width = (DensityUtil.getScreenWidth(context) * 0.8).toInt()
            window.attributes = layoutParams
        }
        // The back key and outside touches are both disabled, so inside this class the dialog
        // closes only through one of its two buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The negative button reports onSecond and the positive button reports onFirst. Each
        // dismisses first, so the callback runs with the dialog already closed.
        findViewById<Button>(R.id.tv_neg).setOnClickListener {
            dismiss()
            onClickListener.onSecond()
        }
        findViewById<TextView>(R.id.tv_pos).setOnClickListener {
            dismiss()
            onClickListener.onFirst()
        }
        initAgreementText()
    }

    /**
     * Builds the body as content1, then the linked agreement titles, then content2 in gray, and
     * makes the links tappable.
     */
    private fun initAgreementText() {
        val tvContent = findViewById<TextView>(R.id.tv_content)
        tvContent.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = context.getString(R.string.splash_dialog_title)
        val builder = SpannableStringBuilder(context.getString(R.string.splash_dialog_content1))
        val spannableString2 = SpannableString(context.getString(R.string.splash_dialog_content2))
        // The span offsets below are hard-coded against this 38-character literal. 0–17 covers the
        // first bracketed title plus its parenthetical, 17–18 and 26–27 are the two separators
        // tinted gray, 18–26 is the second title, and length−11 gives 27–38 for the third title.
        // Any edit to the text requires recomputing these offsets.
        val spannableString3 = SpannableString("《注册服务协议》（含非学生承诺函）、《用户隐私政策》、《个人综合信息授权书》")
        spannableString3.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                context.startActivity(Intent(context, WebActivity::class.java).apply {
                    putExtra("url", BaseUrlManager.h5Url+context.getString(R.string.user_agreement_url))
                })
            }

            // Each link is drawn in colorPrimary without an underline, which overrides the default
            // link styling.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }, 0, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString3.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                context.startActivity(Intent(context, WebActivity::class.java).apply {
                    putExtra("url", BaseUrlManager.h5Url+context.getString(R.string.privacy_agreement_url))
                })
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }, 18, 26, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString3.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                context.startActivity(Intent(context, WebActivity::class.java).apply {
                    putExtra("url", BaseUrlManager.h5Url + context.getString(R.string.face_agreement_url))
                })
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }, spannableString3.length - 11, spannableString3.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString3.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_9E9E9E)), 17, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString3.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_9E9E9E)), 26, 27, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString2.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_9E9E9E)), 0, spannableString2.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // Appending Spannables keeps their spans, shifted by the length of content1.
        builder.append(spannableString3).append(spannableString2)
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links would not
        // respond.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.text = builder
        // A transparent highlight hides the tint that TextView draws behind a pressed link.
        tvContent.highlightColor = ContextCompat.getColor(context, android.R.color.transparent)
    }
}
