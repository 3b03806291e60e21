/*
 * Runs the phone change for a logged-in, verified user. Account security leads to the new-phone
 * screen, which takes the new number and the SMS code sent to it. That screen leads to the
 * identity screen, where the old phone, name and ID number are entered. The identity screen then
 * starts the face check, carrying the new number as NEWPHONE. With camera permission and a face
 * token, the face screen ends on the result screen.
 */
package com.tellevex.smile.android.app.ui.mine.personal

import android.Manifest
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.bean.IdCardVerifiedRes
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.identity.FaceVerifyActivity
import com.tellevex.smile.android.app.ui.result.ResultVerifyBindCardActivity
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.ui.login.type
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModifyMobileTest {

    @Test
    fun aVerifiedUserChangesPhoneBySmsToTheNewNumberAndIdentityThenFaceCheck() {
        TestBackend.loginAs("13910000008")
        TaskUi.forgetLastClick()
        // The identity must be on the backend before the identity screen below, which is filled
        // with the same name and ID number.
        runBlocking { RetrofitHelper.create().submitIdentity(IdCardVerifiedRes("440305199102281319", "张三", "2015-01-01", "2035-01-01")) }
        val security = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        security.findViewById<View>(R.id.cl_account_security).performClick()

        val verify = Robolectric.buildActivity(ModifyMobileVerifyActivity::class.java, TaskUi.next(security, "the new-phone screen")).setup().get()
        verify.type(R.id.tv_phone, "13910000009")
        verify.findViewById<TextView>(R.id.tv_send).performClick()
        // The code is read from the test server only after the send button disables, which is
        // taken here as the sign that the request went out.
        TestBackend.waitFor("the code") { !verify.findViewById<TextView>(R.id.tv_send).isEnabled }
        // The code is the one sent to the new number.
        verify.type(R.id.tv_code, TestBackend.server.smsCode("13910000009"))
        verify.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        verify.findViewById<View>(R.id.btn_submit).performClick()

        val auth = Robolectric.buildActivity(ModifyMobileAuthActivity::class.java, TaskUi.next(verify, "the identity screen")).setup().get()
        // This screen takes the old phone, while the new one was entered on the screen before.
        auth.type(R.id.tv_phone, "13910000008")
        auth.type(R.id.tv_name, "张三")
        auth.type(R.id.tv_idcard, "440305199102281319")
        auth.findViewById<View>(R.id.btn_submit).performClick()

        val start = TaskUi.next(auth, "the face check")
        // The number typed two screens back has to reach the face check unchanged.
        assertEquals("13910000009", start.getStringExtra("NEWPHONE"))
        val face = Robolectric.buildActivity(FaceVerifyActivity::class.java, start).setup().get()
        shadowOf(face.application).grantPermissions(Manifest.permission.CAMERA)
        face.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        // Next is pressed only once the view model holds a face token.
        TestBackend.waitFor("the face token") { face.viewModel.tokenResult.value != null }
        face.findViewById<View>(R.id.btn_next).performClick()
        // The face check passes, and the backend moves the account to the new phone.
        assertEquals(ResultVerifyBindCardActivity::class.java.name, TaskUi.next(face, "the result").component!!.className)
    }
}
