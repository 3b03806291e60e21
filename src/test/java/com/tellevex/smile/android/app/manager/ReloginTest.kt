package com.tellevex.smile.android.app.manager

import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.ui.login.toastText
import com.tellevex.smile.android.app.ui.mine.personal.AccountSecurityActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReloginTest {

    @Test
    fun aSessionTheServerNoLongerKnowsSendsTheUserToLogInAgain() {
        TestBackend.loginAs("13910000007")
        UserManager.sid = "a-session-that-expired"
        val screen = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        TestBackend.waitFor("the login screen") { shadowOf(screen).peekNextStartedActivity() != null }
        // The phone-number login, or the one-key login where an earlier test left a SIM that supports it.
        assertTrue(shadowOf(screen).nextStartedActivity.component!!.className.matches(Regex(".*\\.ui\\.login\\.(PhoneNum|OneKey)LoginActivity")))
        assertTrue(screen.isFinishing)
        assertFalse(LoginManager.isLogin())
        assertEquals("登录失效，请重新登录", toastText())
    }
}
