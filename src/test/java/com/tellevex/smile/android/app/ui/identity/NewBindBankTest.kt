/*
 * A logged-in user with no identity opens BankManagerActivity with hasPerson set to false, sees
 * the empty list, and starts NewBindBankActivity for result. There the name, ID number, card
 * number and phone go into one form. The bank label is filled in from the card number, and an SMS
 * code is asked for that phone. A submit after the phone was changed is refused with
 * verify_code_hint1, while the original phone binds the card. Once the manager gets RESULT_OK
 * back, its list shows the one card and the backend holds the typed ID number.
 */
package com.tellevex.smile.android.app.ui.identity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.mine.BankManagerActivity
import com.tellevex.smile.android.app.ui.smalladvance.AdvanceFixtures
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewBindBankTest {

    /** A user without identity adds a card from the bank manager: identity and card in one form, confirmed by SMS. */
    @Test
    fun bankManagerBindsACardWithIdentityAfterTheSmsCode() {
        TestBackend.loginAs("13920000011")
        val app = RuntimeEnvironment.getApplication()
        val manager = Robolectric.buildActivity(BankManagerActivity::class.java,
            Intent(app, BankManagerActivity::class.java).putExtra("hasPerson", false)).setup().get()
        // tv_no_support becoming visible marks that the card list loaded empty.
        TestBackend.waitFor("the empty list") { manager.findViewById<TextView>(R.id.tv_no_support).visibility == android.view.View.VISIBLE }
        TaskUi.tap(manager.findViewById<LinearLayout>(R.id.btn_submit))
        val add = shadowOf(manager).nextStartedActivityForResult
        // The add button must start NewBindBankActivity for result.
        assertEquals(NewBindBankActivity::class.java.name, add.intent.component!!.className)

        val bind = Robolectric.buildActivity(NewBindBankActivity::class.java, add.intent).setup().get()
        bind.findViewById<EditText>(R.id.tv_card_name).setText("张三")
        bind.findViewById<EditText>(R.id.tv_card_id).setText("440301199202020129")
        bind.findViewById<EditText>(R.id.tv_bank_num).setText("6222020000000000011")
        // The bank is looked up from the typed card number, here 中国工商银行, before the code is asked
        // for.
        TestBackend.waitFor("the bank of the number") { bind.findViewById<TextView>(R.id.tv_bank_choose_label).text.toString() == "中国工商银行" }
        bind.findViewById<EditText>(R.id.tv_bank_phone).setText("13920000012")
        TaskUi.tap(bind.findViewById<TextView>(R.id.tv_send_code))
        // the screen keeps the code request's answer, and starts its countdown, once that answer is in
        TestBackend.waitFor("the SMS code") {
            TestBackend.server.smsCode("13920000012") != null && !bind.findViewById<TextView>(R.id.tv_send_code).isEnabled
        }
        bind.findViewById<EditText>(R.id.tv_bank_verify_code).setText(TestBackend.server.smsCode("13920000012"))
        Screens.save("new-bind-bank", bind)
        // the code was asked for this phone: with another one typed since, it binds nothing
        bind.findViewById<EditText>(R.id.tv_bank_phone).setText("13920000019")
        TaskUi.tap(bind.findViewById<TextView>(R.id.btn_submit))
        // verify_code_hint1 is the toast shown when the phone has changed since the code was sent.
        assertEquals(bind.getString(R.string.verify_code_hint1), AdvanceFixtures.toast())
        bind.findViewById<EditText>(R.id.tv_bank_phone).setText("13920000012")
        // Putting back the phone the code went to lets the same code bind the card.
        TaskUi.tap(bind.findViewById<TextView>(R.id.btn_submit))
        TestBackend.waitFor("the bound card") { bind.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(bind).resultCode)

        // The result is handed back by hand with no data; RESULT_OK alone is what the manager gets
        // before its list refills.
        shadowOf(manager).receiveResult(add.intent, Activity.RESULT_OK, null)
        val list = manager.findViewById<LinearLayout>(R.id.ll_content)
        // ll_content gets one child per card, so a single child means the new card.
        TestBackend.waitFor("the card in the list") { list.childCount == 1 }
        assertEquals("中国工商银行", list.getChildAt(0).findViewById<TextView>(R.id.tv_bank_name).text.toString())
        // The ID number typed into the form was saved as the user's identity along with the card.
        assertEquals("440301199202020129", runBlocking { RetrofitHelper.create().getPersonInfo() }.idNo)
        Screens.save("bank-manager", manager)
    }
}
