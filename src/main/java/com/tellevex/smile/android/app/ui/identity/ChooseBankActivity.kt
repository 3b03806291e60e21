/*
 * Shows bank card options fetched from the server in an indexed list and hands the tapped entry
 * back to the calling screen as JSON. Setup happens in initView: the list is wired up first, then
 * the request fills the adapter when its response arrives.
 */
package com.tellevex.smile.android.app.ui.identity

import android.app.Activity
import android.content.Intent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.BankCardAdapter
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.uitl.ClickUtil
import kotlinx.android.synthetic.main.activity_choose_bank_layout.*

/**
 * 选择银行卡
 */
class ChooseBankActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {
    // Stays null until initView assigns it, so the non-null assertions below depend on that call
    // happening first.
    private var adapter: BankCardAdapter? = null

    override fun getTitleText() = getString(R.string.choose_bank)
    override fun initView() {
        indexableLayout.setLayoutManager(LinearLayoutManager(this))
        adapter = BankCardAdapter(this)
        indexableLayout.setAdapter(adapter)
        indexableLayout.setOverlayStyle_Center()
        // The intent only carries the result back; it is never started, and finishing returns the
        // "bank" extra to the caller.
        adapter!!.setOnItemContentClickListener { view, originalPosition, currentPosition, bean ->
            val intent = Intent(this@ChooseBankActivity, BindBankActivity::class.java)
            intent.putExtra("bank", ClickUtil.toJson(bean))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Runs after the adapter is created, so the callback's non-null assertion holds.
        viewModel.launchOnlyResponse({ RetrofitHelper.create().queryBankCardConfig() }, {
            adapter!!.setData(it)
        })
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_choose_bank_layout
    }

    override fun onDataBinding() {

    }

}
