/*
 * Repays an advance from the advance home twice, with the same steps each time. The steps go from
 * the home screen to RepayFeeActivity, where a card is chosen and the SMS code entered, then to
 * ResultRepayActivity. Run plainly, the result shows repay_fail. Run inside TaskUi.paid, it shows
 * repay_success, and the backend then lists the loan as PaidOff.
 */
package com.tellevex.smile.android.app.ui.advance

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
import com.tellevex.smile.android.app.ui.result.ResultRepayActivity
import com.tellevex.smile.android.app.ui.smalladvance.AdvanceFixtures
import com.tellevex.smile.android.app.ui.smalladvance.SmallAdvanceActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepayFeeTest {

    @Test
    fun repayingFromTheAdvanceHomeFailsUnpaidAndSettlesTheAdvanceWhenPaid() {
        val phone = "13940000011"
        AdvanceFixtures.borrower(phone)
        // Each call builds fresh screens, so the second repay starts from a reloaded advance
        // index.
        fun repay(): ResultRepayActivity {
            val home = Robolectric.buildActivity(SmallAdvanceActivity::class.java).setup().get()
            TestBackend.waitFor("the advance index") { home.indexRes != null }
            // While the advance is open, the home button reads 立即还款.
            assertEquals("立即还款", home.findViewById<Button>(R.id.btn_submit).text.toString())
            tap(home.findViewById(R.id.btn_submit))
            val screen = Robolectric.buildActivity(RepayFeeActivity::class.java, next(home, "the repay screen")).setup().get()
            // Waits for the amount to read exactly ¥ 500.00. On the second call this also shows
            // the failed first attempt settled nothing.
            TestBackend.waitFor("the amount due") { screen.findViewById<TextView>(R.id.tv_amount).text.toString() == "¥ 500.00" }
            tap(screen.findViewById(R.id.tv_add_bank))
            AdvanceFixtures.chooseFirstCard(screen)
            tap(screen.findViewById(R.id.tv_send))
            // The disabled send button marks that the SMS request has gone out.
            TestBackend.waitFor("the SMS") { !screen.findViewById<TextView>(R.id.tv_send).isEnabled }
            screen.findViewById<EditText>(R.id.tv_code).setText(TestBackend.server.smsCode(phone))
            Screens.save("repay-fee", screen)
            tap(screen.findViewById(R.id.btn_submit))
            return Robolectric.buildActivity(ResultRepayActivity::class.java, next(screen, "the repay result")).setup().get()
        }

        val unpaid = repay()
        Screens.save("repay-unpaid", unpaid)
        assertEquals(unpaid.getString(R.string.repay_fail), unpaid.findViewById<TextView>(R.id.tv_status).text.toString())
        val paid = TaskUi.paid { repay() }
        Screens.save("repay-paid", paid)
        assertEquals(paid.getString(R.string.repay_success), paid.findViewById<TextView>(R.id.tv_status).text.toString())
        // The first page, of up to 10 loans, holds a single loan, now PaidOff.
        assertEquals(listOf("PaidOff"), runBlocking { RetrofitHelper.create().queryLoanList(1, 10) }.resultList!!.map { it.status })
    }
}
