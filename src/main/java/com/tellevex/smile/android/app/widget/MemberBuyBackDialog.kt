/*
 * Shows a non-cancelable purchase retention dialog, 80% of the reported screen width, with a top
 * image, a confirm button and a cancel text wired to a DualActionCallback. Callers fill it through
 * showBuyPrompt, which loads the image via showTopImage and then sets the button texts. It sets
 * them either for the purchase prompt or for an acknowledge-only mode. Confirm dismisses and calls
 * onFirst, while cancel is handed to CancelClickListener, which calls onSecond without dismissing.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.DualActionCallback
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultImageUrl

/**
 * 挽留购买季度服务弹框
 */
class MemberBuyBackDialog(context: Context, callback: DualActionCallback) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_member_buy_back_layout)
        val screenWidth = DensityUtil.getScreenWidth(context)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val param = it.attributes
            param.width = (screenWidth * 0.80).toInt()
            it.attributes = param
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.tv_confirm_buy).setOnClickListener {
            dismiss()
            callback.onFirst()
        }
        findViewById<TextView>(R.id.tv_cancel_buy).setOnClickListener(CancelClickListener(callback))
    }

    /**
     * Loads imgUrl into aiv_top. When the URL is null or empty, or when any step below throws, it
     * shows a bundled drawable chosen by renewed instead.
     */
    fun showTopImage(imgUrl: String?, renewed: Boolean = true) {
        val screenWidth = DensityUtil.getScreenWidth(context)
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                var finalUrl = imgUrl ?: throw NullPointerException()
                var position = finalUrl.indexOf("?")
                // Only a question mark past index 0 triggers resizing and stripping; one at index
                // 0 leaves the URL unchanged.
                if (position > 0) {
                    // 自定义的问号后面宽高显示
                    val wNum = Uri.parse(finalUrl).getQueryParameter("weight")?.toDouble() ?: 1.32
                    // Only the part before the question mark is loaded, so the weight parameter
                    // never reaches the image request.
                    finalUrl = finalUrl.substring(0, position)
                    // The height is the dialog width times weight. A 1080 px screen with weight
                    // 1.5 gives 864 × 1.5 = 1296 px. The cast throws if aiv_top does not sit in a
                    // LinearLayout.
                    findViewById<AppCompatImageView>(R.id.aiv_top)?.let {
                        (it.layoutParams as LinearLayout.LayoutParams).height = (screenWidth * 0.8 * wNum).toInt()
                    }
                }
                findViewById<AppCompatImageView>(R.id.aiv_top)?.run { setDefaultImageUrl(finalUrl) }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure above, including a bad weight or the cast, replaces the remote image
                // with the fallback drawable.
                findViewById<AppCompatImageView>(R.id.aiv_top)?.run { setImageResource(if (renewed) R.drawable.bg_member_ins_back_dialog else R.drawable.bg_member_buy_can_dialog) }
            }
        } else {
            findViewById<AppCompatImageView>(R.id.aiv_top)?.run { setImageResource(if (renewed) R.drawable.bg_member_ins_back_dialog else R.drawable.bg_member_buy_can_dialog) }
        }
    }

    /**
     * Passes showPrompt as the renewed flag, so the fallback top image follows whether the prompt
     * is shown.
     */
    fun showBuyPrompt(notMembre: Boolean, seasonAmount: String, imgUrl: String?, showPrompt: Boolean = true) {
        showTopImage(imgUrl, showPrompt)
        if (!showPrompt) {
            // 屏蔽购买提示 展示 “我知道了” 按钮
            findViewById<TextView>(R.id.tv_cancel_buy).run { visibility = View.GONE }
            findViewById<Button>(R.id.tv_confirm_buy).run { text = "我知道了" }
        } else {
            // notMembre true selects the renewal wording. For example, seasonAmount "68" renders
            // as 续费仅 ¥68/季.
            findViewById<Button>(R.id.tv_confirm_buy)?.run { text = "${if (notMembre) "续费仅 ¥" else "开通仅 ¥"}$seasonAmount/季" }
            findViewById<TextView>(R.id.tv_cancel_buy)?.run { text = "以后再说" }
        }
    }

}
