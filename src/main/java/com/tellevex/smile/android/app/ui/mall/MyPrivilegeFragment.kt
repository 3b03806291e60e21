/*
 * Shows a pull-to-refresh list of third-party coupons loaded from the server. Tapping a coupon
 * opens a dialog with its directions and code, and the dialog's confirm action copies the code to
 * the clipboard. initView sets up the list, the refresh listener and the adapter before the first
 * load. One list, datas, is shared between the adapter and the loader, and each successful load
 * refills it in place.
 */
package com.tellevex.smile.android.app.ui.mall

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.databinding.ViewDataBinding
import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.PrivilegeCouponAdapter
import com.tellevex.smile.android.app.base.BaseFragment
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.ThirdPartyCouponBean
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.widget.PrivilegeCouponDialog
import kotlinx.android.synthetic.main.fragment_privilege_order_layout.*

class MyPrivilegeFragment : BaseFragment<BaseViewModel, ViewDataBinding>() {

    companion object {
    }

    private var adapter: PrivilegeCouponAdapter? = null
    // Passed to the adapter and refilled by refresh rather than reassigned, so the adapter keeps
    // reading this same instance.
    private var datas = arrayListOf<ThirdPartyCouponBean>()

    override fun layoutId(): Int = R.layout.fragment_privilege_order_layout

    override fun initView(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        srl.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.colorPrimary))
        srl.setOnRefreshListener {
            refresh()
        }

        adapter = PrivilegeCouponAdapter(datas, object : PositionCallback {
            override fun onPositionSelected(data: Any?, position: Int) {
                val couponBean = data as? ThirdPartyCouponBean
                // Opens nothing if the tapped item is not a coupon bean or the host activity is
                // gone or finishing.
                if (couponBean != null && activity != null && !activity!!.isFinishing) {
                    PrivilegeCouponDialog(context!!, couponBean.directions, couponBean.refId, object : VoidCallback {
                        // Copies the coupon code to the clipboard
                        override fun onDone() {
                            try {
                                val cmb = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                cmb.setPrimaryClip(ClipData.newPlainText("smile_privilege_code", couponBean.refId))
                                ToastUtils.showShort("复制成功")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }).show()
                }
            }
        })
        recyclerView.adapter = adapter

        // Runs after the adapter is assigned, because the success branch dereferences adapter with
        // !!.
        refresh()
    }

    private fun refresh() {
        viewModel.launchOnlyResp({
            RetrofitHelper.create().queryThirdPartyCouponList(mapOf("type" to ""))
        }, {
            // A non-empty result replaces the whole list. An empty result keeps the old items and
            // turns off swipe refresh, so the user cannot pull to reload again.
            if (!CollectionUtils.isEmpty(it)) {
                datas.clear()
                datas.addAll(it)
                adapter!!.notifyDataSetChanged()
            } else {
                srl?.isEnabled = false
            }
        }, {

        }, {
            // The final callback clears the spinner; srl is null-checked because the view may be
            // gone when the response arrives.
            srl?.isRefreshing = false
        }, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
