/*
 * Opens MainActivity on tab 1 with nobody logged in and waits for the backend's banner picture to
 * load. It then checks that tapping the advance card leads to one of the two login screens.
 */
package com.tellevex.smile.android.app.ui.main

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.adapter.MallMiddleBannerAdapter
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.ui.login.OneKeyLoginActivity
import com.tellevex.smile.android.app.ui.login.PhoneNumLoginActivity
import com.tellevex.smile.android.app.ui.splash.StartSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdvanceTabTest {

    @Test
    fun advanceShowsTheBackendsBannerAndSendsALoggedOutUserToLogin() {
        TestBackend.server
        StartSteps.install()
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("currTabIndex", 1)).setup().get()
        // requireView throws if the tab fragment's view has not been created yet.
        val advance = StartSteps.page(main, 1).requireView()
        val banner = advance.findViewById<com.youth.banner.Banner<*, *>>(R.id.banner_advance_middle)
        // A lambda rather than a value, so each call reads the banner's current adapter, which is
        // set only after loading.
        val adapter = { banner.adapter as MallMiddleBannerAdapter? }
        TestBackend.waitFor("the advance banner's picture") {
            // Waits for both conditions: the pager on tab 1, and a decoded bitmap in the adapter's
            // view holder, so the picture has actually loaded.
            main.getCurrentItem() == 1 && adapter()?.viewHolder?.imageView?.drawable is BitmapDrawable
        }
        assertEquals(View.VISIBLE, banner.visibility)
        // Each real banner position is mapped to its bannerId; exactly one, ab1, is expected.
        assertEquals(listOf("ab1"), (0 until banner.realCount).map { adapter()!!.getRealData(it).bannerId })
        assertEquals("立即预支", advance.findViewById<TextView>(R.id.tv_home_advance_btn).text.toString())

        advance.findViewById<View>(R.id.rl_advance_card).performClick()
        val login = TaskUi.next(main, "the login screen")
        // Either login screen is accepted.
        assertTrue(login.component!!.className in
            listOf(PhoneNumLoginActivity::class.java.name, OneKeyLoginActivity::class.java.name))
    }
}
