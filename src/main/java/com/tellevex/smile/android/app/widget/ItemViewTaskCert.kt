/*
 * A card for one certification task that inflates its row layout into itself and reads a
 * CertTaskBean from its own view tag. On click, a supplied listener takes the event; otherwise the
 * row chooses a screen from the bean's certKey and, for some keys, its certStatus. setCertContent
 * fills the title, description, status text and colour, icon and divider from the same bean. The
 * tag must hold a CertTaskBean before setCertContent runs or before a click reaches the built-in
 * routing, because both cast it directly. The routes that open screens cast the context to
 * Activity.
 */
package com.tellevex.smile.android.app.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.CertTaskBean
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.ui.increase.IncreaseContactInfoActivity
import com.tellevex.smile.android.app.ui.result.ResultUploadAuthentyActivity
import com.tellevex.smile.android.app.ui.task.NewJobActivity
import com.tellevex.smile.android.app.ui.task.NewSupplementIinfoActivity
import com.tellevex.smile.android.app.ui.task.SupportTaskBankListActivity
import com.tellevex.smile.android.app.ui.task.UploadSalaryDetailsActivity

import org.greenrobot.eventbus.EventBus

/**
 * When listener is non-null it receives every click and none of the built-in routing runs; pass
 * null to get the key-based navigation below.
 */
class ItemViewTaskCert(context: Context, listener: View.OnClickListener ?) : RelativeLayout (context) {

