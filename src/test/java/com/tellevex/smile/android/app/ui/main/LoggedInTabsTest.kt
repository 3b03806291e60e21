/*
 * Covers three views of MainActivity for logged-in users, each test with its own phone number. It
 * checks the two score cards on tab 0 before and after a score is reviewed, the refusal shown when
 * a privilege is drawn a second time, and the part-time card on tab 2 that opens favourites and
 * enrolments. The main helper builds a fresh MainActivity on a given tab, so a test can reopen the
 * screen after changing backend state.
 */
package com.tellevex.smile.android.app.ui.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi.dialog
import com.tellevex.smile.android.app.TaskUi.next
import com.tellevex.smile.android.app.TaskUi.tap
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.member.MemberBuyTest
import com.tellevex.smile.android.app.ui.spirit.MyCollectActivity
import com.tellevex.smile.android.app.ui.spirit.MyEnrollActivity
import com.tellevex.smile.android.app.widget.NoticeDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.youth.banner.Banner as BannerView

/** The home screen's tabs as a logged-in user sees them: the score cards, a privilege draw, the part-time card. */
@RunWith(RobolectricTestRunner::class)
class LoggedInTabsTest {

    /**
     * currTabIndex picks the tab shown once setup has run.
     */
    private fun main(tab: Int): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("currTabIndex", tab)).setup().get()

    @Test
    fun theScoreCardsShowDashesUntilAScoreIsRead() {
        val phone = "13960000101"
        TestBackend.loginAs(phone)
        // Looked up from the decor view, because the cards sit inside the tab's fragment view.
        fun num(main: MainActivity, id: Int) = main.window.decorView.findViewById<TextView>(id).text.toString()
        val before = main(0)
        TestBackend.waitFor("the score cards") { num(before, R.id.tv_score_zm_label) == "芝麻信用分" && num(before, R.id.tv_score_wh_label) == "微信支付分" }
        // A dash stands for a score that has not been read yet.
        assertEquals(listOf("--", "--"), listOf(num(before, R.id.tv_score_zm_num), num(before, R.id.tv_score_wh_num)))

        // The backend records the score first, and a new activity is built afterwards so the card
        // picks it up on load. Only the first card changes.
        TestBackend.server.reviewCertificate(phone, "referScoreSesame", 720)
        val after = main(0)
        TestBackend.waitFor("the read score") { num(after, R.id.tv_score_zm_num) == "720" }
        assertEquals("--", num(after, R.id.tv_score_wh_num))
    }

    @Test
    fun aSecondDrawOfAPrivilegeShowsTheBackendsReason() {
        MemberBuyTest.paidMember("13960000102")
        // The first draw is made directly through the API, so the tap below is the second draw in
        // the member period.
        runBlocking { RetrofitHelper.create().drawThirdPartyCoupon(mapOf("type" to "videoVip")) }
        val main = main(0)
        val draw = main.window.decorView.findViewById<View>(R.id.aiv_home_left_activity)
        // Waits until the user info marks a customer and the draw view has a click listener, so
        // the tap reaches its handler.
        TestBackend.waitFor("the member's home") { MyApp.getUserInfo()?.isCustomer == true && draw.hasOnClickListeners() }
        tap(draw)
        val refusal = dialog<NoticeDialog>()
        Screens.save("privilege-draw-refused", main, refusal)
        assertEquals("本会员周期内已领取过该权益", refusal.findViewById<TextView>(R.id.tv_common_title).text.toString())
    }

    @Test
    fun thePartTimeCardOfThePrivilegeTabOpensFavouritesAndEnrolments() {
        TestBackend.loginAs("13960000103")
        val main = main(2)
        val top = main.window.decorView.findViewById<BannerView<*, *>>(R.id.privilege_top_banner)
        // The top banner is expected to hold four cards once loaded.
        TestBackend.waitFor("the top cards") { top.realCount == 4 }
        // Moves one card forward without animation. The favourites link is only used once it is
        // actually shown.
        top.setCurrentItem(top.currentItem + 1, false)
        var favourites: View? = null
        TestBackend.waitFor("the part-time card") { favourites = main.window.decorView.findViewById(R.id.tv_spirit_sc); favourites?.isShown == true }
        Screens.save("privilege-part-time-card", main)
        tap(favourites!!)
        // Each tap must start its own screen, checked through next before the following tap.
        assertEquals(MyCollectActivity::class.java.name, next(main, "favourites").component!!.className)
        tap(main.window.decorView.findViewById(R.id.tv_spirit_bm))
        assertEquals(MyEnrollActivity::class.java.name, next(main, "enrolments").component!!.className)
    }
}
