/*
 * A logged-in user whose identity was submitted through the API binds a card in BindBankActivity.
 * The bank comes from ChooseBankActivity, whose result the test hands back by hand. Then the card
 * number and phone are typed and an SMS code is asked for that phone. A submit after the card
 * number was changed is refused with verify_code_hint1 and the screen stays open. With the
 * original number restored, it binds, finishes with RESULT_OK, and the backend lists one CCB card.
 */
package com.tellevex.smile.android.app.ui.identity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.IdCardVerifiedRes
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.smalladvance.AdvanceFixtures
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BindBankTest {

    /** A verified user picks the bank from the bank list, enters card and phone, and confirms with the SMS code. */
    @Test
    fun verifiedUserBindsACardOfTheChosenBank() {
        TestBackend.loginAs("13920000021")
        // Submits the identity straight to the backend, so the bind screen loads 李四 as the card
        // holder.
        runBlocking { RetrofitHelper.create().submitIdentity(IdCardVerifiedRes(TaskUi.idNo("44030119920202021"), "李四", "2020-01-01", "2040-01-01")) }
        val app = RuntimeEnvironment.getApplication()
        val bind = Robolectric.buildActivity(BindBankActivity::class.java, Intent(app, BindBankActivity::class.java)).setup().get()
        TestBackend.waitFor("the holder") { bind.findViewById<TextView>(R.id.tv_card_name).text.toString() == "李四" }

        TaskUi.tap(bind.findViewById(R.id.cl_choose_bank))
        // The chooser is started for result. Its intent is used both to build the chooser and to
        // route its result back.
        val pick = shadowOf(bind).nextStartedActivityForResult
        val choose = Robolectric.buildActivity(ChooseBankActivity::class.java, pick.intent).setup().get()
        // The bank rows are the RecyclerView held as the first child of the IndexableLayout.
        val rows = choose.findViewById<me.yokeyword.indexablerv.IndexableLayout>(R.id.indexableLayout).getChildAt(0) as RecyclerView
        TestBackend.waitFor("the bank list") { rows.adapter!!.itemCount > 0 }
        Screens.save("choose-bank", choose)
        // Rows without a tv_city view give null here and are passed over; the row reading 中国建设银行
        // is the one clicked.
        val ccb = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_city)?.text == "中国建设银行" }
        ccb.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(choose).resultCode)
        // Robolectric does not pass results between screens by itself, so the chooser's result
        // intent is handed to the bind screen here.
        shadowOf(bind).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(choose).resultIntent)
        assertEquals("中国建设银行", bind.findViewById<TextView>(R.id.tv_bank_choose_label).text.toString())

        bind.findViewById<EditText>(R.id.tv_bank_num).setText("6217000000000000021")
        bind.findViewById<EditText>(R.id.tv_bank_phone).setText("13920000022")
        TaskUi.tap(bind.findViewById(R.id.tv_send_code))
        // the screen keeps the code request's answer, and starts its countdown, once that answer is in
        TestBackend.waitFor("the SMS code") {
            // Both must hold: the server has issued a code to the card's phone, and the send
            // button is disabled.
            TestBackend.server.smsCode("13920000022") != null && !bind.findViewById<TextView>(R.id.tv_send_code).isEnabled
        }
        bind.findViewById<EditText>(R.id.tv_bank_verify_code).setText(TestBackend.server.smsCode("13920000022"))
        // the code was asked for this card: with another number typed since, it binds nothing
        bind.findViewById<EditText>(R.id.tv_bank_num).setText("6217000000000000099")
        TaskUi.tap(bind.findViewById(R.id.btn_submit))
        // verify_code_hint1 comes back as a toast, and the screen stays open.
        assertEquals(bind.getString(R.string.verify_code_hint1), AdvanceFixtures.toast())
        assertFalse(bind.isFinishing)
        // Restoring the number the code was asked for lets the same code bind.
        bind.findViewById<EditText>(R.id.tv_bank_num).setText("6217000000000000021")
        TaskUi.tap(bind.findViewById(R.id.btn_submit))
        TestBackend.waitFor("the bound card") { bind.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(bind).resultCode)
        val cards = runBlocking { RetrofitHelper.create().queryAllBankCards("") }
        // queryAllBankCards with an empty argument returns just the new card, with bank code CCB
        // for 中国建设银行.
        assertEquals(listOf("CCB"), cards.map { it.bankCode })
    }
}
