/*
 * Checks the order screens against the test backend. The first test creates a paid and an unpaid
 * membership order and draws a third-party privilege through the API. It then reads
 * MyOrderActivity's three order lists and, opened with INDEX 1, its privilege list. The second
 * test binds OrderAdapter by hand to one reused row to check that items from an earlier bind are
 * cleared.
 */
package com.tellevex.smile.android.app.ui.mall

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.OrderAdapter
import com.tellevex.smile.android.app.bean.OrderBean
import com.tellevex.smile.android.app.callback.PositionCallback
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
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyOrderTest {

    @Test
    fun ordersAreListedByStatusAndDrawnPrivilegesUnderIndexOne() {
        // A monthly membership order bought and paid through the API; its order reference comes
        // back for the list checks.
        val paid = MemberBuyTest.paidMember("13930000021")
        val unpaid = runBlocking {
            val api = RetrofitHelper.create()
            // Drawing the video privilege gives this account the one privilege the second half of
            // the test expects.
            api.drawThirdPartyCoupon(mapOf("type" to "videoVip"))
            // A third-grade order that is created but never paid, so it shows under the
            // pending-payment list.
            api.createMembershipFeeOrder(mapOf("level" to "V3", "bankcardRefId" to "", "couponRefId" to "", "activeName" to "")).data!!.orderRefId
        }
        val orders = Robolectric.buildActivity(MyOrderActivity::class.java).setup().get()
        // The order pages are child fragments of the single ParentOrderFragment, and the lists
        // below are taken in the order those fragments are held.
        val pages = orders.supportFragmentManager.fragments.filterIsInstance<ParentOrderFragment>().single().childFragmentManager.fragments.filterIsInstance<OrderFragment>()
        val lists = pages.map { it.requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        // Expected counts: the first list shows both orders, the second only the unpaid one and
        // the third only the paid one.
        TestBackend.waitFor("the order lists") { lists.map { it.childCount } == listOf(2, 1, 1) }
        Screens.save("orders", orders)
        // Reads only rows the RecyclerView has laid out as children, which covers every order here
        // because the lists hold at most two.
        fun ids(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_order_id).text.toString() }
        // The unpaid order, created after the paid one, is expected first.
        assertEquals(listOf("订单号：$unpaid", "订单号：$paid"), ids(lists[0]))
        assertEquals(listOf("订单号：$unpaid"), ids(lists[1]))
        assertEquals("待支付", lists[1].getChildAt(0).findViewById<TextView>(R.id.tv_order_status).text)
        assertEquals(listOf("订单号：$paid"), ids(lists[2]))

        // The INDEX extra of 1 opens the activity on its privilege page instead of the order
        // lists.
        val privileges = Robolectric.buildActivity(MyOrderActivity::class.java, Intent().putExtra("INDEX", 1)).setup().get()
        val list = privileges.supportFragmentManager.fragments.filterIsInstance<MyPrivilegeFragment>().single().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        TestBackend.waitFor("the privileges") { list.childCount == 1 }
        Screens.save("privileges", privileges)
        assertEquals("视频会员月卡", list.getChildAt(0).findViewById<TextView>(R.id.tv_privilege_name).text)
    }

    /** A row that showed an order's items, bound again to an order without items, shows no items. */
    @Test
    fun aRowReboundToAnOrderWithoutItemsShowsNoneOfTheOldOnes() {
        // Builds an OrderBean from JSON in which only the item list changes.
        fun order(items: String) = Gson().fromJson("""{"orderNo":"1","status":"1","channel":"","created":0,"refId":"R1","orderDetailDTOList":$items}""", OrderBean::class.java)
        // A callback that does nothing, passed for both of the adapter's callbacks.
        val ignore = object : PositionCallback { override fun onPositionSelected(item: Any?, position: Int) {} }
        val context = RuntimeEnvironment.getApplication()
        val adapter = OrderAdapter(context, mutableListOf(order("""[{"commodityName":"视频会员月卡","commodityNumber":"1","totalPrice":"19.9"}]"""), order("[]")), ignore, ignore)
        // One ViewHolder is bound to position 0 and then position 1, the way RecyclerView reuses a
        // row on scroll.
        val row = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(row, 0)
        // The order with one item fills ll_content with one child view.
        assertEquals(1, row.itemView.findViewById<LinearLayout>(R.id.ll_content).childCount)
        adapter.onBindViewHolder(row, 1)
        // Rebinding to the empty order must leave ll_content empty, not keep the child from the
        // first bind.
        assertEquals(0, row.itemView.findViewById<LinearLayout>(R.id.ll_content).childCount)
    }
}
