/*
 * Lists bill records in a paged RecyclerView whose rows can open contracts, repayment, extension
 * and calendar screens. On every resume the list is cleared and reloaded from page 1. Reaching the
 * bottom loads further pages through RefreshListener. Both paths call the view model's loadBills
 * with four handlers: one finishes the load-more spinner, one appends results and refreshes the
 * adapter, one disables load-more, and one shows the empty state. The bills list is shared by the
 * adapter, loadBills and RefreshListener, which change it in place.
 */
package com.tellevex.smile.android.app.ui.bill

import android.content.Intent
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.BillAdapter
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.BillBean
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.callback.TwoStringCallback
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.databinding.ActivityBillLayoutBinding
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.ui.advance.ExtendTimeActivity
import com.tellevex.smile.android.app.ui.advance.RepayFeeActivity
import com.tellevex.smile.android.app.ui.link.PreWebActivity
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.widget.NoticeDialog
import com.tellevex.smile.android.app.widget.ViewExtendDialog
import kotlinx.android.synthetic.main.activity_bill_layout.*

/**
 * 账单记录列表
 */
class BillActivity : BaseActivity<BillViewModel, ActivityBillLayoutBinding>() {

    // Never reassigned; only cleared or appended, each time followed by notifyDataSetChanged.
    private var bills = ArrayList<BillBean>()

    // Passed as isFirst to the view model on each resume.
    private var firstLoad = true

    // Created in initView; loadBills and RefreshListener reach it through this field.
    private var adapter: BillAdapter? = null

    override fun onDataBinding() {
        binding.viewModel = viewModel
    }

    override fun getContentViewResId(): Int = R.layout.activity_bill_layout

