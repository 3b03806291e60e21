/*
 * Shows the web page whose address comes in the WebActivity.KEY_EXTRA_URL extra inside this
 * screen's WebView, with the page's own title in the header and a progress bar while it loads.
 * Back steps through the WebView history before leaving the screen, while the finish button closes
 * the screen at once.
 */
package com.tellevex.smile.android.app.ui.link

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.ViewDataBinding
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import kotlinx.android.synthetic.main.activity_web.*

/**
 * 合同预览：在页面内打开 "url" 所指的文档链接，标题取自网页
 */
class PreWebActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    override fun getContentViewResId(): Int = R.layout.activity_web

    // The header is filled by onReceivedTitle, so no fixed title is given.
    override fun getTitleText(): String = ""

    override fun onDataBinding() {
    }

    override fun initView() {
        // JavaScript, DOM storage, the wide viewport and overview mode let script-driven pages run
        // and fit wide documents to the screen.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar_webView.progress = newProgress
                if (newProgress == 100) {
                    progressBar_webView.visibility = View.GONE
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                tv_page_title.text = title
            }
        }
        // A plain WebViewClient keeps links the page opens inside this WebView.
        webView.webViewClient = WebViewClient()
        image_back.setOnClickListener { onBackPressed() }
        btn_finish.setOnClickListener { finish() }
        // A missing extra falls back to an empty string, not null.
        webView.loadUrl(intent.getStringExtra(WebActivity.KEY_EXTRA_URL).orEmpty())
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
