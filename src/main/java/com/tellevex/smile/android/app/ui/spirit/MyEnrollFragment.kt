/*
 * Shows a pull-to-refresh list of the user's enrolled jobs for one status, and lets the user open
 * a job's web page or reach its contact. initView reads the status, sets up the refresh indicator
 * and starts the first load. loadEnrolledJobs asks the view model for jobs and switches between
 * the empty message and the scroll view. renderList rebuilds ll_content with one ItemEnrollLayout
 * per job. Those rows' click listeners lead to the H5 jump or to the contact dialog, which either
 * copies or dials consultingNo.
 */
package com.tellevex.smile.android.app.ui.spirit

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding

import com.blankj.utilcode.util.ToastUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseFragment
import com.tellevex.smile.android.app.bean.QueryJobBean
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DataTools
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.widget.ItemEnrollLayout
import com.tellevex.smile.android.app.widget.NoticeDialog

import kotlinx.android.synthetic.main.fragment_enroll_layout.*

class MyEnrollFragment : BaseFragment<SpiritWorkViewModel, ViewDataBinding>() {

    // Holds "0" only until initView reads the arguments; it is then sent unchanged as the query's
    // status.
    private var status = "0"

    // Starts as a raw 5 and becomes 5dp in pixels in initView; the row margins are multiples of
    // it.
    private var spacing = 5

    companion object {

        /**
         * Puts status in the arguments bundle, where initView reads it back under the same
         * "status" key.
         */
        fun newInstance(
            status: String,
        ): MyEnrollFragment {
            val fragment = MyEnrollFragment()
            val args = Bundle()
            args.putString("status", status)
            fragment.arguments = args

            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        // If arguments exist but lack the key, this yields "" rather than "0"; "0" is used only
        // when arguments is null.
        status = arguments?.getString("status", "") ?: "0"

        spacing = DensityUtil.dipToPx(context, 5f)

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.colorPrimary))


        swipeRefreshLayout.setOnRefreshListener {
            loadEnrolledJobs()
        }
        // The indicator is shown before the first load, and complete hides it after success
        // or failure.
        swipeRefreshLayout.isRefreshing = true

        loadEnrolledJobs()

    }

    private fun loadEnrolledJobs() {
        // The query type is always "1"; only status varies between instances.
        viewModel.queryJob(
            type = "1",
            status = status,
            success = {
                if (!CollectionUtils.isEmpty(it)) {
                    DataTools.handleTagsByData(it)

                    renderList(it)

                    tv_data_empty?.visibility = View.GONE

                    nestedSview?.visibility = View.VISIBLE
                } else {
                    tv_data_empty?.visibility = View.VISIBLE
                    nestedSview?.visibility = View.GONE
                }
            },
            error = {
                if (ll_content != null && ll_content.childCount == 0) {
                    tv_data_empty?.visibility = View.VISIBLE
                    nestedSview?.visibility = View.GONE
                }
            },
            complete = {
                swipeRefreshLayout?.isRefreshing = false
            }
        )
    }

    private fun renderList(dataSource: List<QueryJobBean>) {
        if (CollectionUtils.isEmpty(dataSource)) return
        // Clearing first makes a refresh replace the rows instead of appending duplicates.
        ll_content.removeAllViews()
        for (index: Int in dataSource.indices) {
            val bean = dataSource[index]
            val layoutParam = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParam.topMargin = spacing * 2
            // Only the first row of each run of equal enrollTime gets a month title. For example,
            // with times A, A, B the rows get title/10dp, no title/10dp, then title/20dp.
            var showMonth = true
            if (index > 0) {
                if (bean.enrollTime == dataSource[index - 1].enrollTime) {
                    showMonth = false
                } else {
                    layoutParam.topMargin = spacing * 4
                    showMonth = true
                }
            }
            val content = ItemEnrollLayout(
                context = context!!,
                bean = bean,
                showTitle = showMonth,
                onClickListener = View.OnClickListener { v ->
                    var cell = v?.tag as? QueryJobBean
                    // The bean comes from the clicked view's tag; a missing bean or an empty urlH5
                    // makes the click do nothing.
                    if (cell?.urlH5.isNullOrEmpty()) cell = null
                    cell?.let {
                        // With douMiId 7 and postType 2, this gives "<urlH5>?id=7&postType=2".
                        val url = "${it.urlH5}?id=${it.douMiId}&postType=${it.postType}"
                        val shareContent = this.getString(R.string.job_share_content)
                        JumpManager.jumpInsideH5WithShare(url, shareContent, it.title)

                        onClickEvent(it.urlH5, it.douMiId)
                    }
                },
                onClickListener1 = View.OnClickListener { v ->
                    (v?.tag as? QueryJobBean).also {
                        // A view without a QueryJobBean tag passes null, which showContactDialog
                        // ignores.
                        showContactDialog(it)
                    }
                },
                space = spacing
            )
            ll_content.addView(content, layoutParam)
        }
    }

    private fun showContactDialog(bean: QueryJobBean?) {
        if (bean != null) {
            val content = "联系方式\n${bean.consultingNo}"
            // The button label and onDone use the same consultingDisplay test, so "复制" always
            // copies and "拨打" always dials.
            val cancel = if (bean.consultingDisplay != 0) "复制" else "拨打"
            val dialog = NoticeDialog(context!!, object : VoidCallback {
                override fun onDone() {
                    if (bean.consultingDisplay != 0) {
                        copyContactCode(bean.consultingNo)
                    } else {
                        dialContactNumber(bean.consultingNo)
                    }
                }
            })
            dialog.showConfirm(content, cancel)
            dialog.show()
        }
    }

    // An empty number returns at once. Without CALL_PHONE permission this only requests it
    // (request code 111) and does not dial on this tap.
    private fun dialContactNumber(number: String?) {
        if (TextUtils.isEmpty(number)) return
        if (ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //先判断有没有权限 ，没有就在这里进行权限的申请
            requestPermissions(
                arrayOf(Manifest.permission.CALL_PHONE),
                111
            )
        } else {
            //说明已经获取到拨打电话的权限了
            val intent = Intent()
            intent.action = Intent.ACTION_CALL
            // For number 12345, this builds the URI "tel:12345", which ACTION_CALL dials directly.
            val data = Uri.parse("tel:$number")
            intent.data = data
            startActivity(intent)
        }
    }

    private fun copyContactCode(contactNumber: String?) {
        // Any clipboard failure is printed and swallowed, and the success toast is then not shown.
        if (!contactNumber.isNullOrEmpty() && contactNumber.isNotEmpty())
            try {
                val cmb = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("smile_contact_code", contactNumber)
                cmb.setPrimaryClip(clip)
                ToastUtils.showShort("复制成功")
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    override fun layoutId(): Int = R.layout.fragment_enroll_layout


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
