/*
 * Opens the contract link of the first advance record twice. The first time, a notice dialog leads
 * into the owner checks: a phone check prefilled with the borrower's number, then the SMS code,
 * then the face check. The face check takes camera permission and the agreement box and ends at
 * CheckFaceResultActivity. The second time, the contract opens straight in WebActivity. Its HTML
 * must name the loan's refId and its principal to two decimals.
 */
package com.tellevex.smile.android.app.ui.bill

import android.Manifest
import android.app.Application
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TaskUi.next
import com.tellevex.smile.android.app.TaskUi.tap
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.identity.FaceVerifyActivity
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.ui.login.VerifySmsCodeActivity
import com.tellevex.smile.android.app.ui.smalladvance.AdvanceFixtures
import com.tellevex.smile.android.app.widget.NoticeDialog
import com.tellevex.smile.android.app.widget.VerificationCodeInputView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The contract of an advance, opened from the advance records. */
@RunWith(RobolectricTestRunner::class)
class BillContractTest {

    /**
     * Opens the advance records, waits for the first row and taps its tv_right_new link. The
     * caller reads what follows from the returned screen.
     */
    private fun openContract(): BillActivity {
        val bills = Robolectric.buildActivity(BillActivity::class.java).setup().get()
        val list = bills.findViewById<RecyclerView>(R.id.recyclerView)
        TestBackend.waitFor("the advance records") { list.childCount > 0 }
        tap(list.getChildAt(0).findViewById(R.id.tv_right_new))
        return bills
    }

    @Test
    fun theFirstLookNeedsTheOwnersPhoneAndFaceAndLaterLooksShowTheContract() {
        val phone = "13940000031"
        val loan = AdvanceFixtures.borrower(phone)
        val bills = openContract()
        // On the first look, NoticeDialog is shown instead of the contract.
        val notice = TaskUi.dialog<NoticeDialog>()
        Screens.save("bill-contract-notice", bills, notice)
        tap(notice.findViewById(R.id.btn_submit))
        val check = Robolectric.buildActivity(PhoneCheckActivity::class.java, next(bills, "the phone check")).setup().get()
        // The phone check is prefilled with the borrower's phone.
        assertEquals(phone, check.findViewById<EditText>(R.id.et_phone_check).text.toString())
        tap(check.findViewById(R.id.tv_send))
        val sms = Robolectric.buildActivity(VerifySmsCodeActivity::class.java, next(check, "the SMS code screen")).setup().get()
        val input = sms.findViewById<VerificationCodeInputView>(R.id.verify_code)
        (0 until input.childCount).map { input.getChildAt(it) }.filterIsInstance<EditText>().first().setText(TestBackend.server.smsCode(phone))
        // The face check passes (the verification SDK's stand-in), and the backend's contract face check records it.
        val face = Robolectric.buildActivity(FaceVerifyActivity::class.java, next(sms, "the face check")).setup().get()
        // Camera permission is granted before the face step's next button is tapped.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        face.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        tap(face.findViewById(R.id.btn_next))
        // The face step must lead on to CheckFaceResultActivity.
        assertEquals(CheckFaceResultActivity::class.java.name, next(face, "the face result").component!!.className)

        // Once the owner's face has passed for this contract, it opens.
        val loanRefId = runBlocking { RetrofitHelper.create().queryLoanList(1, 10).resultList!![0].refId }
        // On the second open, the records screen starts the contract directly.
        val again = openContract()
        val web = Robolectric.buildActivity(WebActivity::class.java, next(again, "the contract")).setup().get()
        val view = web.findViewById<WebView>(R.id.webView)
        // Waits until the WebView has been given HTML through loadDataWithBaseURL.
        TestBackend.waitFor("the contract") { shadowOf(view).lastLoadDataWithBaseURL != null }
        val html = shadowOf(view).lastLoadDataWithBaseURL.data
        // The principal is written with two decimals, so a principal of 500 is matched as
        // 预支金额：500.00. The HTML itself serves as the failure message.
        assertTrue(html, html.contains(loanRefId) && html.contains("预支金额：" + loan.principal.toBigDecimal().setScale(2)))
    }
}
