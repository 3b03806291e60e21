/*
 * Exercises the advance home screen's apply button at three stages of set-up from AdvanceFixtures:
 * no card and no payday, both but no coupon, and a coupon. Each following screen is built from the
 * intent the previous activity started, read through TaskUi.next. SMS codes are typed into the
 * code dialog from the test server. The first test ends on the confirm screen with one card bound.
 * The second tries an unpaid and then a paid coupon purchase. The third pays out an advance and
 * finds the loan Funded.
 */
package com.tellevex.smile.android.app.ui.smalladvance

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TaskUi.next
import com.tellevex.smile.android.app.TaskUi.tap
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.result.ResultPaymentCommonActivity
import com.tellevex.smile.android.app.TaskUi.dialog
import com.tellevex.smile.android.app.ui.smalladvance.AdvanceFixtures.enterSmsCode
import com.tellevex.smile.android.app.ui.smalladvance.AdvanceFixtures.home
import com.tellevex.smile.android.app.widget.PaydayConfirmDialog
import com.tellevex.smile.android.app.widget.VerifyAdvanceDayDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Applying for an advance from the advance home screen: the missing steps, the coupon, the advance itself. */
@RunWith(RobolectricTestRunner::class)
class SmallAdvanceApplyTest {

    /**
     * Reads a TextView's text as a String, so it can be compared with literals.
     */
    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun applyingWithoutCardAndPaydayLeadsThroughBothStepsToTheConfirmScreen() {
        val phone = "13940000001"
        // Only the identity and face check are done, so applying must first ask for a card.
        AdvanceFixtures.verifiedUser(phone)
        val home = home()
        tap(home.findViewById(R.id.btn_submit))

        val bank = Robolectric.buildActivity(SmallAdvanceAddBankActivity::class.java, next(home, "the card step")).setup().get()
        // The holder's name is filled in from the verified identity.
        TestBackend.waitFor("the card holder") { text(bank, R.id.tv_small_advance_bank_uname) == "张三" }
        bank.findViewById<EditText>(R.id.tv_small_advance_bank_cardno).setText("6222020000123456")
        // The bank is looked up from the typed card number, so it is waited for.
        TestBackend.waitFor("the bank of the card number") { text(bank, R.id.tv_small_advance_bank_choose) == "中国工商银行" }
        bank.findViewById<EditText>(R.id.tv_small_advance_bank_phone).setText(phone)
        tap(bank.findViewById(R.id.btn_submit))
        // The code goes to the reserve phone typed above, here the login phone.
        enterSmsCode(phone)

        val payday = Robolectric.buildActivity(SmallAdvancePaydayActivity::class.java, next(bank, "the payday step")).setup().get()
        // Submit stays disabled until a payday is picked.
        assertFalse(payday.findViewById<Button>(R.id.btn_submit).isEnabled)
        // The resulting next payday is read from the screen rather than worked out here.
        TaskUi.pick(payday, R.id.tv_small_advance_payday, 3)
        TestBackend.waitFor("the next payday") { payday.findViewById<Button>(R.id.btn_submit).isEnabled }
        // The date is kept to compare with the payday the confirm screen shows.
        val repayDate = text(payday, R.id.tv_small_advance_next_payday)
        tap(payday.findViewById(R.id.btn_submit))
        Screens.save("advance-payday-confirm", payday, dialog<PaydayConfirmDialog>())
        tap(dialog<PaydayConfirmDialog>().findViewById(R.id.btn_submit))

        val confirm = Robolectric.buildActivity(SmallAdvanceConfirmActivity::class.java, next(payday, "the confirm screen")).setup().get()
        TestBackend.waitFor("the apply info") { text(confirm, R.id.tv_small_advance_confirm_amount) == "500" }
        Screens.save("advance-confirm", confirm)
        assertEquals(repayDate, text(confirm, R.id.tv_small_advance_confirm_payday))
        // Exactly one card exists, the one bound on the card step.
        assertEquals(1, runBlocking { RetrofitHelper.create().queryAllBankCards("") }.size)
    }

