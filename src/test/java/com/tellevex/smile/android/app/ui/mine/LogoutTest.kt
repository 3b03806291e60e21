/*
 * Checks logout from the settings screen once its confirm dialog is accepted. The screen must
 * start the main screen, drop the login and the stored phone, and finish itself.
 */
package com.tellevex.smile.android.app.ui.mine

import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.manager.LoginManager
import com.tellevex.smile.android.app.manager.UserManager
import com.tellevex.smile.android.app.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    @Test
    fun logoutAfterConfirmingForgetsTheUserAndReturnsToTheMainScreen() {
        TestBackend.loginAs("13910000006")
        TaskUi.forgetLastClick()
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        screen.findViewById<TextView>(R.id.btn_logout).performClick()
        // Logout goes through a confirm dialog, so the checks below hold only after its tv_sure
        // button is pressed.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sure).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // All three must hold together: not logged in, no phone kept, and the settings screen
        // finishing.
        assertTrue(!LoginManager.isLogin() && UserManager.phone.isNullOrEmpty() && screen.isFinishing)
    }
}
