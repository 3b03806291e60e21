/*
 * Walks a borrower through an advance extension. The path runs from the first row of the advance
 * records to ExtendTimeActivity, where the SMS code and the agreement box are filled in, then to
 * the payment result after a submit inside TaskUi.paid. The result must show the extension success
 * text and the pay date moved on by 30 days. The records, loaded again through a second firstRow
 * call, must mark the row as extended and show the new date.
 */
package com.tellevex.smile.android.app.ui.advance

import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TaskUi.next
import com.tellevex.smile.android.app.TaskUi.tap
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.ui.bill.BillActivity
import com.tellevex.smile.android.app.ui.result.ResultPaymentCommonActivity
import com.tellevex.smile.android.app.ui.smalladvance.AdvanceFixtures
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtendTimeTest {

    /**
     * Opens the advance records and waits for the list to fill. It then measures the list and lays
     * it out at 720 by 1480 before returning the top row.
     */
    private fun firstRow(): android.view.View {
        val bills = Robolectric.buildActivity(BillActivity::class.java).setup().get()
        val list = bills.findViewById<RecyclerView>(R.id.recyclerView)
        TestBackend.waitFor("the advance records") { list.childCount > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 720, 1480)
        return list.getChildAt(0)
    }

    @Test
    fun aPaidExtensionMovesTheRepayDayShownInTheAdvanceRecords() {
        val phone = "13940000021"
        // The loan returned here gives the payDate that the final asserts move on.
        val loan = AdvanceFixtures.borrower(phone)
        val row = firstRow()
        // Before any extension, the row offers 申请展期.
        assertEquals("申请展期", row.findViewById<TextView>(R.id.tv_extend_new).text.toString())
        tap(row.findViewById(R.id.tv_extend_new))

        // ExtendTimeActivity is built from the intent that next returns for the row's
        // BillActivity.
        val extend = Robolectric.buildActivity(ExtendTimeActivity::class.java, next(row.context as BillActivity, "the extension")).setup().get()
        TestBackend.waitFor("the extension terms and the card") {
            // Both the extension terms and a card ending in 0021 must be loaded before the SMS is
            // asked for.
            extend.viewModel.applyExtendLiveData.value != null && extend.findViewById<TextView>(R.id.tv_add_bank).text.endsWith("0021")
        }
        tap(extend.findViewById(R.id.tv_send))
        // The send button turns disabled once the SMS request has gone out, so the code can then
        // be read from the server.
        TestBackend.waitFor("the SMS") { !extend.findViewById<TextView>(R.id.tv_send).isEnabled }
        extend.findViewById<EditText>(R.id.tv_code).setText(TestBackend.server.smsCode(phone))
        extend.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        Screens.save("extend-time", extend)
        val result = TaskUi.paid {
            tap(extend.findViewById(R.id.btn_submit))
            Robolectric.buildActivity(ResultPaymentCommonActivity::class.java, next(extend, "the extension result")).setup().get()
        }
        Screens.save("extend-paid", result)
        assertEquals(result.getString(R.string.extend_success), result.findViewById<TextView>(R.id.tv_payment_state_title).text.toString())

        // The new repay day is the loan's ISO payDate plus 30 days, written back in the same form.
        val newDate = java.time.LocalDate.parse(loan.payDate).plusDays(30).toString()
        assertEquals(newDate, result.findViewById<TextView>(R.id.tv_payment_time).text.toString())
        val after = firstRow()
        // The reloaded row now reads 已展期, and its status text contains the new date.
        assertEquals("已展期", after.findViewById<TextView>(R.id.tv_extend_new).text.toString())
        assertEquals(true, after.findViewById<TextView>(R.id.tv_status1_new).text.contains(newDate))
    }
}
