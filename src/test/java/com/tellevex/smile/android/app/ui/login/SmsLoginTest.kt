/*
 * Checks phone-and-SMS login. The phone screen formats the number and passes the bare digits to
 * the code screen. A wrong code is refused with a toast, and the right code logs in and opens
 * MainActivity on the tab given in the starting Intent.
 */
package com.tellevex.smile.android.app.ui.login

import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.manager.LoginManager
import com.tellevex.smile.android.app.manager.UserManager
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.widget.VerificationCodeInputView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmsLoginTest {

    @Test
    fun phoneThenSmsCodeLogsInAndOpensTheTabTheUserCameFrom() {
        val phone = "13910000001"
        TestBackend.server
        TaskUi.forgetLastClick()
        // Starts logged out, so the isLogin checks reflect only this test's login.
        UserManager.clear()
        val start = Intent().putExtra("currTabIndex", 2)
        val login = Robolectric.buildActivity(PhoneNumLoginActivity::class.java, start).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        // The field groups the digits 3-4-4 with spaces, while the code screen receives them
        // unspaced.
        assertEquals("139 1000 0001", login.findViewById<EditText>(R.id.et_phone).text.toString())
        // The agreement box is ticked before Next is tapped.
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<TextView>(R.id.tv_next).performClick()
        val verify = TaskUi.next(login, "the code screen")
        assertEquals(phone, verify.getStringExtra("phone"))

        val screen = Robolectric.buildActivity(VerifySmsCodeActivity::class.java, verify).setup().get()
        Screens.save("login-sms-code", screen)
        // The code view's second child is the EditText that takes the code.
        val code = screen.findViewById<VerificationCodeInputView>(R.id.verify_code).getChildAt(1) as EditText
        val right = TestBackend.server.smsCode(phone)
        // Picks a code that can never match: 111111 when the right code is 000000, otherwise
        // 000000.
        code.setText(if (right == "000000") "111111" else "000000")
        TestBackend.waitFor("the refusal of a wrong code") { toastText() == "验证码错误或已过期" }
        assertFalse(LoginManager.isLogin())

        code.setText(right)
        var main: Intent? = null
        // Started Intents are read one by one until one carries currTabIndex; that one is kept as
        // the main screen's.
        TestBackend.waitFor("the main screen") {
            shadowOf(screen).nextStartedActivity?.takeIf { it.hasExtra("currTabIndex") }?.also { main = it } != null
        }
        assertEquals(MainActivity::class.java.name, main!!.component!!.className)
        assertEquals(2, main!!.getIntExtra("currTabIndex", 0))
        assertTrue(LoginManager.isLogin() && screen.isFinishing)
        // The phone is also stored in the USER-PREF store.
        assertEquals(phone, SPUtils.getInstance("USER-PREF").getString("phone"))
    }
}