    override fun getTitleText(): String = getString(R.string.mine_tab_advance_records)

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Pull-to-refresh is off; the list reloads in onResume, and srl only triggers paging.
        srl.setEnableRefresh(false)
        srl.setOnLoadMoreListener(RefreshListener(this))
        // First handler, for contract rows: an empty rid only shows a toast, otherwise checkLog
        // decides how the document opens.
        adapter = BillAdapter(this, bills, object : TwoStringCallback {
            override fun onResults(rid: String?, url: String?) {
                if (rid.isNullOrEmpty()) {
                    ToastUtils.showShort("数据错误，请重试")
                } else {
                    checkLog(rid, url)
                }
            }
        }, object : TwoStringCallback {
            // Second handler, for repayment: it does nothing unless both the loan and the bank
            // card values are present.
            override fun onResults(loan: String?, bankId: String?) {
                if (!loan.isNullOrEmpty() && !bankId.isNullOrEmpty()) {
                    val intent = Intent(this@BillActivity, RepayFeeActivity::class.java)
                    intent.putExtra("loanInfo", loan)
                    intent.putExtra("bankcardRefId", bankId)
                    intent.putExtra("SOURCE", 0)
                    intent.putExtra("REPAY_SOURCE", 1)
                    startActivity(intent)
                }
            }
        }, object : PositionCallback {
            override fun onPositionSelected(item: Any?, position: Int) {
                if (item is BillBean) {
                    // Any other action, or a missing extendButton, does nothing.
                    when (item.extendButton?.action) {
                        "APPLY_EXTEND" -> {
                            //还款延期
                            val intent = Intent(this@BillActivity, ExtendTimeActivity::class.java)
                            intent.putExtra("loanInfo", item.refId)
                            startActivity(intent)
                        }
                        "VIEW_EXTEND" -> {
                            //还款计划(还款被延期)
                            if (!item.oldRepayTime.isNullOrEmpty() && !item.repayTime.isNullOrEmpty()) {
                                val dialog = ViewExtendDialog(this@BillActivity)
                                dialog.showOldAndNew(item.oldRepayTime, item.repayTime)
                                dialog.show()
                            }
                        }
                    }
                }
            }
        }, object : TwoStringCallback {
            // Fourth handler, for the calendar: the second argument is ignored. A rid of 42 opens
            // calendar_url + "?loanRefId=42", and a null rid does nothing.
            override fun onResults(rid: String?, second: String?) {
                rid?.let { id ->
                    JumpManager.jumpInsideH5(getString(R.string.calendar_url) + "?loanRefId=" + id, 3)
                }
            }
        })
        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the list is rebuilt each time.
        loadBills(firstLoad)
    }

    /**
     * 从第一页重新加载账单
     */
    private fun loadBills(isFirst: Boolean) {
        // Resetting the page and re-enabling load-more clears any end-of-list state left by
        // earlier paging.
        viewModel.page = 1
        srl.setEnableLoadMore(true)
        // Rows are removed before the request, so old entries are not shown while loading.
        bills.clear()
        adapter?.notifyDataSetChanged()
        viewModel.loadBills({
            srl.finishLoadMore()
        }, { result ->
            bills.addAll(result)
            adapter!!.notifyDataSetChanged()
            tv_small_title.visibility = View.VISIBLE
        }, {
            srl.setEnableLoadMore(false)
        }, {
            // This empty-state handler swaps the list for the tv_data_empty view.
            srl.visibility = View.GONE
            tv_small_title.visibility = View.GONE
            tv_data_empty.visibility = View.VISIBLE
        }, isFirst)
    }

    /**
     * 获取协议签署信息
     */
    private fun checkLog(rid: String?, url: String?) {
        rid?.let {
            // The last two handlers are empty, so nothing visible happens on those paths.
            viewModel.launchOnlyResp({
                RetrofitHelper.create().checkAndLogContract(it)
            }, { result ->
                val check = result?.isNeedCheck
                // A null result or a null isNeedCheck counts as false and opens the document
                // directly.
                if (check == true) {
                    val dialog = NoticeDialog(
                        this,
                        object : VoidCallback {
                            override fun onDone() {
                                //手机验证
                                val intent = Intent(this@BillActivity, PhoneCheckActivity::class.java)
                                // The rid and url are passed on so PhoneCheckActivity can open the
                                // same contract.
                                intent.putExtra("CHECK_ID", rid)
                                intent.putExtra("CHECK_URL", url)
                                startActivity(intent)
                            }
                        }
                    )
                    dialog.showPrivacyNotice()
                    dialog.show()
                } else {
                    openUrl(rid, url)
                }
            }, {}, {})
        }
    }

    //展示PDF或者WebView
    private fun openUrl(refId: String?, url: String?) {
        if (!url.isNullOrEmpty()) {
            // Checks run in order. A URL containing the PDF content type always goes to
            // PdfViewActivity, even on a Huawei device on API 28. Only non-PDF URLs on that device
            // use WebActivity by loanRefId. All other URLs go to PreWebActivity.
            if (url.contains("contentType=application/pdf")) {
                val intent = Intent(this, PdfViewActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
            } else if (RomUtils.isHuawei() && Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                //Android 9.0上满足该条件时用WebActivity展示
                if (!refId.isNullOrEmpty()) {
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("request", true)
                    intent.putExtra("loanRefId", refId)
                    startActivity(intent)
                }
            } else {
                val intent = Intent(this, PreWebActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
            }
        } else {
            // Without a URL, the loan id falls back to WebActivity. If both are empty, nothing
            // opens.
            if (!refId.isNullOrEmpty()) {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("request", true)
                intent.putExtra("loanRefId", refId)
                startActivity(intent)
            }
        }
    }

   // Loads later pages with isFirst false and appends them without clearing. Its empty-state
   // handler does nothing, so an empty later page keeps the rows already shown.
   private class RefreshListener(private val activity :BillActivity):OnLoadMoreListener{
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            activity.viewModel.loadBills({
                refreshLayout.finishLoadMore()
            }, {
                activity.bills.addAll(it)
                activity.adapter!!.notifyDataSetChanged()
            }, {
                refreshLayout.setEnableLoadMore(false)
            }, {}, false)

        }
    }
}
