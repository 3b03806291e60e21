/*
 * Checks WeChat login for a new user. On the one-key page, the WeChat option starts the WeChat
 * package, and wechatAnswers supplies the profile. The bind page's other-number option then opens
 * BindPhoneActivity, where an SMS code binds that phone and logs in. The final check asks the
 * backend whether the WeChat binding now exists.
 */
package com.tellevex.smile.android.app.ui.login

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.LoginManager
import com.tellevex.smile.android.app.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WechatLoginTest {

    @Test
    fun aNewWechatUserBindsAnotherPhoneBySmsAndIsLoggedIn() {
        TestBackend.server
        // Runs before the screen is built, so the screen registers on the new bus that
        // wechatAnswers later posts to.
        freshEventBus()
        // The SIM holds one number while a different one is bound later through the other-number
        // option.
        simOf("13910000004")
        val screen = Robolectric.buildActivity(OneKeyLoginActivity::class.java, Intent().putExtra("currTabIndex", 1)).setup().get()
        val page = ShadowDialog.getLatestDialog()
        page.window!!.decorView.findViewById<View>(3).performClick()
        // Only the package of the started Intent is checked.
        assertEquals("com.tencent.mm", shadowOf(screen).nextStartedActivity.component!!.packageName)
        wechatAnswers("wx-13910000005")
        // The bind page appears asynchronously after the profile arrives; its one-key bind button
        // marks it as ready.
        TestBackend.waitFor("the bind page") { page.window!!.decorView.find(Button::class.java, "本机号码一键绑定") != null }
        Screens.save("login-wechat-bind", screen, page)
        page.window!!.decorView.find(TextView::class.java, "其他手机号绑定")!!.performClick()
        val start = shadowOf(screen).nextStartedActivity
        // The openid from the profile is passed on as the ID extra.
        assertEquals("wx-13910000005", start.getStringExtra("ID"))

        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java, start).setup().get()
        bind.findViewById<EditText>(R.id.et_phone).setText("13910000005")
        bind.findViewById<TextView>(R.id.tv_send).performClick()
        // The send button turning disabled shows that the code request went out, so the backend
        // has a code to hand back.
        TestBackend.waitFor("the code") { !bind.findViewById<TextView>(R.id.tv_send).isEnabled }
        bind.findViewById<EditText>(R.id.tv_code).setText(TestBackend.server.smsCode("13910000005"))
        bind.findViewById<Button>(R.id.btn_submit).performClick()
        val main = TaskUi.next(bind, "the main screen")
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Both the bind screen and the one-key screen finish after login.
        assertTrue(LoginManager.isLogin() && bind.isFinishing && screen.isFinishing)
        assertTrue(runBlocking { RetrofitHelper.create().queryWeixinBundlingStatus(mapOf("platform" to "WeChatApp")) }.data!!)
    }
}
