/*
 * Binds and then unbinds WeChat from the account security screen, reading the status label for 未绑定
 * (unbound) and 已绑定 (bound). The WeChat reply is supplied by the login tests' helper after the
 * tap. Unbinding needs a confirm dialog. Recreating the screen checks the unbound state again as
 * loaded from the server, not as left on the label.
 */
package com.tellevex.smile.android.app.ui.mine.personal

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.ui.login.freshEventBus
import com.tellevex.smile.android.app.ui.login.wechatAnswers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WechatBindTest {

    @Test
    fun bindsTheWechatAccountAndUnbindsItAfterConfirming() {
        TestBackend.loginAs("13910000003")
        freshEventBus()
        val screen = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        val status = screen.findViewById<TextView>(R.id.tv_bind_status)
        TestBackend.waitFor("the binding state") { status.text == "未绑定" }
        // The phone is masked to its first three and last four digits, so 13910000003 shows as
        // 139****0003.
        assertEquals("139****0003", screen.findViewById<TextView>(R.id.tv_phone).text.toString())

        screen.findViewById<View>(R.id.cl_account_wx).performClick()
        // The reply is given after the tap that asks for it.
        wechatAnswers("wx-13910000003")
        TestBackend.waitFor("the bound state") { status.text == "已绑定" }
        Screens.save("account-security-bound", screen)

        screen.findViewById<View>(R.id.cl_account_wx).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_confirm).performClick()
        TestBackend.waitFor("the unbound state") { status.text == "未绑定" }
        // Recreating rebuilds the views, so the label is looked up again instead of reusing
        // status.
        screen.recreate()
        TestBackend.waitFor("the unbound state from the server") { screen.findViewById<TextView>(R.id.tv_bind_status).text == "未绑定" }
    }
}
