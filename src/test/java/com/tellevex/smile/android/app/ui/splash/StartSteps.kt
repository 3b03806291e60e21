package com.tellevex.smile.android.app.ui.splash

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.manager.UserManager
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.widget.AgreementDialog
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The steps of starting the app as a user does, shared by StartTest and AppStart. */
object StartSteps {

    /**
     * A fresh install: no preferences, no login, no click yet. The one sandbox of all tests keeps these in memory
     * (SPUtils' cached stores, UserManager, ClickUtil's last click at a time of the previous test's clock, which
     * restarts with each test), where an app's new process starts without them.
     */
    fun install() {
        SPUtils.getInstance("GLOBAL-PREF").clear()
        UserManager.clear()
        ClickUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(ClickUtil, -500L)
    }

    /** Starts the app from its icon: the package's launch intent (the launcher activity of the manifest). */
    fun launch(): SplashActivity {
        TestBackend.server
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    fun agreementDialog(): AgreementDialog {
        TestBackend.waitFor("the agreement dialog") { (ShadowDialog.getLatestDialog() as? AgreementDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AgreementDialog
    }

    /** Taps 同意. */
    fun accept(dialog: AgreementDialog) {
        val agree = dialog.findViewById<TextView>(R.id.tv_neg)
        assertEquals("同意", agree.text.toString())
        agree.performClick()
    }

    /** Waits until the splash shows its open-screen banner's picture or leaves; the banner, if it showed. */
    fun openScreenBanner(splash: SplashActivity): ImageView? {
        val decor = splash.window.decorView as ViewGroup
        val banner = { (0 until decor.childCount).map { decor.getChildAt(it) }.firstOrNull { it is ImageView } as ImageView? }
        TestBackend.waitFor("the open-screen banner or the next screen") {
            banner()?.drawable is BitmapDrawable || shadowOf(splash).peekNextStartedActivity() != null
        }
        return banner()
    }

    /** The screen [from] starts next, asserted to be [expected], started with that intent. */
    fun <T : Activity> next(from: Activity, expected: Class<T>): T {
        var intent: Intent? = null
        TestBackend.waitFor("the screen after ${from.javaClass.simpleName}") {
            intent = shadowOf(from).nextStartedActivity; intent != null
        }
        assertEquals(expected.name, intent!!.component!!.className)
        return Robolectric.buildActivity(expected, intent).setup().get()
    }

    /** Swipes the guide to [page]. */
    fun guidePage(guide: GuideActivity, page: Int) {
        val pager = guide.findViewById<ViewPager>(R.id.viewpager)
        pager.setCurrentItem(page, false)
        TestBackend.waitFor("guide page $page") { !pager.isLayoutRequested && pager.scrollX == page * pager.width }
    }

    /** Taps the page the guide shows. */
    fun tapGuide(guide: GuideActivity) {
        val pager = guide.findViewById<ViewPager>(R.id.viewpager)
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }.performClick()
    }

    /** The page of MainActivity's tab [index]. */
    fun page(main: FragmentActivity, index: Int): Fragment =
        main.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.main_view_pager}:$index")!!

    /** Taps tab [index] of the bottom bar and waits until its page shows and has stopped changing (data loaded). */
    fun tab(main: FragmentActivity, index: Int) {
        main.findViewById<ViewGroup>(R.id.ll_main_tab).getChildAt(index).performClick()
        assertEquals(index, main.findViewById<ViewPager>(R.id.main_view_pager).currentItem)
        val root = page(main, index).requireView()
        var last = ""
        var same = 0
        TestBackend.waitFor("tab $index to settle") {
            val now = look(root)
            if (now == last) same++ else { last = now; same = 0 }
            same >= 20
        }
    }

    /** What a view tree shows: texts, shown views and image kinds. */
    private fun look(v: View): String = when {
        v.visibility != View.VISIBLE -> ""
        v is ViewGroup -> (0 until v.childCount).joinToString(",", "[", "]") { look(v.getChildAt(it)) }
        v is TextView -> v.text.toString()
        v is ImageView -> v.drawable?.javaClass?.simpleName ?: "-"
        else -> "v"
    }
}
