/*
 * Robolectric tests of the task center's statement tasks: a bill and a salary statement sent by
 * mail, with or without an archive password, and three months of income screenshots uploaded from
 * the gallery. login optionally verifies the identity and binds a card through TaskUi. taskCenter
 * builds NewTaskCenterActivity and waits for its rows. open taps a row by key and follows the
 * started intents, passing through the card list when one comes first. result builds the screen
 * shown after a submit, and tips reads its text. Each test finally polls the task center row's
 * status.
 */
package com.tellevex.smile.android.app.ui.task

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi.bindCard
import com.tellevex.smile.android.app.TaskUi.next
import com.tellevex.smile.android.app.TaskUi.picture
import com.tellevex.smile.android.app.TaskUi.status
import com.tellevex.smile.android.app.TaskUi.tap
import com.tellevex.smile.android.app.TaskUi.task
import com.tellevex.smile.android.app.TaskUi.verifyIdentity
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.ui.result.ResultUploadAuthentyActivity
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The statement tasks of the task center: WeChat bill and salary statement by e-mail, income screenshots. */
@RunWith(RobolectricTestRunner::class)
class CertificateUploadTest {

    /**
     * With card set, the identity is verified before the card is bound; the salary and income
     * tests log in this way.
     */
    private fun login(phone: String, card: Boolean = false) {
        TestBackend.loginAs(phone)
        if (card) { verifyIdentity(phone); bindCard(phone) }
    }

    private fun taskCenter(): NewTaskCenterActivity {
        val center = Robolectric.buildActivity(NewTaskCenterActivity::class.java).setup().get()
        // task throws until a row with that key is listed, so runCatching turns the lookup into
        // the loaded check.
        TestBackend.waitFor("the task list") { runCatching { task(center, "consumeInfo") }.isSuccess }
        return center
    }

