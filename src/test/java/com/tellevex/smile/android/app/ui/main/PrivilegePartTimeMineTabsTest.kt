/*
 * Drives the home screen's bottom bar as a logged-out user under Robolectric and checks what tabs
 * 2, 3 and 4 show once the test backend has answered. Each test builds a fresh MainActivity
 * through openTab, which clicks a child of the bar and returns the view of the fragment at the
 * same index. The helpers views and texts flatten that view tree so assertions can find shown
 * strings anywhere on the page. Each test waits with TestBackend.waitFor until the data has
 * arrived, then Screens.save records the screen before the assertions run.
 */
package com.tellevex.smile.android.app.ui.main

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.manager.BaseUrlManager
import com.tellevex.smile.android.app.manager.UserManager
import com.tellevex.smile.android.app.ui.login.PhoneNumLoginActivity
import com.tellevex.smile.android.app.widget.tablayout.KDTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.youth.banner.Banner as BannerView

/** Tabs 2 (privilege), 3 (part-time jobs) and 4 (mine) of the home screen, opened from the bottom bar by a logged-out user. */
@RunWith(RobolectricTestRunner::class)
class PrivilegePartTimeMineTabsTest {

    @Before
    fun loggedOut() {
        // Reading TestBackend.server makes the TestBackend object initialise before any screen is
        // built, and clearing UserManager leaves no session, so every tab behaves as for a
        // logged-out user.
        TestBackend.server
        UserManager.clear()
    }

    /**
     * The same index selects both the bar's child and the fragment manager's fragment, so this
     * relies on the fragments being added in the same order as the bar's children.
     */
    private fun openTab(tab: Int): View {
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        main.findViewById<ViewGroup>(R.id.ll_main_tab).getChildAt(tab).performClick()
        // Anything started while the activity was built or the tab was clicked is dropped, so
        // later checks of nextStartedActivity see only what the test triggers afterwards.
        shadowOf(main).clearNextStartedActivities()
        return main.supportFragmentManager.fragments[tab].requireView()
    }

    /**
     * Walks the tree depth first, parent before children; a view that is not a ViewGroup yields
     * just itself, so a group holding two TextViews yields three views.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Only views that are shown count, so text in hidden or GONE views, such as a pager page that
     * is not displayed, never matches.
     */
    private fun texts(v: View) = views(v).filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }

    /**
     * An image counts as loaded as soon as its ImageView holds any drawable.
     */
    private fun loaded(v: View, id: Int) = v.findViewById<ImageView>(id).drawable != null

    @Test
    fun privilegeTabShowsTheBackendsBannersAndPrivilegesAndABannerTapAsksForLogin() {
        val page = openTab(2)
        val hot = listOf(R.id.aiv_hot_banner_left, R.id.aiv_hot_banner_right)
        val bottom = listOf(R.id.aiv_bottom_banner_left, R.id.aiv_bottom_banner_center, R.id.aiv_bottom_banner_right)
        // Waits for all five banner images and one privilege name, so the banner and privilege
        // requests have both been answered before the counts are checked.
        TestBackend.waitFor("the privilege tab's banners and privileges") {
            (hot + bottom).all { loaded(page, it) } && texts(page).contains("视频会员")
        }
        Screens.save("tab2-privilege", page.context as MainActivity)

        // These counts come from the backend's data: four top banners, one middle banner, two
        // category tabs and a pager with one page per tab.
        assertEquals(4, page.findViewById<BannerView<*, *>>(R.id.privilege_top_banner).realCount)
        assertEquals(1, page.findViewById<BannerView<*, *>>(R.id.privilege_middle_banner).realCount)
        assertEquals(2, views(page.findViewById(R.id.kd_tab_layout)).count { it is KDTab })
        assertEquals(2, page.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        assertTrue(texts(page).containsAll(listOf("热门", "权益中心", "会员价", "¥25.00")))
        assertTrue(page.findViewById<View>(R.id.fl_bottom_horizontal_banner).isShown)

        val activity = page.context as MainActivity
        // Clears again so that the check after the tap sees only the activity the banner tap
        // starts.
        shadowOf(activity).clearNextStartedActivities()
        page.findViewById<View>(R.id.aiv_hot_banner_left).performClick()
        // For a logged-out user, tapping a hot banner starts the phone-number login screen instead
        // of the banner's target.
        TestBackend.waitFor("the login screen") {
            shadowOf(activity).nextStartedActivity?.component?.className == PhoneNumLoginActivity::class.java.name
        }
    }

    @Test
    fun partTimeTabLoadsTheJobPageAndALoggedOutVisitOpensTheLogin() {
        val page = openTab(3)
        val activity = page.context as MainActivity
        // the tab asks for the user's details whenever it is shown; logged out, the backend refuses and the app asks for a login
        TestBackend.waitFor("the login screen") {
            shadowOf(activity).nextStartedActivity?.component?.className == PhoneNumLoginActivity::class.java.name
        }
        Screens.save("tab3-parttime", activity)
        // Robolectric's shadow WebView records the last URL passed to it, so the URL can be
        // checked without a page being rendered.
        val url = shadowOf(page.findViewById<android.webkit.WebView>(R.id.lwebview)).lastLoadedUrl
        assertTrue(url, url.startsWith(BaseUrlManager.smileH5Url + "job/index.html?devicePlatform=android"))
        // "session=" directly followed by "&height=" means the session parameter is sent empty, as
        // it is for a logged-out user.
        assertTrue(url, url.contains("&session=&height="))
    }

    @Test
    fun mineTabShowsTheBackendsBanner() {
        val page = openTab(4)
        val banner = page.findViewById<BannerView<*, *>>(R.id.banner_mine)
        TestBackend.waitFor("the mine banner") {
            // One banner from the backend, and at least one of its images drawn, before the screen
            // is saved.
            banner.realCount == 1 && views(banner).any { it is ImageView && it.drawable != null }
        }
        Screens.save("tab4-mine", page.context as MainActivity)
        assertTrue(banner.isShown)
        // With nobody logged in, the nickname view stays empty.
        assertEquals("", page.findViewById<TextView>(R.id.tv_mine_nick).text.toString())
    }
}
