package com.tellevex.smile.android.app.ui.mall

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.member.MemberBuyTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyOrderTest {

    @Test
    fun ordersAreListedByStatusAndDrawnPrivilegesUnderIndexOne() {
        val paid = MemberBuyTest.paidMember("13930000021")
        val unpaid = runBlocking {
            val api = RetrofitHelper.create()
            api.drawThirdPartyCoupon(mapOf("type" to "videoVip"))
            api.createMembershipFeeOrder(mapOf("level" to "V3", "bankcardRefId" to "", "couponRefId" to "", "activeName" to "")).data!!.orderRefId
        }
        val orders = Robolectric.buildActivity(MyOrderActivity::class.java).setup().get()
        val pages = orders.supportFragmentManager.fragments.filterIsInstance<ParentOrderFragment>().single().childFragmentManager.fragments.filterIsInstance<OrderFragment>()
        val lists = pages.map { it.requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        TestBackend.waitFor("the order lists") { lists.map { it.childCount } == listOf(2, 1, 1) }
        Screens.save("orders", orders)
        fun ids(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_order_id).text.toString() }
        assertEquals(listOf("订单号：$unpaid", "订单号：$paid"), ids(lists[0]))
        assertEquals(listOf("订单号：$unpaid"), ids(lists[1]))
        assertEquals("待支付", lists[1].getChildAt(0).findViewById<TextView>(R.id.tv_order_status).text)
        assertEquals(listOf("订单号：$paid"), ids(lists[2]))

        val privileges = Robolectric.buildActivity(MyOrderActivity::class.java, Intent().putExtra("INDEX", 1)).setup().get()
        val list = privileges.supportFragmentManager.fragments.filterIsInstance<MyPrivilegeFragment>().single().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        TestBackend.waitFor("the privileges") { list.childCount == 1 }
        Screens.save("privileges", privileges)
        assertEquals("视频会员月卡", list.getChildAt(0).findViewById<TextView>(R.id.tv_privilege_name).text)
    }
}
