/*
 * Backs the message screen by holding notices in an observable list and supplying item bindings
 * for three notice layouts. Each binding passes this view model as the listeners extra, so row
 * layouts can call back into its StringCallback and NoticeCallback methods. Both callbacks resolve
 * a link through JumpManager.jumpNative against the current top activity. When that returns an
 * intent, it is started, and the notice path asks for a result.
 */
package com.tellevex.smile.android.app.ui.main

import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.tellevex.smile.android.app.BR
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.RecyclerViewAdapter
import com.tellevex.smile.android.app.callback.NoticeCallback
import com.tellevex.smile.android.app.callback.StringCallback
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.NewAppRecordStatusRes
import com.tellevex.smile.android.app.bean.NoticeRes
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.manager.UserManager
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter
import me.tatarka.bindingcollectionadapter2.ItemBinding

/**
 * 消息viewmodel
 */
class MessageViewModel : BaseViewModel(), StringCallback, NoticeCallback {

    /**
     * Number of notices per page, fixed at 15.
     */
    private val pageSize = 15
    var hasMore = true
    /**
     * Observable list, so bound RecyclerViews refresh when notices are added or removed.
     */
    val notices = ObservableArrayList<NoticeRes>()
    val adapter = RecyclerViewAdapter<NoticeRes>()
    val recordStatusLiveData = MutableLiveData<NewAppRecordStatusRes>()

    // 1 is the BR id of the item variable
    val serviceItemBinding: ItemBinding<NoticeRes> =
        ItemBinding.of<NoticeRes>(1, R.layout.item_service_notice_layout)
            .bindExtra(BR.listeners, this)
    /**
     * Same variable and listeners extra as the service binding, but inflates the member notice
     * layout.
     */
    val memberItemBinding: ItemBinding<NoticeRes> =
        ItemBinding.of<NoticeRes>(1, R.layout.item_member_notice_layout)
            .bindExtra(BR.listeners, this)
    /**
     * Same setup again, inflating the activity notice layout.
     */
    val activityItemBinding: ItemBinding<NoticeRes> =
        ItemBinding.of<NoticeRes>(1, R.layout.item_activity_notice_layout)
            .bindExtra(BR.listeners, this)
    /**
     * Exposed so the binding adapter builds its rows through the factory below.
     */
    val viewHolderFactory: BindingRecyclerViewAdapter.ViewHolderFactory = MessageViewHolderFactory

    /**
     * Wraps each inflated binding's root view in a plain view holder with no extra state.
     */
    private object MessageViewHolderFactory : BindingRecyclerViewAdapter.ViewHolderFactory {
        override fun createViewHolder(binding: ViewDataBinding): MyAwesomeViewHolder =
            MyAwesomeViewHolder(binding.getRoot())
    }

    class MyAwesomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * A null or empty string is ignored, and so is a value for which jumpNative returns no intent.
     */
    override fun onResult(value: String?) {
        value?.apply {
            if (this.isNotEmpty()) {
                val i = JumpManager.jumpNative(ActivityUtils.getTopActivity(), this)
                i?.run { ActivityUtils.startActivity(this) }
            }
        }
    }

    override fun onNotice(bean: NoticeRes) {
        // A notice without a url does nothing.
        bean.url?.apply {
            var url = this
            // Any url containing "http" gets the notice and user parameters appended before the
            // jump is tried.
            if (url.contains("http")) { //如果是h5 帖上参数
                var params =
                    "configId=${bean.configId}&flag=${bean.flag}&phone=${UserManager.phone}&distance=${bean.distanceStr}"
                url = if (url.contains("?")) {
                    "$url&$params"
                } else {
                    "$url?$params"
                }
            }
            //最终尝试跳转原生
            val i = JumpManager.jumpNative(ActivityUtils.getTopActivity(), url)
            // Only runs when jumpNative produced an intent; it is flagged NEED=true and started
            // for a result with request code 101.
            i?.run {
                this.putExtra("NEED",true)
                ActivityUtils.startActivityForResult(ActivityUtils.getTopActivity(), i,101)
            }
        }
    }
}
