/*
 * Exercises the web container: the URL WebActivity loads, the JavaScript bridge it registers as
 * smileApp, the share menu and poster dialog, and the contract preview screen. Bridge methods are
 * called directly on the object taken from the shadow WebView, not from page script. Screens they
 * start are read back from the shadow activity. The first test also checks that the bridge stops
 * handing out the session and placing calls once the page has moved to another host.
 */
package com.tellevex.smile.android.app.ui.link

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.ui.advance.RepayFeeActivity
import com.tellevex.smile.android.app.ui.login.PhoneNumLoginActivity
import com.tellevex.smile.android.app.ui.mine.coupon.CouponActivity
import com.tellevex.smile.android.app.ui.smalladvance.AdvanceFixtures
import com.tellevex.smile.android.app.widget.ImageShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    /**
     * The application context from AndroidX Test, used to build Intents and to reach system
     * services such as the clipboard.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun pageCarriesTheAppParametersAndTheBridgeOpensNativeScreens() {
        TestBackend.loginAs("13960000001")
        // Read from the same preference store the app writes, so the expected URL and the bridge
        // result can be compared against the live session.
        val session = SPUtils.getInstance("USER-PREF").getString("USER-SESSION")
        // jumpNative turns the H5 link into an Intent for WebActivity. The loaded URL keeps the
        // original query and then appends platform, version, channel and session, in exactly that
        // order.
        val activity = Robolectric.buildActivity(WebActivity::class.java, JumpManager.jumpNative(context, "https://h5.example/job?id=7")).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.webView))
        assertEquals("https://h5.example/job?id=7&devicePlatform=android&productVersion=3.3.1&marketChannel=official&session=$session", web.lastLoadedUrl)
        val bridge = web.getJavascriptInterface("smileApp") as WebActivity.JumpAppInterFace
        assertEquals(session, bridge.getUserSession())
        Screens.save("web-page", activity)
        // a link followed to another site: the page there gets neither the session nor a call
        web.webViewClient.onPageStarted(activity.findViewById(R.id.webView), "https://outside.example/", null)
        assertEquals("", bridge.getUserSession())
        // The permission is granted first, so the null result below shows the call was refused
        // because of the foreign page, not for lack of permission.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CALL_PHONE)
        bridge.callPhone("""{"phone":"10086"}""")
        assertNull(shadowOf(activity).nextStartedActivity)

        TaskUi.forgetLastClick()
        // pageName selects the native screen: coupon opens CouponActivity, and the login call that
        // follows opens the phone login screen.
        bridge.pushNativePage("""{"pageName":"coupon"}""")
        assertEquals(CouponActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        bridge.login()
        assertEquals(PhoneNumLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        TaskUi.forgetLastClick()
        // a repayment page gets the loan of the H5 page and replaces it
        bridge.pushNativePage("""{"pageName":"repayConfirm","params":{"loanRefId":"L9"}}""")
        val repay = shadowOf(activity).nextStartedActivity
        assertEquals(RepayFeeActivity::class.java.name, repay.component!!.className)
        // The loanRefId in params arrives as the loanInfo extra.
        assertEquals("L9", repay.getStringExtra("loanInfo"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sharePageLinkAndPoster() {
        TestBackend.loginAs("13960000002")
        val url = "https://h5.example/invite?code=1"
        // The url, login, share and share-text extras are read by WebActivity. The title bar's
        // right button then opens the share menu.
        val intent = Intent(context, WebActivity::class.java)
            .putExtra("url", url).putExtra("needLogin", true).putExtra("needShare", true).putExtra("NEED", true)
            .putExtra("SHARE_TITLE", "邀请").putExtra("SHARE_CONTENT", "一起预支")
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        // the title bar's share button: no poster, the link is copied
        activity.findViewById<View>(R.id.btn_right).performClick()
        var menu = ShadowDialog.getLatestDialog()
        // A GONE image option is how the menu shows there is no poster.
        assertEquals(View.GONE, menu.findViewById<View>(R.id.ll_imgtex).visibility)
        Screens.save("web-share-menu", activity, menu)
        menu.findViewById<View>(R.id.ll_copyurl).performClick()
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("$url&share=0", clip.getItemAt(0).text)
        activity.findViewById<View>(R.id.btn_right).performClick()
        // No WeChat app is installed in the sandbox, so choosing WeChat only shows a toast.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_wechat).performClick()
        assertEquals("请安装微信", AdvanceFixtures.toast())

        // the page's own share: the poster is downloaded and offered for saving
        TaskUi.forgetLastClick()
        val bridge = shadowOf(activity.findViewById<WebView>(R.id.webView)).getJavascriptInterface("smileApp") as WebActivity.JumpAppInterFace
        // The poster is served by the local test backend, so the download can complete.
        val poster = TestBackend.server.baseUrl() + "img/poster.png"
        // A bridge share with a qrCodeUrl opens the same menu, this time with the image option.
        bridge.shareWechat("""{"shareUrl":"$url","title":"t","describe":"d","qrCodeUrl":"$poster"}""")
        menu = ShadowDialog.getLatestDialog()
        menu.findViewById<View>(R.id.ll_imgtex).performClick()
        // The poster download is asynchronous. The wait ends when the image dialog becomes the
        // latest dialog in place of the menu.
        TestBackend.waitFor("the poster") { ShadowDialog.getLatestDialog() is ImageShareDialog }
        val posterDialog = ShadowDialog.getLatestDialog()
        Screens.save("web-share-poster", activity, posterDialog)
        posterDialog.findViewById<View>(R.id.ll_down).performClick()
        assertEquals("保存成功", AdvanceFixtures.toast())
    }

    @Test
    fun contractPreviewLoadsItsDocumentAsGiven() {
        val doc = "https://files.example/contract.html?id=1"
        // PreWebActivity loads the url extra unchanged, with none of the parameters WebActivity
        // appends.
        val activity = Robolectric.buildActivity(PreWebActivity::class.java, Intent(context, PreWebActivity::class.java).putExtra("url", doc)).setup().get()
        assertEquals(doc, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        activity.findViewById<View>(R.id.btn_finish).performClick()
        assertTrue(activity.isFinishing)
    }
}
