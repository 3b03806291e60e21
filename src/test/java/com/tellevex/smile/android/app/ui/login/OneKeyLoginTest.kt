/*
 * Checks one-key login. With a simulated ready SIM, LoginManager.toLogin opens
 * OneKeyLoginActivity, whose carrier page shows as a dialog. Tapping its login button opens
 * MainActivity on the requested tab, closes the page, and stores the SIM's number as the user's
 * phone.
 */
package com.tellevex.smile.android.app.ui.login

import android.widget.Button
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.manager.LoginManager
import com.tellevex.smile.android.app.manager.UserManager
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.ui.mine.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OneKeyLoginTest {

    @Test
    fun theSimsNumberLogsInWithOneTapOnTheCarriersPage() {
        TestBackend.server
        // The number is given with a country code and spaces. The last assertion expects the bare
        // eleven digits, 13910000002.
        simOf("+86 139 1000 0002")
        val host = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The first argument ends up as the main screen's currTabIndex, 3 here, as the later
        // assertion checks.
        LoginManager.toLogin(3, {}, {})
        val start = TaskUi.next(host, "the one-key login screen")
        assertEquals(OneKeyLoginActivity::class.java.name, start.component!!.className)

        val screen = Robolectric.buildActivity(OneKeyLoginActivity::class.java, start).setup().get()
        val page = ShadowDialog.getLatestDialog()
        assertTrue(page.isShowing)
        Screens.save("login-one-key", screen, page)
        // The button is found by its text under the dialog window's decor view.
        page.window!!.decorView.find(Button::class.java, "本机号码一键登录")!!.performClick()
        val main = TaskUi.next(screen, "the main screen")
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(3, main.getIntExtra("currTabIndex", 0))
        assertTrue(LoginManager.isLogin() && screen.isFinishing)
        assertFalse(page.isShowing)
        assertEquals("13910000002", UserManager.phone)
    }
}
