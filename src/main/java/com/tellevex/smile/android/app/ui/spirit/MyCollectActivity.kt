/*
 * Shows the user's collected jobs in a list that is refreshed by pull-to-refresh, by the first
 * layout and by any returning activity result. loadCollectedJobs is the single loader: it swaps
 * the contents of collectedJobs, which the adapter shares, and toggles between the list and the
 * empty view. The clear-all button goes through ClearAllClickListener and ClearAllConfirmListener,
 * which read collectedJobs and spiritViewModel from this activity.
 */
package com.tellevex.smile.android.app.ui.spirit

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.MyCollectAdapter
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.bean.QueryJobBean
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.uitl.CollectionUtils
import com.tellevex.smile.android.app.uitl.DataTools
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.widget.HorizontalItemDivider2
import kotlinx.android.synthetic.main.activity_my_collect_layout.*

class MyCollectActivity : BaseActivity<SpiritWorkViewModel, ViewDataBinding>() {

    // The 4 here is in pixels; initView replaces it with 4dp converted to pixels before the button
    // and adapter use it.
    private var drawablePadding = 4
    // The adapter gets this same list object, so loaders change its contents in place rather than
    // assigning a new list.
    internal var collectedJobs = ArrayList<QueryJobBean>()
    private var adapter: MyCollectAdapter? = null

    // Lets the clear-all listeners reach the view model outside this class
    internal val spiritViewModel: SpiritWorkViewModel
        get() = viewModel

    override fun getContentViewResId() = R.layout.activity_my_collect_layout

    override fun onDataBinding() {
    }

    override fun initView() {
        // This must run before the adapter is built, because the adapter receives the converted
        // value.
        drawablePadding = DensityUtil.dipToPx(this, 4f)
        btn_right?.let {
            it.text = "清空所有"
            it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_del_collect, 0, 0, 0)
            it.setTextColor(Color.BLACK)
            it.compoundDrawablePadding = drawablePadding
        }
        swipeRefreshLayout?.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary))
        // Pull-to-refresh refetches the whole collected list; loadCollectedJobs does the loading.
        swipeRefreshLayout?.setOnRefreshListener { loadCollectedJobs() }
        btn_right?.setOnClickListener(ClearAllClickListener(this))
        // The spinner shows before the first load and is cleared only by the final callback in
        // loadCollectedJobs.
        swipeRefreshLayout?.isRefreshing = true
        recyclerView.layoutManager = LinearLayoutManager(this)
        // A tapped item opens its page only when it is a QueryJobBean with a non-empty urlH5. For
        // urlH5 "u", douMiId 7 and postType 1 the address becomes "u?id=7&postType=1".
        adapter = MyCollectAdapter(this, collectedJobs, object : PositionCallback {
            override fun onPositionSelected(data: Any?, position: Int) {
                if (data is QueryJobBean) {
                    val bean = data.takeUnless { it.urlH5.isNullOrEmpty() } ?: return
                    val url = bean.urlH5 + "?id=" + bean.douMiId + "&postType=" + bean.postType
                    val content = getString(R.string.job_share_content)
                    JumpManager.jumpInsideH5WithShare(url, content, bean.title)
                    reportBannerClick(bean.urlH5, bean.douMiId)
                }
            }
        }, drawablePadding)
        recyclerView.addItemDecoration(HorizontalItemDivider2(this, 0, DensityUtil.dipToPx(this, 10f), ContextCompat.getColor(this, R.color.color_fafafa), false))
        recyclerView.adapter = adapter
        loadCollectedJobs()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads after every returning activity, whatever the request or result code.
        loadCollectedJobs()
    }

    private fun loadCollectedJobs() {
        // The first lambda receives the fetched list. The second only changes the screen when
        // nothing has been loaded yet, so an earlier list stays visible. The third stops the
        // refresh spinner.
        viewModel.queryJob("2", null, {
            if (!CollectionUtils.isEmpty(it)) {
                tv_data_empty?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
                btn_right?.visibility = View.VISIBLE
                // Tag handling runs on the fetched list before it is copied into collectedJobs.
                DataTools.handleTagsByData(it)
                // Clearing and refilling the shared list, then notifying, keeps the adapter in
                // step without replacing its data source.
                collectedJobs.clear()
                collectedJobs.addAll(it)
                adapter?.notifyDataSetChanged()
            } else {
                tv_data_empty?.visibility = View.VISIBLE
                recyclerView?.visibility = View.GONE
                btn_right?.visibility = View.GONE
            }
        }, {
            if (CollectionUtils.isEmpty(collectedJobs)) {
                tv_data_empty?.visibility = View.VISIBLE
                recyclerView?.visibility = View.GONE
                btn_right?.visibility = View.GONE
            }
        }, {
            swipeRefreshLayout?.isRefreshing = false
        })
    }

    companion object {
        const val KEY_EXTRA_TYPE = "type"
    }

    override fun getTitleText() = "我的收藏"
}
