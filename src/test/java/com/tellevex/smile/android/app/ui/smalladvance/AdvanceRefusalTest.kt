/*
 * Covers two refusals by the backend's risk list. In the first, a paid member is sent to the
 * blacklist page, and cancelling there shows a refund countdown. Once the server clock moves 25
 * hours ahead, the member centre's records let the fee be received, and only once. In the second,
 * a borrower sees a notice in place of the apply button, confirms the refund of all fees, and the
 * loan ends Canceled. The server clock is reset in a finally block, so later tests run on real
 * time even when a check fails.
 */
package com.tellevex.smile.android.app.ui.smalladvance

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi.dialog
import com.tellevex.smile.android.app.TaskUi.next
import com.tellevex.smile.android.app.TaskUi.tap
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.member.MemberBuyTest
import com.tellevex.smile.android.app.ui.smalladvance.AdvanceFixtures.home
import com.tellevex.smile.android.app.ui.member.MemberIntroduceActivity
import com.tellevex.smile.android.app.widget.CommonDialog
import com.tellevex.smile.android.app.widget.InstrRecordDialog
import com.tellevex.smile.android.app.widget.NoticeDialog
import com.tellevex.smile.android.app.widget.RefundCountdownDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.Clock
import java.time.Duration

/** Advances the backend's risk list refuses (backend-data.json "riskList"), and the fees it gives back. */
@RunWith(RobolectricTestRunner::class)
class AdvanceRefusalTest {

    @Test
    fun aListedMemberSeesTheBlacklistPageAndReceivesTheFeeFromTheMemberCentreOnceItsTimeHasCome() {
        // the risk list holds the ID number that MemberBuyTest's fixture gives this phone
        val phone = "13930000018"
        // paidMember gives this phone the ID number the risk list holds.
        MemberBuyTest.paidMember(phone)
        val home = home()
        tap(home.findViewById(R.id.btn_submit))
        val blacklist = Robolectric.buildActivity(ResultAdvanceBlacklistActivity::class.java, next(home, "the blacklist page")).setup().get()
        tap(blacklist.findViewById(R.id.btn_cancel))
        // the refund waits a day: 00 days 23 hours and some minutes are left
        val countdown = dialog<RefundCountdownDialog>()
        Screens.save("advance-blacklist-refund", blacklist, countdown)
        // Days and hours show as single digits: 0 and 0 for the days, and 2 and 3 for 23 hours.
        assertEquals(listOf("0", "0", "2", "3"), listOf(R.id.tv_day_first, R.id.tv_day_two, R.id.tv_hours_one, R.id.tv_hours_two)
            .map { countdown.findViewById<TextView>(it).text.toString() })

        // Twenty-five hours passes the one-day wait with an hour to spare, so the refund can be
        // claimed.
        TestBackend.server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofHours(25)))
        try {
            val center = Robolectric.buildActivity(MemberIntroduceActivity::class.java).setup().get()
            // 立即续费 (renew now) on the open button marks the member index as loaded.
            TestBackend.waitFor("the member index") { center.findViewById<Button>(R.id.btn_to_open).text == "立即续费" }
            // the records come with a request of their own: the label opens them once they are in
            TestBackend.waitFor("the order records") {
                // The tap is repeated inside the wait, because the label opens the records dialog
                // only once the records are in.
                tap(center.findViewById(R.id.tv_member_instr_vip_time))
                ShadowDialog.getLatestDialog() is InstrRecordDialog
            }
            val rows = dialog<InstrRecordDialog>().findViewById<ViewGroup>(R.id.ll_member_refund_record_content)
            // This is a function rather than a value, so each call reads the first row again after
            // the list refreshes.
            fun status() = rows.getChildAt(0).findViewById<TextView>(R.id.tv_member_refund_record_status)
            assertEquals("领取", status().text.toString())
            tap(status())
            // After the claim, one row remains and reads 已领取 (received).
            TestBackend.waitFor("the received refund") { rows.childCount == 1 && status().text.toString() == "已领取" }
            // The disabled button keeps the fee from being claimed twice.
            assertFalse(status().isEnabled)
        } finally {
            TestBackend.server.setClock(Clock.systemDefaultZone())
        }
    }

    @Test
    fun aFailedPayoutToAListedCardOffersTheRefundOfAllFees() {
        // the risk list holds the card that TaskUi.bindCard binds for this phone
        val phone = "13940000018"
        // borrower funds an advance of the whole limit to the card the risk list holds.
        AdvanceFixtures.borrower(phone)
        val home = home()
        val notice = dialog<NoticeDialog>()
        // The apply button is INVISIBLE, not GONE, while the notice offers the refund.
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.btn_submit).visibility)
        assertEquals("申请退费", notice.findViewById<Button>(R.id.btn_submit).text.toString())
        tap(notice.findViewById(R.id.btn_submit))
        val confirm = dialog<CommonDialog>()
        Screens.save("advance-fund-failed-refund", home, confirm)
        // The text names the 19.90 coupon fee that couponUser paid.
        assertTrue(confirm.findViewById<TextView>(R.id.tv_content).text.contains("预支神券退还金额：19.90元"))
        tap(confirm.findViewById(R.id.btn_confirm))
        // The home screen finishing is taken as the sign that the refund request is done.
        TestBackend.waitFor("the refund") { home.isFinishing }
        // The loan list must hold exactly one loan, now Canceled.
        assertEquals(listOf("Canceled"), runBlocking { RetrofitHelper.create().queryLoanList(1, 10) }.resultList!!.map { it.status })
    }
}
