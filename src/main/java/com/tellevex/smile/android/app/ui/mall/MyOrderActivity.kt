/*
 * Shows the privilege record screen under its title; by default the layout's own fragment fills
 * the container, and a launch with INDEX set to 1 swaps in the privilege coupon list instead.
 */
package com.tellevex.smile.android.app.ui.mall

import androidx.databinding.ViewDataBinding
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel

/**
 * Privilege record screen. The layout hosts ParentOrderFragment (INDEX 0, orders); INDEX 1 shows
 * MyPrivilegeFragment (privilege coupons) in its place.
 */
class MyOrderActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    companion object {
        const val EXTRA_KEY_INDEX = "INDEX"
    }

    override fun getTitleText(): String = "特权记录"

    override fun getContentViewResId(): Int = R.layout.activity_privilege_order_layout

    override fun onDataBinding() {}

    override fun initView() {
        // A missing extra reads as 0, so only an explicit 1 swaps the fragment; any other value
        // keeps the layout's default.
        if (intent.getIntExtra(EXTRA_KEY_INDEX, 0) == 1) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_parent_order, MyPrivilegeFragment()).commit()
        }
    }

}
