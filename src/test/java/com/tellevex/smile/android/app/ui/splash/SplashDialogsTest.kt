/*
 * Robolectric tests of the two dialogs the splash screen can raise before it moves on: the
 * agreement on a first start, and the upgrade prompt when the backend reports a newer version.
 * Each test writes the GLOBAL-PREF values the splash reads and builds SplashActivity. It then
 * waits with TestBackend.waitFor until the expected dialog is ShadowDialog's latest one. The
 * upgrade test overrides the backend's version answer and resets it in a finally block, so later
 * tests see the default answer.
 */
package com.tellevex.smile.android.app.ui.splash

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonParser
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.widget.AgreementDialog
import com.tellevex.smile.android.app.widget.UpgradeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashDialogsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * This is the same store the splash reads and writes, so values put here before the activity
     * is built decide which dialog appears.
     */
    private val prefs = SPUtils.getInstance("GLOBAL-PREF")
    private val backend = TestBackend.server

    @Test
    fun firstStartShowsTheAgreementWhoseLinksOpenTheirPages() {
        // first_open set to true is what makes the splash show the agreement.
        prefs.put("first_open", true)
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestBackend.waitFor("the agreement") { ShadowDialog.getLatestDialog() is AgreementDialog }
        val dialog = ShadowDialog.getLatestDialog()
        Screens.save("splash-agreement", activity, dialog)
        val content = dialog.findViewById<TextView>(R.id.tv_content)
        val text = content.text as Spanned
        // Each clickable span is clicked directly. It is then paired with its link text and with
        // the url extra of the WebActivity it started. The link text runs from the span start up
        // to and including the next 》: for a span starting at 4 with 》 at 11, the text is
        // substring(4, 12). nextStartedActivity consumes each intent, so every span is matched
        // with its own start.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).map { span ->
            span.onClick(content)
            val start = text.getSpanStart(span)
            text.substring(start, text.indexOf('》', start) + 1) to
                shadowOf(activity).nextStartedActivity.also { assertEquals(WebActivity::class.java.name, it.component!!.className) }.getStringExtra("url")
        }
        // Comparing lists also fixes the order in which getSpans returned the three links.
        assertEquals(listOf(
            "《注册服务协议》" to "https://front.example/agreement/user.html",
            "《用户隐私政策》" to "https://front.example/agreement/privacy.html",
            "《个人综合信息授权书》" to "https://front.example/agreement/personal-info.html"), links)
        val agree = dialog.findViewById<TextView>(R.id.tv_neg)
        assertEquals("同意", agree.text.toString())
        agree.performClick()
        assertTrue(prefs.getBoolean("KEY_AGREE"))
        // With a default of true, this passes only if accepting actually wrote first_open as
        // false.
        assertEquals(false, prefs.getBoolean("first_open", true))
    }

    @Test
    fun newerVersionOffersTheUpgradeAndDownloadsIt() {
        val apk = "https://dl.example/smile-3.4.0.apk"
        // release makes the backend's version answer name 3.4.0 as the latest version, with the
        // given minimum and the download URL above.
        fun release(minCode: String) = backend.overrideData("version", JsonParser.parseString(
            """{"latestCode":"3.4.0","minCode":"$minCode","appUrl":"$apk","description":"1.新增功能"}"""))
        try {
            // With 3.0.0 as the minimum, the assertions expect an optional upgrade, with the
            // cancel button shown.
            release("3.0.0")
            // first_open set to false skips the agreement, so the version check is what raises the
            // dialog.
            prefs.put("first_open", false)
            val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            TestBackend.waitFor("the upgrade dialog") { ShadowDialog.getLatestDialog() is UpgradeDialog }
            val dialog = ShadowDialog.getLatestDialog()
            Screens.save("splash-upgrade", activity, dialog)
            assertEquals("1.新增功能", dialog.findViewById<TextView>(R.id.upgrade_feature).text.toString())
            assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.cancel_button).visibility)
            // FileProvider keeps the roots it read first, in an earlier test's files dir: forget them.
            (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
            // Confirming starts the download through DownloadManager. It also stores the download
            // id under downloadId and the offered version under maxVersion, and both are read back
            // below.
            dialog.findViewById<View>(R.id.confirm_button).performClick()
            val downloads = shadowOf(context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
            // The shadow DownloadManager keeps each enqueued request, which is looked up here by
            // the id the app stored.
            val request = downloads.getRequest(prefs.getLong("downloadId"))
            assertEquals(Uri.parse(apk), shadowOf(request).uri)
            assertEquals("3.4.0", prefs.getString("maxVersion"))
            // an optional upgrade lets the start go on
            TestBackend.waitFor("the next screen") { shadowOf(activity).nextStartedActivity != null }

            // below the lowest supported version the upgrade can't be put off
            release("3.4.0")
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            // The first dialog may still be the latest one, so the wait needs an UpgradeDialog
            // instance different from the first, raised by this new start.
            TestBackend.waitFor("the forced upgrade") { ShadowDialog.getLatestDialog().let { it is UpgradeDialog && it != dialog } }
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_button).visibility)
        } finally {
            // Resetting in finally keeps the overridden version answer from reaching other tests,
            // even when an assertion fails.
            backend.reset()
        }
    }
}
