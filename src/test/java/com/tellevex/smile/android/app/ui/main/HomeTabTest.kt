/*
 * Opens MainActivity on its default tab with nobody logged in. It checks that the home fragment's
 * sections carry the titles and labels the test backend serves, and that the login button asks the
 * user to log in.
 */
package com.tellevex.smile.android.app.ui.main

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.ui.splash.StartSteps
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    @Test
    fun homeShowsTheBackendsBannerSectionsToALoggedOutUser() {
        TestBackend.server
        StartSteps.install()
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)).setup().get()
        val home = StartSteps.page(main, 0).requireView()
        // Reads from the home fragment's view, not the activity's.
        fun text(id: Int) = home.findViewById<TextView>(id).text.toString()
        val openCredit = home.findViewById<ImageView>(R.id.aiv_home_open_credit)
        // The credit title and a decoded bitmap are waited for together, so both the data and its
        // picture have loaded before the other labels are read.
        TestBackend.waitFor("the home banners and their pictures") {
            text(R.id.tv_home_open_credit_title) == "信用卡" && openCredit.drawable is BitmapDrawable
        }
        assertEquals("按城市推荐", text(R.id.tv_home_open_credit_label))
        assertEquals("会员权益", text(R.id.tv_home_smile_vertical_label))
        assertEquals("更多服务", text(R.id.tv_more_bottom_label))
        // The recycler's first child is its first laid-out item.
        val recommended = home.findViewById<RecyclerView>(R.id.home_credit_report_bottom_recycler).getChildAt(0)
        assertEquals("提额任务", recommended.findViewById<TextView>(R.id.tv_title_label).text.toString())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.new_home_middle_banner).visibility)
        assertEquals("登录查看", text(R.id.tv_login_btn))
    }
}