    init {

        // With this view as the root, the inflated children are attached straight to this
        // RelativeLayout, so the findViewById calls in setCertContent search them.
        LayoutInflater.from(context).inflate(R.layout.item_task_center_layout, this)
        setOnClickListener {

            // Only the two "Fail" branches assign this, and they send it as the "errormsg" extra.
            var errorMsg: String? = ""

            if (listener != null) {

                listener.onClick(it)
            }else {

                // Without a listener, open the screen for the task's cert key and status
                when ((it.tag as CertTaskBean).certKey) {

                    "personInfo" -> (context as Activity).startActivityForResult(Intent(context, NewSupplementIinfoActivity::class.java), 105)
                    "workUnit" -> (context as Activity).startActivityForResult(Intent(context, NewJobActivity::class.java), 105)
                    "contract" -> (context as Activity).startActivityForResult(Intent(context, IncreaseContactInfoActivity::class.java).putExtra("SOURCE", 2), 105)
                    "geographicInfo" -> EventBus.getDefault().post("event_location")

                    "bankIncomeDetails" -> {

                        (it.tag as CertTaskBean)?.apply {

                            // For bankIncomeDetails, NotDone, Fail and Expired all open the bank
                            // list with TYPE "certWageUpload" and no result request; every other
                            // status, listed or not, does nothing.
                            when(certStatus) {

                                "NotDone" ->  (context as Activity).startActivity(Intent(context, SupportTaskBankListActivity::class.java).putExtra("TYPE", "certWageUpload"))
                                "Submit" -> {}
                                "Fail" ->  (context as Activity).startActivity(Intent(context, SupportTaskBankListActivity::class.java).putExtra("TYPE", "certWageUpload"))
                                "Success" -> {}
                                "Expired" ->  (context as Activity).startActivity(Intent(context, SupportTaskBankListActivity::class.java).putExtra("TYPE", "certWageUpload"))
                                "humanCheck" -> {}
                                "ToComputeQuota" -> {}
                                "Resolved" -> {}
                            }
                        }
                    }
                    "wechantInfo", "wxCompanyInfo" -> {
                        // The URL is handed to JumpManager, and a screen starts only when it
                        // returns a non-null Intent; otherwise the click does nothing.
                        JumpManager.jumpNative(context, (it.tag as CertTaskBean)?.url)?.let {

                            (context as Activity).startActivity(it)
                        }
                    }
                    "consumeInfo" -> {


                        (it.tag as CertTaskBean)?.apply {

                            // consumeInfo picks the screen and "flag" from the status: NotDone and
                            // Expired open the upload flow with request code 1006, Submit sends
                            // flag 6, Fail sends flag 5, and Success sends flag 4 through
                            // startActivity with no result requested.
                            when(certStatus) {

                                "NotDone" ->  (context as Activity).startActivityForResult(Intent(context, UploadSalaryDetailsActivity::class.java).putExtra("flow","cert_weixin_flow"), 1006)
                                "Submit" -> (context as Activity).startActivityForResult(Intent(context, ResultUploadAuthentyActivity::class.java).putExtra("flag", 6).putExtra("errormsg", ""), 1006)
                                "Fail" -> {
                                    errorMsg = (it.tag as CertTaskBean).errorMessage

                                    // A null or empty message becomes "", so the extra is never
                                    // null; for example, errorMessage null gives flag 5 with
                                    // errormsg "".
                                    if (errorMsg.isNullOrEmpty()) {

                                        errorMsg=""
                                    }

                                    (context as Activity).startActivityForResult(Intent(context, ResultUploadAuthentyActivity::class.java).putExtra("flag", 5).putExtra("errormsg", errorMsg), 1006)

                                }
                                "Success" -> (context as Activity).startActivity(Intent(context, ResultUploadAuthentyActivity::class.java).putExtra("flag", 4).putExtra("errormsg", ""))
                                "Expired" ->  (context as Activity).startActivityForResult(Intent(context, UploadSalaryDetailsActivity::class.java).putExtra("flow","cert_weixin_flow"), 1006)
                            }
                        }
                    }
                    "salaryInfo" -> {

                        (it.tag as CertTaskBean)?.apply {

                            // salaryInfo uses flags 3 (Submit), 2 (Fail) and 1 (Success); NotDone
                            // and Expired open the bank list with TYPE "certWage" and, unlike
                            // Submit and Fail, request no result.
                            when(certStatus) {

                                "NotDone" ->  (context as Activity).startActivity(Intent(context, SupportTaskBankListActivity::class.java).putExtra("TYPE", "certWage"))
                                "Submit" -> (context as Activity).startActivityForResult(Intent(context, ResultUploadAuthentyActivity::class.java).putExtra("flag", 3).putExtra("errormsg", ""), 1006)
                                "Fail" -> {
                                    errorMsg = (it.tag as CertTaskBean).errorMessage

                                    // Same null-to-empty step as the consumeInfo branch, giving
                                    // flag 2 with errormsg "" when the bean has no message.
                                    if (errorMsg.isNullOrEmpty()) {

                                        errorMsg=""
                                    }

                                    (context as Activity).startActivityForResult(Intent(context, ResultUploadAuthentyActivity::class.java).putExtra("flag", 2).putExtra("errormsg", errorMsg), 1006)



                                }
                                "Success" -> (context as Activity).startActivity(Intent(context, ResultUploadAuthentyActivity::class.java).putExtra("flag", 1).putExtra("errormsg", ""))
                                "Expired" ->  (context as Activity).startActivity(Intent(context, SupportTaskBankListActivity::class.java).putExtra("TYPE", "certWage"))
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Call this after the tag is set; isLast controls only the divider at the bottom of the row.
     */
    fun setCertContent(isLast: Boolean) {

        (tag as CertTaskBean).apply {

            // A null field leaves its TextView as it was, so a reused row can keep text from an
            // earlier bean.
            certTitle?.let {

                findViewById<TextView>(R.id.tv_certTitle).text = it
            }

            certTitleDesc?.let {

                findViewById<TextView>(R.id.tv_certTitleDesc).text = it
            }

            certStatusDesc?.let {

                findViewById<TextView>(R.id.tv_certStatusDesc).text = it
            }

            certStatus?.let {

                // colorPrimary is the default, kept for every status except Fail and Expired (red)
                // and Success (dark grey).
                var color = ContextCompat.getColor(context,R.color.colorPrimary)

                when(it) {

                    "NotDone" -> {}
                    "Submit" -> {}
                    "Fail" -> {
                        color = ContextCompat.getColor(context,R.color.color_FF3B30)
                    }
                    "Success" -> {
                        color = ContextCompat.getColor(context,R.color.color_212121)
                    }
                    "Expired" -> {
                        color = ContextCompat.getColor(context,R.color.color_FF3B30)
                    }
                    "humanCheck" -> {}
                    "ToComputeQuota" -> {}
                    "Resolved" -> {}
                }

                findViewById<TextView>(R.id.tv_certStatusDesc).setTextColor(color)

            }

            // workInfoStatus, videoInfoStatus and any unlisted key leave the icon unchanged.
            certKey?.let {

                when(it) {

                    "personInfo" -> findViewById<AppCompatImageView>(R.id.aiv_icon).setImageResource(R.drawable.ic_task_personinfo)
                    "workUnit" -> findViewById<AppCompatImageView>(R.id.aiv_icon).setImageResource(R.drawable.ic_task_employee)
                    "contract" -> findViewById<AppCompatImageView>(R.id.aiv_icon).setImageResource(R.drawable.ic_task_contract)
                    "geographicInfo" -> findViewById<AppCompatImageView>(R.id.aiv_icon).setImageResource(R.drawable.ic_task_location)
                    "assessmentLimit" -> findViewById<AppCompatImageView>(R.id.aiv_icon).setImageResource(R.drawable.ic_task_assessmentlimit)
                    "identity" -> findViewById<AppCompatImageView>(R.id.aiv_icon).setImageResource(R.drawable.ic_task_identity)
                    "bankIncomeDetails" -> findViewById<AppCompatImageView>(R.id.aiv_icon).setImageResource(R.drawable.ic_task_income)
                    "wechantInfo" ->  findViewById<AppCompatImageView>(R.id.aiv_icon).setImageResource(R.drawable.ic_wx_icon)
                    "wxCompanyInfo" -> findViewById<AppCompatImageView>(R.id.aiv_icon).setImageResource(R.drawable.ic_task_wxcompanyinfo)
                    "consumeInfo" -> findViewById<AppCompatImageView>(R.id.aiv_icon).setImageResource(R.drawable.ic_task_consumeinfo)
                    "workInfoStatus" -> {}
                    "videoInfoStatus" -> {}
                    "salaryInfo" -> findViewById<AppCompatImageView>(R.id.aiv_icon).setImageResource(R.drawable.ic_task_salaryinfo)
                }
            }
        }

        findViewById<View>(R.id.line).run {

            // GONE rather than INVISIBLE, so the last row also gives up the divider's space.
            visibility = if (isLast) View.GONE else View.VISIBLE
        }

    }
}
