/*
 * Opens MainActivity on tab 2 for a logged-in user and taps the privilege card's purchase-record
 * link. It then checks both the started MyOrderActivity Intent, with INDEX 0, and the click report
 * the backend receives.
 */
package com.tellevex.smile.android.app.ui.main

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.ui.mall.MyOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BannerClickReportTest {

    @Test
    fun privilegeCardButtonOpensOrdersAndReportsTheClick() {
        TestBackend.loginAs("13960000003")
        val context = ApplicationProvider.getApplicationContext<Context>()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java).putExtra("currTabIndex", 2)).setup().get()
        var record: View? = null
        // The view is looked up from the decor view on every poll, since the card only appears
        // after loading.
        TestBackend.waitFor("the privilege card") { record = activity.window.decorView.findViewById(R.id.tv_privilege_record); record?.isShown == true }
        Screens.save("privilege-card", activity)
        record!!.performClick()
        val orders = shadowOf(activity).nextStartedActivity
        assertEquals(MyOrderActivity::class.java.name, orders.component!!.className)
        // The default of -1 makes a missing INDEX extra fail the check rather than pass as 0.
        assertEquals(0, orders.getIntExtra("INDEX", -1))
        // Earlier tests' reports are in the backend's log too.
        TestBackend.waitFor("the click report") {
            // Matched on the exact JSON text, so the key order must be url, bannerId, then from.
            TestBackend.server.clicks().any { it.toString() == """{"url":"","bannerId":"购买记录","from":"特权"}""" }
        }
    }
}
