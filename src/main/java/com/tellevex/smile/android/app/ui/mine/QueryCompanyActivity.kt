/*
 * Lets the user search companies by keyword and returns the choice to the calling screen as a
 * result. Each edit to the keyword field clears the list or, from two characters up, starts a
 * search whose reply refills the shared companies list. Tapping a row returns that company's name
 * and salary day. Going back returns the last searched keyword with an empty day.
 */
package com.tellevex.smile.android.app.ui.mine

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.SearchEmployerAdapter
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.CompanyBean
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.uitl.CollectionUtils

import kotlinx.android.synthetic.main.activity_query_company_layout.*

class QueryCompanyActivity: BaseActivity<BaseViewModel, ViewDataBinding>() {

    private var searchAdapter: SearchEmployerAdapter? = null

    // The list handed to the adapter; it is changed in place and the adapter is notified after
    // each change.
    private val companies: ArrayList<CompanyBean> = arrayListOf()

    // Keyword of the latest search, or empty after a short input. Replies for any other keyword
    // are dropped.
    private var keyWord = ""
    override fun getTitleText(): String {
        return getString(R.string.query_company_title)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_query_company_layout
    }

    override fun onDataBinding() {

    }

    override fun initView() {
        searchAdapter = SearchEmployerAdapter(companies, object: PositionCallback {
            override fun onPositionSelected(t: Any?, position: Int) {
                // A null salaryDay is sent as an empty string.
                finishWithResult(companies[position].companyName,companies[position].salaryDay ?: "");
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = searchAdapter
        et_keyword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateClearIcon()
                // The threshold is two characters: "a" clears the list and shows the hint, while
                // "ab" starts a search.
                if (s != null && s.length >= 2) {
                    searchCompany(s.toString())
                }else{
                    // Resetting keyWord makes any reply still in flight fail the check in
                    // searchCompany, so it cannot refill the cleared list.
                    keyWord = "";
                    companies.clear()
                    searchAdapter?.notifyDataSetChanged()
                    tv_warr.visibility = View.VISIBLE;
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        aiv_clean.setOnClickListener {
            // setText("") also fires afterTextChanged, which hides this icon and clears keyWord.
            et_keyword.setText("");
            companies.clear()
            searchAdapter?.notifyDataSetChanged()
        }

        et_keyword.setOnEditorActionListener({ v, actionId, event ->
            if(actionId==EditorInfo.IME_ACTION_DONE){
                onBackPressed()
            }
            // Returning false leaves the editor action to the default handling.
            false
        })
        et_keyword.requestFocus()
    }
    override fun onBackPressed() {
        // Returns the last searched keyword, or empty if the field is under two characters. The
        // salary day is always empty here.
        finishWithResult(keyWord,"");
    }
    // Only non-null values become extras. The result is always RESULT_OK, even when the user
    // leaves by going back.
    private fun finishWithResult(keyword: String?,salaryDay:String?) {
        val intent = Intent()
        keyword?.let {
            intent.putExtra(KEY_EXTRA_COMPANY_NAME, it)
        }
        salaryDay?.let {
            intent.putExtra(KEY_EXTRA_COMPANY_DAY, it)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun updateClearIcon() {
        aiv_clean.visibility = if (et_keyword.text.isEmpty()) {
            // INVISIBLE keeps the icon's space, so the field does not shift.
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    private fun searchCompany(keyword: String) {
        keyWord = keyword;
        viewModel.launchOnlyResp({
            RetrofitHelper.create().queryCompaniesByKeyWord(keyword)
        }, {
            // Typing "ab" then "abc" sends two requests. If the "ab" reply arrives last, keyWord
            // is "abc" and the reply is ignored.
            if (keyword != keyWord) return@launchOnlyResp
            companies.clear()
            if (!CollectionUtils.isEmpty(it)) {
                // Keep the results only if they match the current keyword
                if (it[0].keyWord?.contains(keyword) == true) {
                    searchAdapter?.setKeyword(keyword);
                    companies.addAll(it)
                }
                // The hint hides whenever the reply is non-empty, even if the keyword check above
                // kept no rows.
                tv_warr.visibility = View.GONE;
            }
            searchAdapter?.notifyDataSetChanged()
        }, {

        }, isShowDialog = false)
    }

    companion object {
        const val KEY_EXTRA_COMPANY_NAME = "name"
        const val KEY_EXTRA_COMPANY_DAY = "day"
    }
}
