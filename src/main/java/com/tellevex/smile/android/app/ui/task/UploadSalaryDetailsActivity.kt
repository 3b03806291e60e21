/*
 * Lets the user submit a wage-flow or WeChat-flow certificate. It reads the flow type and bank
 * card reference from the launching intent, then asks the server for a recipient email and
 * encryption settings, and shows or hides the password row to match. On submit it posts the
 * trimmed password (or an empty string when cleared on the wage flow), the certificate type and
 * the bank name. It then opens the result screen, posts "TASK_REFRESH" on EventBus and finishes.
 * The fields bankName, flowCode and recipient stay empty until the queryEmail response fills them,
 * so taps before then use empty values.
 */
package com.tellevex.smile.android.app.ui.task

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.BaseUrlManager
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.ui.result.ResultUploadAuthentyActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.FontUtil

import org.greenrobot.eventbus.EventBus

class UploadSalaryDetailsActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    /**
     * Set only from the queryEmail response and used as a path segment of the instructions URL;
     * before that response the URL contains "instructions//details.html".
     */
    private var flowCode: String = ""
    private var bankName: String = ""
    /**
     * Replaced by the "flow" extra when that extra is non-empty. Any value other than
     * "cert_weixin_flow" takes the salary branch for the title, tip, link and result flag.
     */
    private var certificateType: String = "cert_wage_flow"
    /**
     * Copied from the response's encrypted flag; false hides the password row and enables submit
     * at once.
     */
    private var passRequired: Boolean = true
    private var recipient: String = ""
    /**
     * When true, the clear button is hidden, so the user cannot skip the password.
     */
    private var forceEncrypted: Boolean = false
    /**
     * Set by the clear button and never reset, so once cleared the typed password is ignored on
     * the wage flow.
     */
    private var passCleared: Boolean = false
    /**
     * Sent as the "flag" extra to the result screen; initView sets it to 6 for WeChat and 3
     * otherwise.
     */
    private var resultFlag = 3
    private var bankCardRefId:String = ""

    /**
     * A missing "flow" extra keeps the wage-flow default, and a null bankCardRefId becomes an
     * empty string before it is passed to queryEmail.
     */
    override fun onDataBinding() {
        val flow = intent.getStringExtra("flow")
        certificateType = if (flow.isNullOrEmpty()) "cert_wage_flow" else flow
        bankCardRefId = intent.getStringExtra("bankCardRefId") ?: ""
    }

    override fun getContentViewResId() = R.layout.activity_upload_salary_details_layout

    override fun getTitleText(): String = if (certificateType == "cert_weixin_flow") getString(R.string.upload_wx_title) else getString(R.string.upload_salary_title) // 设置标题

    override fun initView() {
        if (certificateType == "cert_weixin_flow") {
            findViewById<TextView>(R.id.tv_tip).text = FontUtil.setRegularFontText(this, getString(R.string.upload_wx_tip), 6, 7)
            findViewById<TextView>(R.id.tv_link).text = getString(R.string.how_to_upload)
            resultFlag = 6
        } else {
            findViewById<TextView>(R.id.tv_tip).text = FontUtil.setRegularFontText(this, getString(R.string.upload_salary_tip), 6, 7)
            findViewById<TextView>(R.id.tv_link).text = getString(R.string.how_to_upload)
            resultFlag = 3
        }

        resizeSampleImage()
        loadEmailInfo()

        // Taps that ClickUtil reports as a fast double click are dropped, so a quick second tap
        // does not submit again.
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            submitSalaryDetails()
        }

        findViewById<EditText>(R.id.tv_pass)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Submit is enabled only while the untrimmed text is non-empty, so input made only
                // of spaces enables the button but sends an empty password after the trim.
                override fun afterTextChanged(s: Editable?) {
                    findViewById<Button>(R.id.btn_submit).apply {
                        isEnabled = this@UploadSalaryDetailsActivity.findViewById<EditText>(R.id.tv_pass).text.toString().isNotEmpty()
                    }
                }

            })

        // Hides the password row and its divider, then enables submit whatever was typed.
        findViewById<TextView>(R.id.aiv_clear).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.cl_pass).visibility = View.GONE
            findViewById<View>(R.id.line).visibility = View.GONE
            passCleared = true
            findViewById<Button>(R.id.btn_submit).isEnabled = true
        }
        // Copies the current recipient under the clip label "smile_email". Failures are only
        // printed, and the toast appears only after a successful copy.
        findViewById<ConstraintLayout>(R.id.cl_email).setOnClickListener {
            try {
                val cmb: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setPrimaryClip(ClipData.newPlainText("smile_email", recipient))
                ToastUtils.showShort("复制成功")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        findViewById<TextView>(R.id.tv_link).setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Both branches open the same URL. The salary branch also passes "NEED" as true and
            // starts the page for result with request code 100.
            if (certificateType == "cert_weixin_flow") {
                val intent = Intent(this@UploadSalaryDetailsActivity, WebActivity::class.java);
                intent.putExtra("url", BaseUrlManager.h5Url + "instructions/" + flowCode + "/details.html")
                startActivity(intent)
            } else {
                val intent = Intent(this@UploadSalaryDetailsActivity, WebActivity::class.java);
                intent.putExtra("url", BaseUrlManager.h5Url + "instructions/" + flowCode + "/details.html")
                intent.putExtra("NEED", true)
                startActivityForResult(intent, 100)
            }
        }
    }

    /**
     * The zipCode value is chosen from three cases. For a cleared wage flow it is "". For a
     * cleared WeChat flow, or when nothing was cleared, it is the trimmed text, e.g. " 1234 " is
     * sent as "1234".
     */
    private fun submitSalaryDetails() {
        var password = findViewById<EditText>(R.id.tv_pass).text.toString()
        password = password.trim();
        val params = mapOf("zipCode" to (if (passCleared) {
            if (certificateType == "cert_wage_flow") "" else password
        } else {
            password
        }),
            "certificateType" to certificateType)
                .plus(("bankName" to bankName))
        // The second lambda handles a successful response. It opens the result screen with
        // resultFlag and an empty error message, notifies listeners to refresh tasks, and closes
        // this screen.
        viewModel.launchOnlyResponse(
                {
                    RetrofitHelper.create().submitCertificate(params)
                },
                {
                    val intent = Intent(this@UploadSalaryDetailsActivity, ResultUploadAuthentyActivity::class.java);
                    intent.putExtra("flag", resultFlag)
                    intent.putExtra("errormsg", "")
                    startActivity(intent)
                    EventBus.getDefault().post("TASK_REFRESH")
                    finish()
                }
        )
    }

    /**
     * The success lambda first reveals the email, password and button rows, then stores the server
     * settings and adjusts the password row from them. The failure lambda is empty, so this method
     * leaves the views unchanged on failure.
     */
    private fun loadEmailInfo() {
        viewModel.launchOnlyResponse(
                { RetrofitHelper.create().queryEmail(certificateType, bankCardRefId) },
                {
                    findViewById<ConstraintLayout>(R.id.cl_email).visibility = View.VISIBLE
                    findViewById<View>(R.id.line1).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_pass).visibility = View.VISIBLE
                    findViewById<View>(R.id.line).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_btn).visibility = View.VISIBLE
                    passRequired = it.encrypted
                    bankName = it.flowFullName
                    forceEncrypted = it.forceEncrypted
                    flowCode = it.flowCode
                    findViewById<TextView>(R.id.tv_small_title).text = FontUtil.setRegularFontText(this, it.title)
                    findViewById<TextView>(R.id.tv_emial).text = it.recipient
                    recipient = it.recipient
                    // cl_pass was made visible above. Here it is hidden again when no password is
                    // needed, and submit is enabled because there is nothing to type.
                    if (passRequired) {
                        findViewById<ConstraintLayout>(R.id.cl_pass).visibility = View.VISIBLE
                    } else {
                        findViewById<ConstraintLayout>(R.id.cl_pass).visibility = View.GONE
                        findViewById<View>(R.id.line).visibility = View.GONE
                        findViewById<Button>(R.id.btn_submit).isEnabled = true
                    }
                    if (forceEncrypted) {
                        findViewById<TextView>(R.id.aiv_clear).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.aiv_clear).visibility = View.VISIBLE
                    }
                },
                { }
        )

    }

    private fun resizeSampleImage() {
        val density = ScreenUtils.getScreenDensity()
        // Holds the screen height divided by density, which is the value compared against 760
        // below.
        val widthPixels = (ScreenUtils.getScreenHeight() / density).toDouble()
        // The image is resized only when density is above 2 and widthPixels (already divided by
        // density) is below 760. The 194x145 base is scaled by widthPixels / 760; for example, 720
        // / 760 ≈ 0.947 gives about 183.8x137.4 before SizeUtils.dp2px.
        if (density > 2 && widthPixels < 760) {
            val scale = widthPixels / 760
            val width = SizeUtils.dp2px((194 * scale).toFloat())
            val height = SizeUtils.dp2px((145 * scale).toFloat())
            val layoutParams = findViewById<View>(R.id.aiv).layoutParams
            layoutParams.width = width
            layoutParams.height = height
        }
    }

    /**
     * Only delegates to super, so the result from request code 100 gets no handling in this class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
