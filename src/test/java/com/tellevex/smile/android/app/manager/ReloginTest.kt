package com.tellevex.smile.android.app.manager

import com.blankj.utilcode.util.SPUtils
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

    /** After a restart the phone number comes from the user's store, so clearing the user clears that user's own store. */
    @Test
    fun clearingTheUserAfterARestartClearsTheUsersOwnStoreNotTheDefaultOne() {
        UserManager.phone = "13910000017"
        UserManager::class.java.getDeclaredField("phone").apply { isAccessible = true }.set(null, null)
        SPUtils.getInstance("13910000017").put("seen", true)
        SPUtils.getInstance().put("sms_send_time", 1L)
        UserManager.clear()
        assertFalse(SPUtils.getInstance("13910000017").contains("seen"))
        assertEquals(1L, SPUtils.getInstance().getLong("sms_send_time"))
    }
}
