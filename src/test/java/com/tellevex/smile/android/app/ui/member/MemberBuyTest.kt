/*
 * Walks the membership purchase screens against the test backend: member center, buy page, coupon
 * chooser, cashier with an SMS-code dialog, and the payment result screens. Robolectric does not
 * move between activities itself, so each step takes the intent the last screen started, through
 * next, and builds the next activity from it. Results travel back with receiveResult. The
 * companion's helpers prepare accounts through the API: a verified user with a bound card, and
 * optionally a paid monthly membership. MyOrderTest reuses them. Payments are marked as paid only
 * inside TaskUi.paid, and the two tests differ on exactly that.
 */
package com.tellevex.smile.android.app.ui.member

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TaskUi.dialog
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.bean.IdCardVerifiedRes
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.mine.coupon.ChooseCouponActivity
import com.tellevex.smile.android.app.ui.result.ResultPaymentCommonActivity
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.widget.InstrRecordDialog
import com.tellevex.smile.android.app.widget.MemberBuyBackDialog
import com.tellevex.smile.android.app.widget.NoticeDialog
import com.tellevex.smile.android.app.widget.SmsCodeInputDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MemberBuyTest {

    @Test
    fun buyingWithoutTheCouponReachesTheCashierAndTheUnpaidResult() {
        // Each test uses its own phone number, so its account, card and orders are its own on the
        // backend.
        val phone = "13930000001"
        verifiedWithCard(phone)
        val center = Robolectric.buildActivity(MemberIntroduceActivity::class.java).setup().get()
        // The apply label shows that the member index has loaded for a user who is not yet a
        // member.
        TestBackend.waitFor("the member index") { center.findViewById<Button>(R.id.btn_to_open).text == "立即申请" }
        center.findViewById<Button>(R.id.btn_to_open).performClick()
        // The buy page is built from the intent that the apply button started.
        val buy = Robolectric.buildActivity(MemberBuyActivity::class.java, shadowOf(center).nextStartedActivity).setup().get()
        val submit = buy.findViewById<Button>(R.id.btn_submit)
        // The page opens with a coupon already applied, at 24.90.
        TestBackend.waitFor("the coupon price") { submit.text == "实付金额 ¥24.90" }
        dialog<MemberBuyBackDialog>().findViewById<Button>(R.id.tv_confirm_buy).performClick() // the event's "我知道了"

        buy.findViewById<android.view.View>(R.id.rl_choose_coupon).performClick()
        // The chooser is built from the intent the buy page started for a result.
        val chooser = Robolectric.buildActivity(ChooseCouponActivity::class.java, shadowOf(buy).nextStartedActivity).setup().get()
        chooser.findViewById<android.view.View>(R.id.fl_aiv).performClick()
        chooser.findViewById<Button>(R.id.btn_submit).performClick()
        // Robolectric does not deliver activity results by itself, so the chooser's result intent
        // is handed to the buy page against its original request. Without the coupon the price
        // returns to the full 29.90, 5.00 more than before.
        shadowOf(buy).receiveResult(shadowOf(buy).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(chooser).resultIntent)
        assertEquals("实付金额 ¥29.90", submit.text)

        // The agreement box is set directly, with no click, before submitting.
        buy.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        submit.performClick()
        // The intent to the cashier is kept because it is needed later as the request when the
        // cashier's result is returned to the buy page.
        val toCashier = next(buy)
        val cashier = Robolectric.buildActivity(CashierActivity::class.java, toCashier).setup().get()
        TestBackend.waitFor("the cashier") { cashier.findViewById<TextView>(R.id.tv_pay_name).text == "月度会员" }
        assertEquals("¥29.90", cashier.findViewById<TextView>(R.id.tv_amount_pay).text.toString())
        Screens.save("member-cashier", cashier)
        val toResult = pay(cashier, phone)
        val result = Robolectric.buildActivity(ResultPaymentCommonActivity::class.java, toResult).setup().get()
        val title = result.findViewById<TextView>(R.id.tv_payment_state_title)
        // This payment runs outside TaskUi.paid, unlike the one in the next test, and the result
        // screen reports the failure title.
        TestBackend.waitFor("the payment result") { title.text == "开通失败" }
        assertEquals("支付未完成，未扣款", result.findViewById<TextView>(R.id.tv_payment_time).text)
        Screens.save("member-pay-unpaid", result)
        // The same order number, passed as ONO, opens the other result screen, which must also
        // report a failed payment.
        val other = Robolectric.buildActivity(MemberBuyResultActivity::class.java, Intent().putExtra("ONO", toResult.getStringExtra("ONO"))).setup().get()
        TestBackend.waitFor("the other result screen") { other.findViewById<TextView>(R.id.tv_member_buy_state_title).text == "支付失败" }

        // "重新支付" goes back through the cashier to the buy page, which offers the unpaid order; "cancel" cancels it.
        result.findViewById<Button>(R.id.btn_next).performClick()
        // The retry button sets a result on the result screen; passed to the cashier, it makes the
        // cashier finish. The cashier's own result then goes to the buy page, which offers the
        // unpaid order in a dialog.
        shadowOf(cashier).receiveResult(toResult, shadowOf(result).resultCode, null)
        assertTrue(cashier.isFinishing)
        shadowOf(buy).receiveResult(toCashier, shadowOf(cashier).resultCode, null)
        val unpaid = dialog<MemberBuyBackDialog>()
        Screens.save("member-unpaid-order", buy, unpaid)
        unpaid.findViewById<TextView>(R.id.tv_cancel_buy).performClick()
        TestBackend.waitFor("the order's cancel") { !unpaid.isShowing }
        // The backend lists a single membership order, now cancelled.
        val orders = runBlocking { RetrofitHelper.create().getMembershipFeeOrderList() }.data!!.payOrderList!!
        assertEquals(listOf("已取消"), orders.map { it.statusDesc })
    }

    @Test
    fun aPaidMembershipOfTheThirdGradeLeadsToTheAdvanceTabAndShowsInTheMemberCenter() {
        val phone = "13930000002"
        verifiedWithCard(phone)
        // Inside TaskUi.paid the payment completes, so this run ends on the success title.
        TaskUi.paid {
            // The buy page here is opened directly with source 1, not from the member center.
            val buy = Robolectric.buildActivity(MemberBuyActivity::class.java, Intent().putExtra("source", 1)).setup().get()
            TestBackend.waitFor("the coupon price") { buy.findViewById<Button>(R.id.btn_submit).text == "实付金额 ¥24.90" }
            dialog<MemberBuyBackDialog>().findViewById<Button>(R.id.tv_confirm_buy).performClick()
            // Choosing the third grade changes the price, with the coupon still applied, to 74.90.
            buy.findViewById<android.view.View>(R.id.ll_vip3).performClick()
            TestBackend.waitFor("the third grade's price") { buy.findViewById<Button>(R.id.btn_submit).text == "实付金额 ¥74.90" }
            buy.findViewById<CheckBox>(R.id.checkbox).isChecked = true
            buy.findViewById<Button>(R.id.btn_submit).performClick()
            val cashier = Robolectric.buildActivity(CashierActivity::class.java, next(buy)).setup().get()
            TestBackend.waitFor("the cashier") { cashier.findViewById<TextView>(R.id.tv_pay_name).text == "季度会员" }
            val result = Robolectric.buildActivity(ResultPaymentCommonActivity::class.java, pay(cashier, phone)).setup().get()
            TestBackend.waitFor("the payment result") { result.findViewById<TextView>(R.id.tv_payment_state_title).text == "开通成功" }
            assertEquals("实付金额 ¥74.90", result.findViewById<TextView>(R.id.tv_payment_amount).text)
            assertEquals("银行卡快捷支付", result.findViewById<TextView>(R.id.tv_payment_model).text)
            Screens.save("member-pay-paid", result)
            result.findViewById<Button>(R.id.btn_next).performClick()
            // The continue button starts MainActivity with currTabIndex 1.
            val main = next(result)
            assertEquals(MainActivity::class.java.name, main.component!!.className)
            assertEquals(1, main.getIntExtra("currTabIndex", -1))
        }
        val center = Robolectric.buildActivity(MemberIntroduceActivity::class.java).setup().get()
        TestBackend.waitFor("the member index") { center.findViewById<Button>(R.id.btn_to_open).text == "立即续费" }
        val until = center.findViewById<TextView>(R.id.tv_member_instr_vip_time)
        // The expiry date is today plus 90 days for the third grade. It is computed on the test
        // machine's date, so the check assumes the backend uses the same day.
        assertEquals("${LocalDate.now().plusDays(90)} 到期", until.text)
        until.performClick()
        val records = dialog<InstrRecordDialog>()
        Screens.save("member-records", center, records)
        val rows = records.findViewById<ViewGroup>(R.id.ll_member_open_record_content)
        // One record, for the single purchase, showing the amount actually paid.
        assertEquals(1, rows.childCount)
        assertEquals("实付金额 74.90", rows.getChildAt(0).findViewById<TextView>(R.id.tv_member_instr_open_real_amount).text)
        records.findViewById<Button>(R.id.btn_know).performClick()
        // a member's renewal waits for the membership to run out
        center.findViewById<Button>(R.id.btn_to_open).performClick()
        val notice = dialog<NoticeDialog>().findViewById<TextView>(R.id.tv_common_label)
        // The notice gives the same date as the expiry label.
        assertEquals("会员有效期至${LocalDate.now().plusDays(90)}", notice.text)
    }

    /**
     * Shared setup used by both tests here and by MyOrderTest.
     */
    companion object {
        /** Logs [phone] in with an identity and a card of its own, and a passed face check, as the real-name steps leave it. */
        fun verifiedWithCard(phone: String) {
            TestBackend.loginAs(phone)
            runBlocking {
                val api = RetrofitHelper.create()
                // The ID number is a fixed prefix plus the phone's last three digits, so phone
                // 13930000001 gives the prefix followed by 001, one identity per account.
                api.submitIdentity(IdCardVerifiedRes(TaskUi.idNo("11010519900101" + phone.takeLast(3)), "张三", "2020-01-01", "2040-01-01"))
                // A face token is fetched and the face check is run against it straight away, so
                // the account counts as having passed the face step.
                api.verifyIdCardFace(api.getIdCardFaceToken().bizId)
                // The card number ends in the phone's last six digits, so 13930000001 gives a
                // number ending 000001. Binding takes two calls: prepare returns a card reference
                // and confirmKey, and confirm sends them back with the SMS code the server sent to
                // the phone.
                val card = api.prepareBankcardBind(mapOf("sceneCode" to "FIRST_BIND_BANKCARD", "toBeConfirmedBankcard" to
                        mapOf("bankcardNumber" to "6222021234567" + phone.takeLast(6), "bankCode" to "ICBC", "reservedPhone" to phone))).data!!
                api.confirmBankcardBind(mapOf("bankcardRefId" to card.bankcardRefId, "confirmKey" to card.confirmKey,
                        "smsCode" to TestBackend.server.smsCode(phone)))
            }
        }

        /** [verifiedWithCard], and a monthly membership bought through the backend's API, paid; gives the order. */
        fun paidMember(phone: String): String {
            verifiedWithCard(phone)
            return runBlocking {
                val api = RetrofitHelper.create()
                // A first-grade order with no card, coupon or event chosen.
                val order = api.createMembershipFeeOrder(mapOf("level" to "V1", "bankcardRefId" to "", "couponRefId" to "", "activeName" to "")).data!!.orderRefId
                // Pays with the first bank card of the first payment mode the cashier offers.
                val card = api.requestCashier(mapOf("sceneCode" to "CUSTOMER_FEE", "mchOrderNo" to order)).data!!.paymentModes[0].paymentElements.bankcardList!![0]
                val pay = mapOf("sceneCode" to "CUSTOMER_FEE", "mchOrderNo" to order, "paymentModeCode" to "DEBITCARD_EXPRESS")
                // preparePay returns payment elements that are sent back unchanged with the SMS
                // code added as confirmCode.
                val elements = api.preparePay(pay + ("paymentElements" to mapOf("bankcardRefId" to card.bankcardRefId))).data!!.paymentElements!!
                // Only the confirm call runs inside TaskUi.paid, so this order ends up paid.
                TaskUi.paid { api.confirmPay(pay + ("paymentElements" to elements + ("confirmCode" to TestBackend.server.smsCode(phone)!!))) }
                order
            }
        }

        /**
         * The failure message names the screen and the latest toast, so an error shown as a toast
         * appears in the test report.
         */
        fun next(activity: Activity): Intent =
            TaskUi.next(activity, "the next screen after ${activity.javaClass.simpleName} (toast ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()})")

        /** Pays at the cashier with the code the bank's SMS brings; gives the intent of the result screen. */
        fun pay(cashier: CashierActivity, phone: String): Intent {
            cashier.findViewById<Button>(R.id.btn_submit).performClick()
            // Submitting opens the SMS-code dialog. The code is typed into the second child of its
            // input group, assumed here to be an EditText, and the cashier then moves on to the
            // result screen.
            val input = dialog<SmsCodeInputDialog>().findViewById<ViewGroup>(R.id.verify_input_code)
            (input.getChildAt(1) as EditText).setText(TestBackend.server.smsCode(phone))
            return next(cashier)
        }
    }
}