    @Test
    fun theCouponIsNotBoughtUnpaidAndIsBoughtWhenPaid() {
        val phone = "13940000002"
        AdvanceFixtures.preparedUser(phone)
        val home = home()
        // Without a coupon the button reads 购买预支券 (buy advance coupon).
        assertEquals("购买预支券", home.findViewById<Button>(R.id.btn_submit).text.toString())
        tap(home.findViewById(R.id.btn_submit))
        val buy = next(home, "the coupon screen")
        // Each call builds a new coupon screen from the same intent. It waits for the 19.90 fee
        // and a card ending 0002, matching the phone's last digits. It then taps pay and enters
        // the code.
        fun pay(): org.robolectric.android.controller.ActivityController<NewBuyCouponActivity> {
            val screen = Robolectric.buildActivity(NewBuyCouponActivity::class.java, buy).setup()
            TestBackend.waitFor("the coupon and the card") { text(screen.get(), R.id.tv_sq_fee) == "¥ 19.90" && text(screen.get(), R.id.tv_sq_pay).endsWith("0002") }
            tap(screen.get().findViewById(R.id.btn_home))
            enterSmsCode(phone)
            return screen
        }

        // Outside TaskUi.paid the gateway does not answer paid, so this attempt ends with the
        // not-charged toast.
        val unpaid = pay()
        assertEquals("支付未完成，未扣款", AdvanceFixtures.toast())
        Screens.save("advance-coupon-unpaid", unpaid.get())
        // The failed screen is destroyed before a second one is built from the same intent.
        unpaid.destroy()

        // Inside TaskUi.paid the gateway answers paid, and the screen finishes after starting the
        // result screen read next.
        val paid = TaskUi.paid { pay().get().also { TestBackend.waitFor("the payment") { it.isFinishing } } }
        val result = Robolectric.buildActivity(ResultPaymentCommonActivity::class.java, next(paid, "the coupon result")).setup().get()
        Screens.save("advance-coupon-paid", result)
        assertEquals("购买成功", text(result, R.id.tv_payment_state_title))
        // A new home screen shows 立即预支 (advance now) once the coupon is bought.
        assertEquals("立即预支", home().findViewById<Button>(R.id.btn_submit).text.toString())
    }

    @Test
    fun anAdvanceIsPaidOutToTheChosenCard() {
        val phone = "13940000003"
        AdvanceFixtures.couponUser(phone)
        val home = home()
        tap(home.findViewById(R.id.btn_submit))
        val confirm = Robolectric.buildActivity(SmallAdvanceConfirmActivity::class.java, next(home, "the confirm screen")).setup().get()
        TestBackend.waitFor("the apply info") { text(confirm, R.id.tv_small_advance_confirm_amount) == "500" }
        // Tapping the card row starts the chooser for a result, which chooseFirstCard runs and
        // answers.
        tap(confirm.findViewById(R.id.rl_small_advance_bank))
        AdvanceFixtures.chooseFirstCard(confirm)
        tap(confirm.findViewById(R.id.fl_checkbox))
        tap(confirm.findViewById(R.id.btn_submit))
        // the days until the payday, as the button names them ("确定预支N天"), depend on today's date
        val days = text(confirm, R.id.btn_submit).filter { it.isDigit() }
        // The dialog asks for that same day count back before the advance goes ahead.
        dialog<VerifyAdvanceDayDialog>().findViewById<EditText>(R.id.tv_verify_day).setText(days)
        tap(dialog<VerifyAdvanceDayDialog>().findViewById(R.id.btn_submit))
        enterSmsCode(phone)

        val result = Robolectric.buildActivity(ResultPaymentCommonActivity::class.java, next(confirm, "the advance result")).setup().get()
        Screens.save("advance-result", result)
        assertEquals("预支金额 ¥500", text(result, R.id.tv_payment_amount))
        val loans = runBlocking { RetrofitHelper.create().queryLoanList(1, 10) }.resultList
        // The single loan must be Funded after the payout.
        assertEquals(listOf("Funded"), loans!!.map { it.status })
    }
}
