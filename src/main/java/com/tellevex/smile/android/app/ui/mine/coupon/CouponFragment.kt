/*
 * Shows one category of coupons in a pull-to-refresh list and opens a matching screen when a
 * coupon is tapped. newInstance stores the category under the "coupon" argument. initView reads it
 * back, wires the refresh layout and the adapter, then calls autoRefresh so the first load goes
 * through onRefresh. Every load goes through loadCoupons, which passes the view model callbacks
 * that redraw the adapter over the shared coupons list and switch between the list and the
 * empty-state text.
 */
package com.tellevex.smile.android.app.ui.mine.coupon

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.CouponAdapter
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.base.BaseFragment
import com.tellevex.smile.android.app.bean.CouponBean
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.ui.member.MemberIntroduceActivity
import com.tellevex.smile.android.app.ui.smalladvance.SmallAdvanceActivity

import kotlinx.android.synthetic.main.fragment_coupon_layout.*

class CouponFragment : BaseFragment<CouponViewModel, ViewDataBinding>() {

    // Built in initView over viewModel.coupons itself, so the view model's changes to that list
    // appear after notifyDataSetChanged; loadCoupons assumes it is already set.
    private var couponAdapter: CouponAdapter? = null

    // Category string sent to the server as "status"; it is null only when the fragment has no
    // arguments, and loadCoupons would then fail on couponType!!.
    private var couponType: String? = ""

    companion object {
        /**
         * Use this factory so the type travels in the fragment arguments and is restored when the
         * fragment is recreated.
         */
        fun newInstance(type: String): CouponFragment {
            val fragment = CouponFragment()
            val bundle = Bundle()
            bundle.putString("coupon", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun layoutId() = R.layout.fragment_coupon_layout

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        couponType = arguments?.getString("coupon", "")
        recyclerView.layoutManager = LinearLayoutManager(context)

        refresh_header.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.colorPrimary))

        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadCoupons()
            }

            // A refresh resets the page number to 1 before loading, while load-more calls the same
            // loader without touching it.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.pageNo = 1
                loadCoupons()
            }
        })

        // Taps arrive with the item as obj, and the as? cast below makes a null or non-CouponBean
        // obj do nothing.
        couponAdapter = CouponAdapter(context!!, viewModel.coupons, object : PositionCallback {
            override fun onPositionSelected(obj: Any?, position: Int) {
                val bean = obj as? CouponBean
                // Opens the screen that matches the coupon type
                bean?.let {
                    // For example, type "04" opens MainActivity with currTabIndex 2, and any value
                    // not listed falls to the else branch with index 0.
                    when (it.type) {
                        "01", "02" -> {
                            val intent = Intent(context, MemberIntroduceActivity::class.java)
                            startActivity(intent)
                        }
                        "03" -> {
                            startActivity(Intent(context, SmallAdvanceActivity::class.java))
                        }
                        "04" -> {
                            val intent = Intent(context, MainActivity::class.java)
                            intent.putExtra("currTabIndex", 2)
                            startActivity(intent)
                        }
                        else -> {
                            val intent = Intent(context, MainActivity::class.java)
                            intent.putExtra("currTabIndex", 0)
                            startActivity(intent)
                        }
                    }
                }
            }
        })

        // Load-more starts disabled, and autoRefresh then triggers onRefresh for the first load.
        srl?.setEnableLoadMore(false)
        recyclerView.adapter = couponAdapter
        srl.autoRefresh()
    }

    private fun loadCoupons() {
        // Callbacks in order: complete stops both the refresh and load-more animations, success
        // redraws and shows the list, the third disables load-more, and empty hides the list and
        // shows tv_data_empty.
        viewModel.fetchCoupons(couponType!!,
                { srl?.finishRefresh(); srl?.finishLoadMore() },
                {
                    // Only a notification is needed because the view model has already replaced
                    // the contents of the list the adapter holds.
                    couponAdapter!!.notifyDataSetChanged()
                    srl?.visibility = View.VISIBLE
                    tv_data_empty.visibility = View.GONE
                },
                { srl?.setEnableLoadMore(false) },
                { srl?.visibility = View.GONE; tv_data_empty.visibility = View.VISIBLE })
    }
}
