/*
 * Shows a five-column grid of banners parsed from a string argument and forwards taps to an
 * outside listener. newInstance stores the string in the fragment's arguments under "DATA", and
 * onViewCreated reads it back, parses it with ClickUtil.parseBanners and attaches a
 * PrivilegeGrideAdapter. The adapter's callback passes each tapped item and position on to
 * listener. An empty string, an empty parse result or an exception leaves the RecyclerView with no
 * adapter.
 */
package com.tellevex.smile.android.app.ui.privilege

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.PrivilegeGrideAdapter
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.uitl.ClickUtil
import com.tellevex.smile.android.app.uitl.CollectionUtils

class PrivilegeCentralFragment : Fragment() {

    /**
     * This is read at tap time, not at setup, so it can be set after the view exists. While it is
     * null, taps are dropped.
     */
    var listener: PositionCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key both become "", which skips parsing entirely.
        val data = arguments?.getString("DATA", "") ?: ""
        if (!TextUtils.isEmpty(data)) {
            try {
                val banners = ClickUtil.parseBanners(data)
                if (!CollectionUtils.isEmpty(banners)) {
                    val mContext = context!!
                    val adapter = PrivilegeGrideAdapter(mContext, banners!!,
                        object : PositionCallback {
                            override fun onPositionSelected(bean: Any?, position: Int) {
                                // A safe cast, so an item that is not a Banner is forwarded as
                                // null instead of throwing.
                                val banner = bean as? Banner
                                listener?.onPositionSelected(banner, position)
                            }
                        }, 0
                    )
                    requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(mContext, 5)
                    requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun getLayoutResId(): Int {
        return R.layout.fragment_privilege_central_layout
    }

    companion object {

        fun newInstance(data: String): PrivilegeCentralFragment {
            val fragment = PrivilegeCentralFragment()
            val bundle = Bundle()
            // This key has to match the one read in onViewCreated.
            bundle.putString("DATA", data)
            fragment.arguments = bundle
            return fragment
        }
    }
}
