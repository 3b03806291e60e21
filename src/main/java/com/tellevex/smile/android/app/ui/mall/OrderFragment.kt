/*
 * Shows one status-filtered list of order records. It reads the filter from the fragment
 * arguments, fetches matching records through the view model and copies them into a list that the
 * adapter displays. refresh runs on first setup, on swipe-to-refresh and whenever a page started
 * for result returns. Tapping an entry opens its details in a web page or a dialog, and a second
 * callback opens a cashier web page. When a load comes back empty, the list is hidden and an
 * empty-state text is shown instead.
 */
package com.tellevex.smile.android.app.ui.mall

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.OrderAdapter
import com.tellevex.smile.android.app.base.BaseFragment
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.OrderBean
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.widget.OrderInfoDialog

class OrderFragment : BaseFragment<BaseViewModel, ViewDataBinding>() {

    /**
     * Sent unchanged as the "status" request parameter. ParentOrderFragment passes "", "0" or "1"
     * through newInstance.
     */
    private var orderType: String? = ""
    /**
     * The adapter receives this same list object. refresh changes its contents in place and never
     * reassigns it, so notifyDataSetChanged is enough for the adapter to show new data.
     */
    private var orders = ArrayList<OrderBean>()
    private var adapter: OrderAdapter? = null

    override fun layoutId(): Int {
        return R.layout.fragment_order_layout
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // This must be created through newInstance so arguments exist. Without them
        // orderType is null and the orderType!! in refresh throws.
        orderType = arguments?.getString("order", "")

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl).setColorSchemeColors(ContextCompat.getColor(context!!, R.color.colorPrimary))
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            refresh()
        }
        // The first callback handles opening an order's details. The second opens the order's
        // cashierUrl, and does nothing when that URL is null or empty.
        adapter = OrderAdapter(context!!, orders, object : PositionCallback { override fun onPositionSelected(t: Any?, p: Int) {
            t as OrderBean
            // Order details open in a web page or in a dialog, depending on the channel
            when (t.channel){
                "dahan" -> {
                    t.orderDetailUrl?.let {
                        if (it.isNotEmpty()){
                            val result = Intent(context, WebActivity::class.java)
                            result.putExtra("url", t.orderDetailUrl)
                            result.putExtra("NEED", true)
                            // The result is only used to trigger a reload: onActivityResult calls
                            // refresh for any request or result code.
                            startActivityForResult(result, 101)
                        }
                    }
                }
                "fulu" -> {
                    OrderInfoDialog(context!!, t).show()
                }
            }

        } }, object : PositionCallback { override fun onPositionSelected(t: Any?, p: Int) {
            t as OrderBean
            t.cashierUrl?.let {
                if (it.isNotEmpty()){
                    val result = Intent(context, WebActivity::class.java)
                    result.putExtra("url", t.cashierUrl)
                    result.putExtra("NEED", true)
                    startActivityForResult(result, 101)
                }
            }
        } })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The spinner is switched on before the first load, and the last lambda passed to
        // launchOnlyResp switches it off again.
        requireView().findViewById<SwipeRefreshLayout?>(R.id.srl)?.isRefreshing = true
        refresh()
    }

    private fun refresh() {
        val map = mapOf(
            "status" to orderType!!
        )
        // The first lambda performs the request, the second handles the returned list and the
        // fourth stops the refresh spinner.
        viewModel.launchOnlyResp( {
            RetrofitHelper.create().queryOrderRecordList(map)
        }, {
            // An empty result leaves orders untouched, so the previous rows stay in the adapter
            // while only the visibility of the list and the empty text is swapped.
            if (!CollectionUtils.isEmpty(it)){
                orders.clear()
                orders.addAll(it)
                adapter!!.notifyDataSetChanged()
                // The safe calls on view mean the UI updates are skipped if the fragment has no
                // view by the time the response arrives.
                view?.findViewById<TextView>(R.id.tv_empty)?.visibility = View.GONE
                view?.findViewById<SwipeRefreshLayout?>(R.id.srl)?.visibility = View.VISIBLE
            }else{
                view?.findViewById<SwipeRefreshLayout?>(R.id.srl)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tv_empty)?.visibility = View.VISIBLE
            }
        },{

        }, {
            view?.findViewById<SwipeRefreshLayout?>(R.id.srl)?.isRefreshing = false
        }, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the orders after returning from the web page
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object OrderFactory {

        /**
         * Stores the status under the "order" key, which is the key initView reads back.
         */
        fun newInstance(orderType: String) : OrderFragment {
            val orderFragment = OrderFragment()
            val bundle = Bundle()
            bundle.putString("order", orderType)
            orderFragment.arguments = bundle
            return orderFragment
        }
    }
}
