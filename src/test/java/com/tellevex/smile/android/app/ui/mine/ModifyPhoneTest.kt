/*
 * Walks a logged-out user through moving the account to a new phone, starting from the login
 * screen. The identity is registered through the API while still logged in, and then the user is
 * cleared. The login tip's link opens the change screen. That screen takes the old phone, name, ID
 * number and new phone, plus an SMS code for the new phone read from the test server. Submitting
 * leads to the face check, which gets camera permission and a token before its next button is
 * pressed. The result screen is expected last.
 */
package com.tellevex.smile.android.app.ui.mine

import android.Manifest
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.bean.IdCardVerifiedRes
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.UserManager
import com.tellevex.smile.android.app.ui.identity.FaceVerifyActivity
import com.tellevex.smile.android.app.ui.result.ResultVerifyBindCardActivity
import com.tellevex.smile.android.app.ui.login.PhoneNumLoginActivity
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.ui.login.type
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModifyPhoneTest {

    @Test
    fun aLoggedOutUserMovesTheAccountToANewPhoneByIdentitySmsAndFaceCheck() {
        TestBackend.loginAs("13910000010")
        TaskUi.forgetLastClick()
        // The identity has to be on the backend before logging out, since the change form below is
        // filled with this same name and ID number.
        runBlocking { RetrofitHelper.create().submitIdentity(IdCardVerifiedRes("440305199102281327", "李四", "2015-01-01", "2035-01-01")) }
        // Clearing the user leaves the login screen in the logged-out state this flow starts from.
        UserManager.clear()
        val login = Robolectric.buildActivity(PhoneNumLoginActivity::class.java).setup().get()
        val tip = login.findViewById<TextView>(R.id.tv_tip1)
        (tip.text as Spanned).getSpans(0, tip.text.length, ClickableSpan::class.java).single().onClick(tip)

        val screen = Robolectric.buildActivity(ModifyPhoneActivity::class.java, TaskUi.next(login, "the phone change screen")).setup().get()
        screen.type(R.id.tv_phone, "13910000010")
        screen.type(R.id.tv_name, "李四")
        screen.type(R.id.tv_idcard, "440305199102281327")
        screen.type(R.id.tv_phone_new, "13910000011")
        screen.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        screen.findViewById<View>(R.id.tv_send).performClick()
        // The send button turning disabled is taken as the sign that the code request went out, so
        // the code read next is already on the server.
        TestBackend.waitFor("the code") { !screen.findViewById<View>(R.id.tv_send).isEnabled }
        // The code goes to the new number, not the one the account is on.
        screen.type(R.id.tv_code, TestBackend.server.smsCode("13910000011"))
        screen.findViewById<View>(R.id.btn_submit).performClick()

        val start = TaskUi.next(screen, "the face check")
        // The face screen must get SOURCE 2 and a non-empty userRefId from this flow. The 0 is
        // only the fallback when SOURCE is missing.
        assertEquals(2, start.getIntExtra("SOURCE", 0))
        assertTrue(start.getStringExtra("userRefId")!!.isNotEmpty())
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