    /** Opens the row's screen; a statement row goes through the card list first, the card chosen there. */
    private inline fun <reified T : Activity> open(center: NewTaskCenterActivity, key: String): T {
        // The reified T lets the final build use T::class.java, the screen type the caller asks
        // for.
        tap(task(center, key))
        var intent = next(center, "the $key screen")
        // When a row first starts SupportTaskBankListActivity, that screen is built. The wait for
        // exactly one card row matches the single bound card, and submit then starts the task's
        // own screen.
        if (intent.component!!.className == SupportTaskBankListActivity::class.java.name) {
            val cards = Robolectric.buildActivity(SupportTaskBankListActivity::class.java, intent).setup().get()
            TestBackend.waitFor("the cards") { cards.findViewById<LinearLayout>(R.id.ll_content).childCount == 1 }
            tap(cards.findViewById<View>(R.id.btn_submit))
            intent = next(cards, "the $key screen")
        }
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /**
     * The result screen is built from the next intent that from starts; in these tests both a
     * submit and a failed row start one.
     */
    private fun result(from: Activity): ResultUploadAuthentyActivity =
        Robolectric.buildActivity(ResultUploadAuthentyActivity::class.java, next(from, "the result screen")).setup().get()

    private fun tips(a: Activity) = a.findViewById<TextView>(R.id.tv_tips).text.toString()

    @Test
    fun wechatBillIsSentByMailThenReviewed() {
        login("13950000401")
        val center = taskCenter()
        val bill = open<UploadSalaryDetailsActivity>(center, "consumeInfo")
        TestBackend.waitFor("the mailbox") { bill.findViewById<TextView>(R.id.tv_emial).text.endsWith("@localbackend.invalid") }
        // the bill's archive is always encrypted: its password can't be skipped
        assertEquals(View.GONE, bill.findViewById<View>(R.id.aiv_clear).visibility)
        // Submit stays disabled while no password has been entered.
        assertFalse(bill.findViewById<View>(R.id.btn_submit).isEnabled)
        // Typing the archive password is what enables submit here.
        bill.findViewById<EditText>(R.id.tv_pass).setText("201905")
        Screens.save("cert-wechat-bill", bill)
        tap(bill.findViewById<View>(R.id.btn_submit))
        assertEquals("微信流水已提交，正在审核中", tips(result(bill)))

        // The first task center is still open, and its row is polled until it shows the
        // under-review status.
        TestBackend.waitFor("the bill under review") { status(center, "consumeInfo") == "审核中" }
        // The backend marks this phone's bill review as failed, and a new task center is then
        // built to load that status.
        TestBackend.server.reviewCertificate("13950000401", "consumeInfo", "Fail")
        val later = taskCenter()
        assertEquals("未通过", status(later, "consumeInfo"))
        // A failed row opens the result screen directly, with the failure tips.
        tap(task(later, "consumeInfo"))
        assertEquals("上传失败\n审核未通过，请重新提交", tips(result(later)))
    }

    @Test
    fun salaryStatementOfABoundCardIsSentWithoutPassword() {
        login("13950000402", card = true)
        val center = taskCenter()
        val salary = open<UploadSalaryDetailsActivity>(center, "salaryInfo")
        TestBackend.waitFor("the mailbox") { salary.findViewById<TextView>(R.id.tv_emial).text.isNotEmpty() }
        assertFalse(salary.findViewById<View>(R.id.btn_submit).isEnabled)
        // Unlike the bill screen, the salary screen shows aiv_clear. Tapping it lets the statement
        // go without a password: submit was disabled before the tap and goes through after it.
        tap(salary.findViewById<View>(R.id.aiv_clear))
        tap(salary.findViewById<View>(R.id.btn_submit))
        assertEquals("工资流水已提交，正在审核中", tips(result(salary)))
        TestBackend.waitFor("the statement under review") { status(center, "salaryInfo") == "审核中" }
    }

    @Test
    fun incomeScreenshotsOfThreeMonthsAreUploaded() {
        login("13950000403", card = true)
        val center = taskCenter()
        // Storage permissions are granted before the capture screen opens, so picking and reading
        // gallery files is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val capture = open<BankIncomeDetailCaptureActivity>(center, "bankIncomeDetails")
        val months = listOf(R.id.tv_pic_month_one, R.id.tv_pic_month_two, R.id.tv_pic_month_three).map { capture.findViewById<TextView>(it) }
        // The slots are tapped only after all three month labels have text from the backend.
        TestBackend.waitFor("the months") { months.all { it.text.isNotEmpty() } }
        // A slot's delete icon becomes visible once its picture has been uploaded, and this is
        // used below as the upload signal.
        val deletes = listOf(R.id.aiv_del_pic_one, R.id.aiv_del_pic_two, R.id.aiv_del_pic_three).map { capture.findViewById<View>(it) }
        listOf(R.id.fl_pic_one, R.id.fl_pic_two, R.id.fl_pic_three).forEachIndexed { i, slot ->
            tap(capture.findViewById<View>(slot))
            if (i == 0) tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_submit)) // the sample, once
            // Every slot tap starts the gallery; only the first tap also shows the sample dialog.
            val gallery = next(capture, "the gallery")
            val picked = picture(capture, "month$i.png")
            // The bytes are read before the result is handed over, so the check after the upload
            // compares against the untouched file.
            val bytes = File(picked.path!!).readBytes()
            // receiveResult delivers the picked picture as if the gallery had returned it.
            shadowOf(capture).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(picked))
            TestBackend.waitFor("slot $i uploaded") { deletes[i].visibility == View.VISIBLE }
            // a copy is compressed and uploaded; the gallery's own picture stays as it was
            assertArrayEquals(bytes, File(picked.path!!).readBytes())
        }
        Screens.save("cert-income-capture", capture)

        // A filled slot opens the viewer; deleting there empties the slot.
        tap(capture.findViewById<View>(R.id.fl_pic_two))
        val viewerIntent = next(capture, "the viewer")
        val viewer = Robolectric.buildActivity(ImageViewPageActivity::class.java, viewerIntent).setup().get()
        // The viewer opens at the slot's place among the filled pictures, so slot two of three
        // shows 2/3.
        assertEquals("2/3", viewer.findViewById<TextView>(R.id.tv_pos).text.toString())
        tap(viewer.findViewById<View>(R.id.aiv_del))
        tap(viewer.findViewById<View>(R.id.aiv_close))
        // The viewer was built apart from the capture screen, so its result code and intent are
        // handed back by hand.
        shadowOf(capture).receiveResult(viewerIntent, shadowOf(viewer).resultCode, shadowOf(viewer).resultIntent)
        assertEquals(View.GONE, deletes[1].visibility)
        // with the first and third slots left, the third is the second picture of two
        tap(capture.findViewById<View>(R.id.fl_pic_three))
        val third = Robolectric.buildActivity(ImageViewPageActivity::class.java, next(capture, "the viewer")).setup().get()
        assertEquals("2/2", third.findViewById<TextView>(R.id.tv_pos).text.toString())
        // The emptied slot two goes straight to the gallery, because the sample dialog is shown
        // only for the first pick.
        tap(capture.findViewById<View>(R.id.fl_pic_two))
        shadowOf(capture).receiveResult(next(capture, "the gallery"), Activity.RESULT_OK, Intent().setData(picture(capture, "again.png")))
        TestBackend.waitFor("slot 2 uploaded again") { deletes[1].visibility == View.VISIBLE }

        tap(capture.findViewById<View>(R.id.btn_submit))
        assertEquals("银行流水已提交，正在审核中", tips(result(capture)))
        // Submitting with all three slots filled opens the result screen, and the row in the
        // still-open task center moves to the under-review status.
        TestBackend.waitFor("the income details under review") { status(center, "bankIncomeDetails") == "审核中" }
    }
}
