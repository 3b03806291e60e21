/*
 * Covers the NFC route of real-name verification against the test backend. The first test goes
 * from the photo screen's NFC link through the intro and the reader, turns on NFC in Robolectric,
 * and dispatches a mock IsoDep tag. It then registers on the server what the read of that reqId
 * yields and follows the content screen to the face step. The second test registers an ID number
 * already verified under another phone, so the submit is refused and the app leads to a re-login.
 */
package com.tellevex.smile.android.app.ui.member

import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.http.RetrofitHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class MemberRealNameNfcTest {

    /** From the photo screen's NFC link: the card is read over NFC, its data shown and submitted, then the face step. */
    @Test
    fun idCardReadOverNfcIsSubmittedAndTheFaceStepFollows() {
        TestBackend.loginAs("13920000041")
        val app = RuntimeEnvironment.getApplication()
        val photos = Robolectric.buildActivity(MemberRealNameActivity::class.java,
            Intent(app, MemberRealNameActivity::class.java).putExtra("source", 2)).setup().get()
        // Source 2 is passed to the photo screen, as in MemberRealNameTest.
        TaskUi.tap(photos.findViewById(R.id.tv_member_real_name_nfc))
        val nfc = Robolectric.buildActivity(MemberRealNameNfcActivity::class.java, shadowOf(photos).nextStartedActivity).setup().get()
        TaskUi.tap(nfc.findViewById(R.id.btn_nfc_next))

        // NFC is declared, present and enabled only now, after the intro and before
        // ReadCardNfcActivity is built, so the reader finds an enabled adapter when it is created.
        shadowOf(app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
        val reader = Robolectric.buildActivity(ReadCardNfcActivity::class.java, shadowOf(nfc).nextStartedActivity).setup().get()
        // Tag.createMockTag is a hidden static method, so it is called through reflection. It
        // takes the tag id bytes, one tech entry with one extras Bundle to match, and a service
        // handle of 0.
        val idCard = ReflectionHelpers.callStaticMethod<Tag>(Tag::class.java, "createMockTag",
            ClassParameter.from(ByteArray::class.java, byteArrayOf(1, 2, 3, 4)),
            ClassParameter.from(IntArray::class.java, intArrayOf(3 /* IsoDep */)),
            ClassParameter.from(Array<Bundle>::class.java, arrayOf(Bundle())), ClassParameter.from(java.lang.Long.TYPE, 0L))
        shadowOf(NfcAdapter.getDefaultAdapter(app)).dispatchTagDiscovered(idCard)
        // Discovering the tag makes the reader start the next screen; that intent carries the
        // reqId the server is told about below.
        val read = TaskUi.next(reader, "the card read")
        assertEquals("识别成功!", reader.findViewById<TextView>(R.id.tv_reading).text.toString())

        // The server is told what the read of this reqId yields, so the content screen can fetch
        // the card data for it.
        TestBackend.server.registerIdCardRead(read.getStringExtra("reqId"), "440301199202020137", "赵六", "2020-01-01", "2040-01-01")
        val content = Robolectric.buildActivity(MemberRealNameNfcContentActivity::class.java, read).setup().get()
        TestBackend.waitFor("the card data") { content.findViewById<TextView>(R.id.tv_real_nfc_id).text.toString() == "440301199202020137" }
        // The end date arrives as 2040-01-01 and is shown with dots, as 2040.01.01.
        assertEquals("2040.01.01", content.findViewById<TextView>(R.id.tv_real_nfc_edate).text.toString())
        Screens.save("member-real-name-nfc", content)
        TaskUi.tap(content.findViewById(R.id.btn_content_next))
        // Submitting the card data leads on to the face step.
        TestBackend.waitFor("the face step") { shadowOf(content).nextStartedActivity?.component?.className == MemberRealFaceActivity::class.java.name }
        // The backend now holds the submitted name for this account.
        assertEquals("赵六", runBlocking { RetrofitHelper.create().getPersonInfo() }.name)
        // The NFC intro screen has finished by the time the face step opens.
        assertEquals(true, nfc.isFinishing)
    }

    /** An ID card already verified under another phone: the backend refuses it and the app offers to log in again. */
    @Test
    fun idCardOfAnotherAccountLeadsToPersonVerifiedAndLogout() {
        // The same ID number is used by both accounts below.
        val idNo = TaskUi.idNo("44030119920202051")
        TestBackend.loginAs("13920000051")
        // The identity is submitted first under the other phone, so it is already verified there.
        runBlocking { RetrofitHelper.create().submitIdentity(com.tellevex.smile.android.app.bean.IdCardVerifiedRes(idNo, "孙七", "2020-01-01", "2040-01-01")) }
        TestBackend.loginAs("13920000052")
        TestBackend.server.registerIdCardRead("read-52", idNo, "孙七", "2020-01-01", "2040-01-01")
        val app = RuntimeEnvironment.getApplication()
        // The content screen is built directly with the registered reqId, without going through
        // the reader.
        val content = Robolectric.buildActivity(MemberRealNameNfcContentActivity::class.java,
            Intent(app, MemberRealNameNfcContentActivity::class.java).putExtra("reqId", "read-52")).setup().get()
        TestBackend.waitFor("the card data") { content.findViewById<TextView>(R.id.tv_real_nfc_id).text.toString() == idNo }
        TaskUi.tap(content.findViewById(R.id.btn_content_next))
        // The backend refuses the submit, and the app opens the person-verified screen instead of
        // the face step.
        val verified = TaskUi.next(content, "the person-verified screen")
        assertEquals(com.tellevex.smile.android.app.ui.result.PersonVerifiedActivity::class.java.name, verified.component!!.className)
        val screen = Robolectric.buildActivity(com.tellevex.smile.android.app.ui.result.PersonVerifiedActivity::class.java, verified).setup().get()
        Screens.save("person-verified", screen)
        TaskUi.tap(screen.findViewById(R.id.btn_login))
        val login = TaskUi.next(screen, "the login screen")
        assertEquals(true, login.component!!.className.contains(".ui.login."))
        // The login button logs the user out as well as opening a login screen.
        assertEquals(false, com.tellevex.smile.android.app.manager.LoginManager.isLogin())
    }
}
