/*
 * Builds a fixed-width alert dialog that the back key and outside taps cannot close, all from one
 * shared layout, and lets callers restyle it into preset messages before showing it. The
 * constructor inflates the layout, sizes the window and wires the two buttons: the cancel text
 * view only dismisses, while the submit button dismisses and then runs the callback. Each show* or
 * set* method looks up the same title, label, top image, cancel and submit views by id and
 * overwrites their text, size, colour, visibility, gravity or LinearLayout margins in place.
 * Nothing is reset between calls, so each preset assumes the layout's initial state, and applying
 * two presets to one instance mixes their settings.
 */
package com.tellevex.smile.android.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.uitl.DataTools
import com.tellevex.smile.android.app.uitl.DensityUtil

/**
 * callback may be null, in which case the submit button only closes the dialog; every method below
 * works on the views of R.layout.dialog_common_new_layout, which the init block inflates once per
 * instance.
 */
class NoticeDialog(context: Context,callback: VoidCallback?,extraCallback: VoidCallback? = null): Dialog(context){

    init {
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_common_new_layout)
        window?.let { dialogWindow ->
            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attributes = dialogWindow.attributes
            // The width is 80% of the screen width, truncated to whole pixels: a 1080 px wide
            // screen gives (1080 * 0.8).toInt() = 864 px. The height keeps the value already in
            // the window attributes.
            attributes.width = (DensityUtil.getScreenWidth(context) * 0.8).toInt()
            // Assigning the attributes object back to the window is what applies the new width;
            // changing the fields of the copy alone would not update the window.
            dialogWindow.attributes = attributes
        }
        // Together with the next line, this stops the back key and taps outside the window from
        // closing the dialog, so it only closes through the two buttons wired below or through a
        // dismiss() call from code.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The cancel view closes the dialog without invoking callback. Several presets restyle
        // this same view into a second full-width button, and it keeps this listener.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // dismiss() runs before the callback, so by the time onDone() executes the dialog is
        // already closing; with a null callback the button behaves like the cancel view.
        findViewById<Button>(R.id.btn_submit).setOnClickListener { dismiss(); callback?.onDone() }
    }


    /**
     * Two-button confirmation preset: content goes into the title view at 24sp, the label is
     * removed from the layout, and both button texts are set. The visibility of the cancel view is
     * left unchanged, so it shows only if the layout or an earlier setCancelVisible call left it
     * visible.
     */
    fun showConfirm(content: String, btnTxt: String) {
        findViewById<TextView>(R.id.tv_common_title)?.text = content
        findViewById<TextView>(R.id.tv_common_title)?.textSize = 24f
        findViewById<TextView>(R.id.tv_common_label)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_submit)?.text = btnTxt
        // The margin is written into the view's existing LinearLayout.LayoutParams. The cast
        // requires the view's direct parent to be a LinearLayout, and the new value is picked up
        // on the next layout pass, for example when the dialog is shown.
        findViewById<Button>(R.id.btn_submit)?.let {
            (it.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 32f)
        }
        findViewById<TextView>(R.id.tv_cancel)?.text = "取消"
    }

    /**
     * true makes the cancel view VISIBLE; false makes it GONE, which removes it from the layout
     * entirely instead of leaving an empty gap.
     */
    fun setCancelVisible(visibility: Boolean) {
        findViewById<TextView>(R.id.tv_cancel)?.visibility =
            if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * The context parameter, not the dialog's own context, is used for the dp conversions. A null
     * title is passed through toString(), so it is displayed as the text "null".
     */
    fun showDetail(context: Context, title: String?, isSigningBtn: Boolean) {
        findViewById<TextView>(R.id.tv_common_title)?.text = title.toString()
        // With isSigningBtn set, the label and cancel views are shown and the button margins are
        // left unchanged. Otherwise both are removed and the submit button gets a 70dp top and
        // 32dp bottom margin to fill the freed space.
        if (isSigningBtn) {
            findViewById<TextView>(R.id.tv_common_label)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cancel)?.visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_submit)?.text = "立即查看"
        } else {
            findViewById<TextView>(R.id.tv_common_label)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_cancel)?.visibility = View.GONE
            findViewById<Button>(R.id.btn_submit)?.let {
                val params = it.layoutParams as LinearLayout.LayoutParams
                params.bottomMargin = DensityUtil.dipToPx(context, 32f)
                params.topMargin = DensityUtil.dipToPx(context, 70f)
            }
            findViewById<Button>(R.id.btn_submit)?.text = "我知道了"
        }
    }

    /**
     * Single-button notice for longer text: content is shown at 14sp and left-aligned in the title
     * view, both the label and the cancel view are removed, and the margins are set to 20dp above
     * the title, 20dp above the button and 25dp below it.
     */
    fun showMessage(content: String) {
        findViewById<TextView>(R.id.tv_common_title)?.text = content
        findViewById<TextView>(R.id.tv_common_title)?.textSize = 14f
        findViewById<TextView>(R.id.tv_common_title)?.gravity = Gravity.LEFT
        findViewById<TextView>(R.id.tv_common_title)?.let {
            (it.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 20f)
        }
        findViewById<TextView>(R.id.tv_common_label)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_submit)?.text = "我知道了"
        findViewById<Button>(R.id.btn_submit)?.let {
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtil.dipToPx(context, 20f)
            params.bottomMargin = DensityUtil.dipToPx(context, 25f)
        }
    }

    /**
     * Like showMessage, but DataTools.getSplitTextColor builds the title text from content using
     * the primary colour and the 666666 colour. Its margins differ slightly: 24dp above the title
     * and 32dp below the button.
     */
    fun showColoredMessage(content: String) {
        findViewById<TextView>(R.id.tv_common_title)?.text = DataTools.getSplitTextColor(
            context,
            content,
            ContextCompat.getColor(context, R.color.colorPrimary),
            ContextCompat.getColor(context, R.color.color_666666)
        )
        findViewById<TextView>(R.id.tv_common_title)?.textSize = 14f
        findViewById<TextView>(R.id.tv_common_title)?.gravity = Gravity.LEFT
        findViewById<TextView>(R.id.tv_common_title)?.let {
            (it.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 24f)
        }
        findViewById<TextView>(R.id.tv_common_label)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_submit)?.text = "我知道了"
        findViewById<Button>(R.id.btn_submit)?.let {
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtil.dipToPx(context, 20f)
            params.bottomMargin = DensityUtil.dipToPx(context, 32f)
        }
    }

    /**
     * Same layout and margins as showMessage; the only difference is the single highlighted
     * character described below.
     */
    fun showHighlightedMessage(content: String) {
        findViewById<TextView>(R.id.tv_common_title)?.let {
            val highlighted = SpannableString(content)
            if (context != null && content.length >= 20) {
                // The span colours only the character at index 19; content shorter than 20
                // characters is shown without colour.
                highlighted.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
                    19,
                    20,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            it.text = highlighted
        }
        findViewById<TextView>(R.id.tv_common_title)?.textSize = 14f
        findViewById<TextView>(R.id.tv_common_title)?.gravity = Gravity.LEFT
        findViewById<TextView>(R.id.tv_common_title)?.let {
            (it.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 20f)
        }
        findViewById<TextView>(R.id.tv_common_label)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_submit)?.text = "我知道了"
        findViewById<Button>(R.id.btn_submit)?.let {
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtil.dipToPx(context, 20f)
            params.bottomMargin = DensityUtil.dipToPx(context, 25f)
        }
    }


    /**
     * Single-button preset with caller-supplied button text. The 32dp bottom margin is applied
     * only when isLabel is true; otherwise the button keeps whatever bottom margin it already had.
     * Unlike showMessage, this preset leaves the title's gravity unchanged.
     */
    fun setContentAndButton(content: String, btnTxt: String, isLabel: Boolean) {
        findViewById<TextView>(R.id.tv_common_title)?.text = content
        findViewById<TextView>(R.id.tv_common_title)?.textSize = 14f
        findViewById<TextView>(R.id.tv_common_label)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_submit)?.let {
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtil.dipToPx(context, 32f)
            if (isLabel) {
                params.bottomMargin = DensityUtil.dipToPx(context, 32f)
            }
        }
        findViewById<Button>(R.id.btn_submit)?.text = btnTxt.toString()
    }


    /**
     * 剩余提额机会提示：按钮文字「继续提额」，取消按钮改为「我知道了」。
     */
    fun showRemainingPrepays(remaining: Int) {
        // 隐藏标题
        findViewById<TextView>(R.id.tv_common_title).visibility = View.GONE
        // 整段在 label 中显示：剩余次数、申请后将消耗
        val dataRowTwo = findViewById<TextView>(R.id.tv_common_label)
        // Here the title is hidden and the label view carries the whole two-line message in grey,
        // starting 28dp below the top of the content.
        dataRowTwo.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
        (dataRowTwo.layoutParams as LinearLayout.LayoutParams).topMargin =
            DensityUtil.dipToPx(context, 28f)
        // The span covers only index 4, the first character after the four-character prefix, which
        // is the first digit of remaining. For remaining = 3, the character "3" is coloured; for a
        // count with several digits, only its first digit is coloured.
        val remainingText = SpannableString("当前剩余${remaining}次提额机会，成功提交提额\n申请后，将消耗1次提额机会")
        if (context != null) {
            remainingText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
                4,
                5,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        dataRowTwo.text = remainingText
        // All of the button geometry below is built from multiples of 6dp. The submit button gets
        // a 30dp top margin. The cancel view becomes a full-width, 48dp-high button with 24dp side
        // margins, a 12dp top margin and a 30dp bottom margin.
        val topBottomMargin = DensityUtil.dipToPx(context, 6f)
        findViewById<Button>(R.id.btn_submit)?.text = "继续提额"
        val submitButton = findViewById<Button>(R.id.btn_submit)
        if (submitButton != null) {
            (submitButton.layoutParams as LinearLayout.LayoutParams).topMargin =
                topBottomMargin * 5
        }
        val backButton = findViewById<TextView>(R.id.tv_cancel)
        if (backButton != null) {
            (backButton.layoutParams as LinearLayout.LayoutParams).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = topBottomMargin * 8
                leftMargin = topBottomMargin * 4
                rightMargin = topBottomMargin * 4
                topMargin = topBottomMargin * 2
                bottomMargin = topBottomMargin * 5
            }
            // The background drawable, centred text, zero padding and primary-colour text turn the
            // plain cancel text view into an outlined button; clicking it still only dismisses,
            // through the listener set in init.
            backButton.setBackgroundResource(R.drawable.bg_24_shork)
            backButton.text = "我知道了"
            backButton.gravity = Gravity.CENTER
            backButton.setPadding(0, 0, 0, 0)
            backButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
    }

    /**
     * Forced-upgrade preset. With the cancel view removed and the dialog not cancelable, the
     * submit button is the only way out, so tapping it always runs callback when one is given.
     */
    fun showUpgradeRequired() {
        findViewById<TextView>(R.id.tv_common_title)?.text = "您当前版本过低，请先升级"
        findViewById<Button>(R.id.btn_submit)?.text = "立即升级"
        findViewById<TextView>(R.id.tv_common_label)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_submit)?.let {
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtil.dipToPx(context, 32f)
            params.bottomMargin = DensityUtil.dipToPx(context, 32f)
        }
    }

    /**
     * System-notice preset. It removes the top image, turns the title into a bold 20sp heading,
     * and puts the notice body into the label view, left-aligned in grey. A null
     * systemNotificationText is displayed as "null" because of toString().
     */
    fun showSystemNotice(systemNotificationText: String?) {
        val dataRowOne = findViewById<AppCompatImageView>(R.id.aiv_top)
        if (dataRowOne != null) {
            dataRowOne.visibility = View.GONE
        }
        val dataRowTwo = findViewById<TextView>(R.id.tv_common_title)
        if (dataRowTwo != null) {
            dataRowTwo.text = "系统公告"
            dataRowTwo.textSize = 20f
            dataRowTwo.typeface = Typeface.DEFAULT_BOLD
            dataRowTwo.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_212121
                )
            )
            (dataRowTwo.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 24f)
        }
        val dataRowThree = findViewById<TextView>(R.id.tv_common_label)
        if (dataRowThree != null) {
            dataRowThree.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_666666
                )
            )
            (dataRowThree.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 23f)
            dataRowThree.text = systemNotificationText.toString()
            dataRowThree.gravity = Gravity.LEFT
        }
        val dataRowFour = findViewById<TextView>(R.id.tv_cancel)
        dataRowFour?.visibility = View.GONE
        // The 32dp value serves only as the submit button's bottom margin; its top margin is 24dp,
        // matching the spacing above the title.
        val dataRowFourMargin = DensityUtil.dipToPx(context, 32f)
        val systemNoticeButton = findViewById<Button>(R.id.btn_submit)
        if (systemNoticeButton != null) {
            systemNoticeButton.text = "我知道了"
            (systemNoticeButton.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 24f)
            (systemNoticeButton.layoutParams as LinearLayout.LayoutParams).bottomMargin =
                dataRowFourMargin
        }
    }

    /**
     * Identical to showSystemNotice except that the submit button's text comes from
     * systemNotificationHintText. A null hint, like a null notice text, is displayed as "null"
     * through toString().
     */
    fun showSystemNoticeWithButton(systemNotificationText: String?, systemNotificationHintText: String?) {
        val dataRowOne = findViewById<AppCompatImageView>(R.id.aiv_top)
        dataRowOne?.visibility = View.GONE
        // 顶部图标隐藏

        val dataRowTwo = findViewById<TextView>(R.id.tv_common_title)
        if (dataRowTwo != null) {
            dataRowTwo.text = "系统公告"
            dataRowTwo.textSize = 20f
            dataRowTwo.typeface = Typeface.DEFAULT_BOLD
            dataRowTwo.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_212121
                )
            )
            (dataRowTwo.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtil.dipToPx(
                context,
                24f
            )
        }
        val dataRowThree = findViewById<TextView>(R.id.tv_common_label)
        if (dataRowThree != null) {
            dataRowThree.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_666666
                )
            )
            (dataRowThree.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 23f)
            dataRowThree.text = systemNotificationText.toString()
            dataRowThree.gravity = Gravity.LEFT
        }
        val dataRowFour = findViewById<TextView>(R.id.tv_cancel)
        dataRowFour?.visibility = View.GONE
        val dataRowFourMargin = DensityUtil.dipToPx(context, 32f)
        val systemNoticeButton = findViewById<Button>(R.id.btn_submit)
        if (systemNoticeButton != null) {
            systemNoticeButton.text = systemNotificationHintText.toString()
            (systemNoticeButton.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtil.dipToPx(context, 24f)
            (systemNoticeButton.layoutParams as LinearLayout.LayoutParams).bottomMargin =
                dataRowFourMargin
        }
    }

    /**
     * Two-button verification prompt. The top image is left as the layout has it, the label is
     * centred, and the cancel view keeps its visibility but gets an 8dp top and 20dp bottom
     * margin. The submit button's margins are not changed.
     */
    fun showPrivacyNotice() {
        val dataRowOne = findViewById<TextView>(R.id.tv_common_title)
        if (dataRowOne != null) {
            dataRowOne.text = "温馨提示"
            dataRowOne.textSize = 20f
            dataRowOne.typeface = Typeface.DEFAULT_BOLD
            dataRowOne.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_212121
                )
            )
            (dataRowOne.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 24f)
        }
        val dataRowTwo = findViewById<TextView>(R.id.tv_common_label)
        if (dataRowTwo != null) {
            dataRowTwo.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_666666
                )
            )
            (dataRowTwo.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 23f)
            dataRowTwo.text = "您正在查看个人合同，出于信息安全考虑需要验证为本人操作"
            dataRowTwo.gravity = Gravity.CENTER
        }
        val systemNoticeButton = findViewById<Button>(R.id.btn_submit)
        if (systemNoticeButton != null) {
            systemNoticeButton.text = "继续查看"
        }
        val dataRownieg = findViewById<TextView>(R.id.tv_cancel)
        if (dataRownieg != null) {
            dataRownieg.text = "取消"
            (dataRownieg.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtil.dipToPx(context, 8f)
            (dataRownieg.layoutParams as LinearLayout.LayoutParams).bottomMargin = DensityUtil.dipToPx(context, 20f)
        }
    }

    /**
     * 提额申请审核中提示
     */
    fun showAuditing() {
        // Auditing preset: a fixed 14sp message in the title view, no label and no cancel view,
        // and a 43dp gap above the single button.
        findViewById<TextView>(R.id.tv_common_title)?.text = "您的提额申请正在审核中…"
        findViewById<TextView>(R.id.tv_common_title)?.textSize = 14f
        findViewById<TextView>(R.id.tv_common_label)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_submit)?.text = "我知道了"

        findViewById<Button>(R.id.btn_submit)?.let {
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtil.dipToPx(context, 43f)
            params.bottomMargin = DensityUtil.dipToPx(context, 32f)
        }
    }

    /**
     * 提额次数已用完提示
     */
    fun showQuotaExhausted(content: String) {
        findViewById<TextView>(R.id.tv_common_title)?.let {
            // The first line is fixed text ending in a newline; it is placed into a
            // SpannableStringBuilder so the coloured second line can be appended after it, keeping
            // its span.
            val spanFirstRow = SpannableStringBuilder().append(SpannableString("您的提额次数已用完\n"))
            // The span starts after the one-character prefix and stops before the fixed
            // eight-character suffix, so it covers exactly content. For a content of 2 characters,
            // the string has 1 + 2 + 8 = 11 characters and the span is 1..3. An empty content
            // gives a zero-length span, which colours nothing.
            val spanSecondRow = SpannableString("请${content}之后再次尝试申请")
            if (context != null) {
                spanSecondRow.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
                    1,
                    spanSecondRow.length - 8,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            it.text = spanFirstRow.append(spanSecondRow)
        }
        findViewById<TextView>(R.id.tv_common_title)?.textSize = 14f
        findViewById<TextView>(R.id.tv_cancel)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_submit)?.text = "我知道了"
        findViewById<TextView>(R.id.tv_common_label)?.visibility = View.GONE


        findViewById<Button>(R.id.btn_submit)?.let {
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtil.dipToPx(context, 32f)
            params.bottomMargin = DensityUtil.dipToPx(context, 32f)
        }
    }

    /**
     * 截止日期前剩余的提额机会
     */
    fun showPrepayTimesLeft(date: String, timesAfter: Int) {
        // Shows two spans in the title view: the date and the remaining count, each in the primary
        // colour. The cancel view's visibility is not changed here. Only the submit button's top
        // margin is set.
        findViewById<TextView>(R.id.tv_common_title)?.let {
            val spanFirstRow = SpannableStringBuilder()
            // The two-character prefix and the two-character suffix (the closing character plus
            // the newline) frame the date, so the span 2..length-2 covers exactly date. For
            // example, a 5-character date gives a 9-character row and a span of 2..7.
            val dateRow = SpannableString("您在${date}前\n")
            if (context != null) {
                dateRow.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
                    2,
                    dateRow.length - 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            val withDate = spanFirstRow.append(dateRow)
            // The span starts after the two-character prefix and ends four characters before the
            // end. Because the fixed suffix is five characters, the span covers the number plus
            // the first suffix character: for timesAfter = 3, the row has 8 characters and the
            // span is 2..4.
            val timesRow = SpannableString("还有${timesAfter}次提额机会")
            if (context != null) {
                timesRow.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
                    2,
                    timesRow.length - 4,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            it.text = withDate.append(timesRow)
        }
        findViewById<TextView>(R.id.tv_common_title)?.textSize = 14f
        findViewById<Button>(R.id.btn_submit)?.text = "立即提额"
        findViewById<TextView>(R.id.tv_common_label)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_submit)?.let {
            (it.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 32f)
        }
    }


    /**
     * Bold 18sp heading in the title view with a centred, two-line explanation in the label view.
     * The cancel view is removed, and the button sits 40dp below with a 32dp bottom margin.
     */
    fun showCannotStartPrepay() {
        findViewById<TextView>(R.id.tv_common_title)?.let {
            it.text = "暂时无法发起提额"
            it.textSize = 18f
            it.typeface = Typeface.DEFAULT_BOLD
            it.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_212121
                )
            )
            (it.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 40f)
        }

        findViewById<TextView>(R.id.tv_common_label)?.gravity = Gravity.CENTER
        findViewById<TextView>(R.id.tv_common_label)?.let {
            val spanFirstRow =
                SpannableString(
                    "您当前有一笔预支状态为“已逾期”" +
                            "\n暂时无法发起提额"
                )
            if (context != null) {
                // Indices 12 to 14 are the three characters between the quotation marks in the
                // fixed first line; the span end of 15 is exclusive, so the closing quotation mark
                // stays uncoloured.
                spanFirstRow.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
                    12,
                    15,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            it.text = spanFirstRow
        }

        findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        findViewById<Button>(R.id.btn_submit)?.text = "我知道了"

        findViewById<Button>(R.id.btn_submit)?.let {
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtil.dipToPx(context, 40f)
            params.bottomMargin = DensityUtil.dipToPx(context, 32f)
        }

    }


    /**
     * Same heading and button geometry as showCannotStartPrepay, but the label view holds fixed
     * grey text with no spans, starting 15dp below the heading.
     */
    fun showPrepayExhausted() {
        findViewById<TextView>(R.id.tv_common_title)?.let {
            it.text = "提额机会已使用完"
            it.textSize = 18f
            it.typeface = Typeface.DEFAULT_BOLD
            it.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_212121
                )
            )
            (it.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 40f)
        }
        // 第2行
        findViewById<TextView>(R.id.tv_common_label)?.let {
            it.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_666666
                )
            )
            (it.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 15f)
            it.text = "很遗憾，您的提额申请未通过。\n本轮提额机会已使用完，可在预支3次后再获得提额机会"
            it.gravity = Gravity.CENTER
        }

        findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        findViewById<Button>(R.id.btn_submit)?.text = "我知道了"

        findViewById<Button>(R.id.btn_submit)?.let {
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtil.dipToPx(context, 40f)
            params.bottomMargin = DensityUtil.dipToPx(context, 32f)
        }
    }


    /**
     * Uses the same single-label message and the same 6dp-based two-button styling as
     * showRemainingPrepays, with different text and a centred label.
     */
    fun showPrepayAgain(timesAfter: Int) {
        findViewById<TextView>(R.id.tv_common_title).visibility = View.GONE
        val dataRowTwo = findViewById<TextView>(R.id.tv_common_label)
        dataRowTwo.gravity = Gravity.CENTER
        dataRowTwo.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.color_666666
            )
        )
        (dataRowTwo.layoutParams as LinearLayout.LayoutParams).topMargin =
            DensityUtil.dipToPx(context, 28f)
        // The span covers index 3, the character right after the three-character prefix, which is
        // the first digit of timesAfter. For timesAfter = 2, that digit is "2".
        val againText = SpannableString("再预支${timesAfter}次\n即可获取提额机会")
        if (context != null) {
            againText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
                3,
                4,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        findViewById<TextView>(R.id.tv_common_label).text = againText
        val topBottomMargin = DensityUtil.dipToPx(context, 6f)
        findViewById<Button>(R.id.btn_submit)?.text = "去预支"
        val submitButton = findViewById<Button>(R.id.btn_submit)
        if (submitButton != null) {
            (submitButton.layoutParams as LinearLayout.LayoutParams).topMargin =
                topBottomMargin * 5
        }
        val backButton = findViewById<TextView>(R.id.tv_cancel)
        if (backButton != null) {
            (backButton.layoutParams as LinearLayout.LayoutParams).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = topBottomMargin * 8
                leftMargin = topBottomMargin * 4
                rightMargin = topBottomMargin * 4
                topMargin = topBottomMargin * 2
                bottomMargin = topBottomMargin * 5
            }
            backButton.setBackgroundResource(R.drawable.bg_24_shork)
            backButton.text = "我知道了"
            backButton.gravity = Gravity.CENTER
            backButton.setPadding(0, 0, 0, 0)
            backButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
    }


    /**
     * Submission-confirmed preset. It uses the same heading and grey label styling as
     * showPrepayExhausted, but the button gets a 38dp top margin instead of 40dp.
     */
    fun showSubmitted() {
        findViewById<TextView>(R.id.tv_common_title)?.let {
            it.text = "提额申请已提交"
            it.textSize = 18f
            it.typeface = Typeface.DEFAULT_BOLD
            it.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_212121
                )
            )

            (it.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 40f)
        }
        // 第2行
        findViewById<TextView>(R.id.tv_common_label)?.let {
            it.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_666666
                )
            )

            (it.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 15f)
            it.text = "您的提额申请已提交并在审核中\n请您稍等～"
            it.gravity = Gravity.CENTER
        }

        findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        findViewById<Button>(R.id.btn_submit)?.text = "我知道了"

        findViewById<Button>(R.id.btn_submit)?.let {
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtil.dipToPx(context, 38f)
            params.bottomMargin = DensityUtil.dipToPx(context, 32f)
        }
    }


    /**
     * Destructive-action confirmation: fixed question and button texts, no label, and a 32dp gap
     * above the submit button. The cancel view is retitled but keeps its visibility.
     */
    fun showClearFavoritesConfirm() {
        findViewById<TextView>(R.id.tv_common_title)?.text = "确认清空所有收藏吗?"
        findViewById<Button>(R.id.btn_submit)?.text = "确认清空"
        findViewById<TextView>(R.id.tv_common_label)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel)?.text = "取消"
        findViewById<Button>(R.id.btn_submit)?.let {
            (it.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 32f)
        }
    }


    /**
     * imageRes defaults to R.drawable.ic_risk_timeout. The image's top margin is set to 0dp, so it
     * sits at the top edge of its parent. The title's text colour is set to the primary colour,
     * and the caller's content goes into the centred label view.
     */
    fun showUpgradingWithImage(
        content: String,
        imageRes: Int = R.drawable.ic_risk_timeout
    ) {
        findViewById<AppCompatImageView>(R.id.aiv_top)?.let {
            it.setImageResource(imageRes)
            (it.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtil.dipToPx(context, 0f)
        }
        if (context != null) {
            findViewById<TextView>(R.id.tv_common_title)?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                )
            )
            findViewById<TextView>(R.id.tv_common_label)?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_666666
                )
            )
        }
        // 大图下方的标题
        findViewById<TextView>(R.id.tv_common_title)?.let {
            it.text = "系统升级中…"
            it.textSize = 18f
            (it.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtil.dipToPx(
                context,
                20f
            )
        }
        // 提示文案 居中
        findViewById<TextView>(R.id.tv_common_label)?.let {
            it.text = content
            it.gravity = Gravity.CENTER
        }
        // 无取消 隐藏
        findViewById<TextView>(R.id.tv_cancel)?.visibility = View.GONE
        // 确定
        findViewById<Button>(R.id.btn_submit)?.text = "我知道了"
        findViewById<Button>(R.id.btn_submit)?.let {
            val params = it.layoutParams as LinearLayout.LayoutParams
            // The 46dp top margin is the largest button gap among these presets; it leaves room
            // for the image and two text rows above the button.
            params.topMargin = DensityUtil.dipToPx(context, 46f)
            params.bottomMargin = DensityUtil.dipToPx(context, 32f)
        }
    }


    /**
     * 不可修改
     */
    fun showCannotModify(content: String) {
        // The colours are set before the texts, but the order makes no difference because none of
        // these setters reads another's value.
        if (context != null) {
            findViewById<TextView>(R.id.tv_common_title)?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_212121
                )
            )
            findViewById<TextView>(R.id.tv_common_label)?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_666666
                )
            )
        }

        findViewById<TextView>(R.id.tv_common_title)?.let {
            it.text = "暂时无法修改"
            it.textSize = 18f
            (it.layoutParams as LinearLayout.LayoutParams).topMargin =
                DensityUtil.dipToPx(context, 40f)
        }

        findViewById<TextView>(R.id.tv_common_label)?.let {
            it.text = content
            it.gravity = Gravity.CENTER
        }
        findViewById<TextView>(R.id.tv_cancel)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_submit)?.text = "我知道了"

        findViewById<Button>(R.id.btn_submit)?.let {
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtil.dipToPx(context, 38f)
            params.bottomMargin = DensityUtil.dipToPx(context, 32f)
        }
    }


    /**
     * The caller's content goes into the title view at 14sp, left-aligned. Only the button texts
     * are changed and no margins are touched, so the spacing stays as the layout or earlier calls
     * defined it.
     */
    fun showRepaymentConfirm(content: String) {
        findViewById<TextView>(R.id.tv_common_title)?.text = content
        findViewById<TextView>(R.id.tv_common_title)?.textSize = 14f
        findViewById<TextView>(R.id.tv_common_title)?.gravity = Gravity.LEFT
        findViewById<TextView>(R.id.tv_common_label)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_submit)?.text = "确认还款"
        findViewById<TextView>(R.id.tv_cancel)?.text = "返回"
    }


    /**
     * 展期订单正在处理中
     */
    fun showLoanProcessing(text: String?) {
        // The elvis operator substitutes the built-in processing message when text is null; an
        // empty but non-null text is shown as it is.
        findViewById<TextView>(R.id.tv_common_title)?.text = text ?: "展期订单正在处理中，请耐心等候"
        findViewById<TextView>(R.id.tv_common_title)?.textSize = 14f
        findViewById<TextView>(R.id.tv_common_label)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_submit)?.text = "我知道了"

        findViewById<Button>(R.id.btn_submit)?.let {
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtil.dipToPx(context, 43f)
            params.bottomMargin = DensityUtil.dipToPx(context, 32f)
        }
    }

    /**
     * Same layout as showLoanProcessing: a null text falls back to the fixed NFC message, and the
     * submit button text becomes a plain confirmation with the same 43dp and 32dp margins.
     */
    fun showNfcDisabled(text: String?) {
        findViewById<TextView>(R.id.tv_common_title)?.text = text ?: "当前NFC未启用，点击前往设置NFC页面!"
        findViewById<TextView>(R.id.tv_common_title)?.textSize = 14f
        findViewById<TextView>(R.id.tv_common_label)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_submit)?.text = "确定"


        findViewById<Button>(R.id.btn_submit)?.let {
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.topMargin = DensityUtil.dipToPx(context, 43f)
            params.bottomMargin = DensityUtil.dipToPx(context, 32f)
        }
    }


}
