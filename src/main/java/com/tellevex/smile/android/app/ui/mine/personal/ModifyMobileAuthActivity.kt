/*
 * Collects the user's current phone, name and ID card number, keeps the submit button enabled
 * while the inputs look complete, and on submit sends them for server-side validation before
 * moving on to face verification. The activity registers itself as the TextWatcher of all three
 * fields, so every edit re-runs the enable check through afterTextChanged. SubmitClickListener
 * re-reads and normalizes the fields at click time and stops with a toast at the first failed
 * check. It then hands launchOnlySuccess the request and a follow-up that starts
 * FaceVerifyActivity, forwarding this activity's NEWPHONE extra.
 */
package com.tellevex.smile.android.app.ui.mine.personal

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.databinding.ViewDataBinding

import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.identity.FaceVerifyActivity

class ModifyMobileAuthActivity : BaseActivity<BaseViewModel, ViewDataBinding>(), TextWatcher {

    override fun onDataBinding() {
    }

    override fun getTitleText(): String {
        return getString(R.string.modify_bind_phone)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_modify_bind_mobile_auth_layout
    }

    override fun initView() {
        // One watcher serves all three fields; it does not need to know which field changed,
        // because the check re-reads every field.
        findViewById<EditText>(R.id.tv_phone).addTextChangedListener(this)
        findViewById<EditText>(R.id.tv_name).addTextChangedListener(this)
        findViewById<EditText>(R.id.tv_idcard).addTextChangedListener(this)
        val mBtnSubmit = findViewById<Button>(R.id.btn_submit)
        mBtnSubmit.setOnClickListener(SubmitClickListener(this))
    }

    // Submit is enabled only when all fields are filled and the ID card number has 18 characters
    private fun updateSubmitButtonState(){
        val mBtnSubmit = findViewById<Button>(R.id.btn_submit)
        mBtnSubmit.isEnabled = findViewById<EditText>(R.id.tv_phone).text.isNotEmpty() &&
                findViewById<EditText>(R.id.tv_name).text.isNotEmpty() && findViewById<EditText>(R.id.tv_idcard).text.isNotEmpty()
                        && findViewById<EditText>(R.id.tv_idcard).text.length == 18
    }

    /**
     * Keeps a reference to the activity so the field values are read when the button is clicked,
     * not when the listener is created.
     */
    private class SubmitClickListener(private val activity: ModifyMobileAuthActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            // Normalization trims, removes every space, then trims remaining characters up to ' ',
            // so " 138 0013 " becomes "1380013".
            val oldPhone = activity.findViewById<EditText>(R.id.tv_phone).text.toString().trim().replace(" ","").trim { it <= ' ' }
            if (oldPhone.isEmpty()) {
                ToastUtils.showShort(R.string.old_input_phone_hint)
                return
            }

            val name = activity.findViewById<EditText>(R.id.tv_name).text.toString().trim().replace(" ","").trim { it <= ' ' }
            // A name must keep at least 2 characters after spaces are removed, so a single
            // character like "A" is rejected.
            if (name.isEmpty() || name.length < 2) {
                ToastUtils.showShort(R.string.id_card_name_hint)
                return
            }

            val idcard = activity.findViewById<EditText>(R.id.tv_idcard).text.toString().trim().replace(" ","").trim { it <= ' ' }
            if (idcard.isEmpty()) {
                ToastUtils.showShort(R.string.id_card_num_hint)
                return
            }

            activity.viewModel.launchOnlySuccess({
                var map = mapOf(
                    "oldPhone" to oldPhone,
                    "name" to name,
                    "idCardNo" to idcard
                )
                RetrofitHelper.create().validPhoneUpdatePersonInfo(map)
            }, {
                // A missing or empty extra becomes "", so FaceVerifyActivity always receives a
                // non-null NEWPHONE string.
                val newPhone = activity.intent.getStringExtra("NEWPHONE")?.takeIf { it.isNotEmpty() } ?: ""
                activity.startActivity(Intent(activity, FaceVerifyActivity::class.java).apply {
                    putExtra("NEWPHONE",newPhone)
                    putExtra("SOURCE",1)
                })
            })
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Runs after every edit, so the button state follows each keystroke or paste.
        updateSubmitButtonState()
    }
}
