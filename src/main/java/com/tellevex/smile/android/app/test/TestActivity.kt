/*
 * Shows the activity_test_layout screen and fills its ArcMarkView with four fixed strings during
 * view setup, binding no data and returning an empty title.
 */
package com.tellevex.smile.android.app.test

import androidx.databinding.ViewDataBinding
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.widget.ArcMarkView

class TestActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    override fun initView() {
        // All four arguments are literals, so the arc always shows the same values.
        findViewById<ArcMarkView>(R.id.arcview).setData("1450","400", "1800", "Expired");
    }

    override fun onDataBinding() {
    }

    override fun getContentViewResId(): Int = R.layout.activity_test_layout

    override fun getTitleText(): String {
        return ""
    }
}
