/*
 * Opens the coupon screen for a new user and reads its two CouponFragment pages. The first page,
 * unused, must list one coupon, and the second, used, must show its empty view. The coupon's title
 * and amount are checked, and its use button must start the member introduction screen.
 */
package com.tellevex.smile.android.app.ui.mine.coupon

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.ui.member.MemberIntroduceActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CouponTest {

    @Test
    fun theNewUsersCouponIsUnusedAndLeadsToTheMemberCenter() {
        TestBackend.loginAs("13930000011")
        val coupons = Robolectric.buildActivity(CouponActivity::class.java).setup().get()
        // Fragments are filtered by type only, so pages[0] and pages[1] rely on the unused page
        // coming first, as the waits below label them.
        val pages = coupons.supportFragmentManager.fragments.filterIsInstance<CouponFragment>()
        val unused = pages[0].requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Both counts are needed. The adapter can report the item before the RecyclerView has laid
        // out a row, and getChildAt(0) below reads the laid-out row.
        TestBackend.waitFor("the unused coupons") { unused.adapter!!.itemCount == 1 && unused.childCount == 1 }
        val used = pages[1].requireView().findViewById<TextView>(R.id.tv_data_empty)
        TestBackend.waitFor("the empty used page") { used.visibility == View.VISIBLE }
        Screens.save("coupons", coupons)
        val row = unused.getChildAt(0)
        assertEquals("新人会员立减券", row.findViewById<TextView>(R.id.tv_coupon_title).text)
        // The amount is compared as text with two decimals, so 5 must show as ¥5.00.
        assertEquals("¥5.00", row.findViewById<TextView>(R.id.tv_coupon_amount).text.toString())
        row.findViewById<View>(R.id.tv_click_use).performClick()
        assertEquals(MemberIntroduceActivity::class.java.name, shadowOf(coupons).nextStartedActivity.component!!.className)
    }
}
