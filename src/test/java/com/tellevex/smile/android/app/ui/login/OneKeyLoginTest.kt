package com.tellevex.smile.android.app.ui.login

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.out.proxy.yjyz.YJYZ
import com.tellevex.smile.android.app.Screens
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Puts a ready SIM with [number] on China Mobile's network and grants the consent the carrier SDK needs. */
internal fun simOf(number: String) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    val tm = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
    tm.setSimState(TelephonyManager.SIM_STATE_READY)
    tm.setNetworkOperator("46000")
    tm.setLine1Number(number)
    // As MyApp does once the user has agreed (GLOBAL-PREF KEY_AGREE).
    YJYZ.submitPolicyGrantResult(true)
    YJYZ.init(app, "YOUR_YJYZ_APP_KEY", "YOUR_YJYZ_APP_SECRET")
}

internal fun <T : View> View.find(type: Class<T>, text: String): T? = when {
    type.isInstance(this) && (this as? android.widget.TextView)?.text?.toString() == text -> type.cast(this)
    this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).find(type, text) }.firstOrNull()
    else -> null
}

@RunWith(RobolectricTestRunner::class)
class OneKeyLoginTest {

    @Test
    fun theSimsNumberLogsInWithOneTapOnTheCarriersPage() {
        TestBackend.server
        simOf("+86 139 1000 0002")
        val host = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        LoginManager.toLogin(3, {}, {})
        var start: Intent? = null
        TestBackend.waitFor("the one-key login screen") { shadowOf(host).nextStartedActivity?.also { start = it } != null }
        assertEquals(OneKeyLoginActivity::class.java.name, start!!.component!!.className)

        val screen = Robolectric.buildActivity(OneKeyLoginActivity::class.java, start).setup().get()
        val page = ShadowDialog.getLatestDialog()
        assertTrue(page.isShowing)
        Screens.save("login-one-key", screen, page)
        page.window!!.decorView.find(Button::class.java, "本机号码一键登录")!!.performClick()
        var main: Intent? = null
        TestBackend.waitFor("the main screen") { shadowOf(screen).nextStartedActivity?.also { main = it } != null }
        assertEquals(MainActivity::class.java.name, main!!.component!!.className)
        assertEquals(3, main!!.getIntExtra("currTabIndex", 0))
        assertTrue(LoginManager.isLogin() && screen.isFinishing)
        assertFalse(page.isShowing)
        assertEquals("13910000002", UserManager.phone)
    }
}
