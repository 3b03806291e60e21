package com.tellevex.smile.android.app.ui.bill

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.viewModelScope
import com.github.barteksc.pdfviewer.c.c
import com.github.barteksc.pdfviewer.c.d
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import kotlinx.android.synthetic.main.activity_pdf_view_layout.*
import java.io.InputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class PdfViewActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    override fun getContentViewResId(): Int {
        return R.layout.activity_pdf_view_layout

    }

    override fun initView() {
        var inputStream: InputStream? = null
        // Nothing loads and no dialog shows when the "url" extra is missing or empty.
        intent?.getStringExtra("url")?.takeIf { it.isNotEmpty() }?.let { url ->
            viewModel.viewModelScope.launch {
                // Emits exactly one value: false if opening the stream threw, true otherwise. The
                // stream itself reaches the collector through inputStream, not through the emitted
                // value.
                flow {
                    var ok = true
                    try {
                        inputStream = URL(url).openStream()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ok = false
                    }
                    emit(ok)
                }.flowOn(Dispatchers.IO).onStart {
                    viewModel.uiChange.showDialog.call()
                }.onCompletion {
                }.collect { ok ->
                    inputStream?.let {
                        if (ok) {
                            try {
                                pdfView.fromStream(it)
                                    .onLoad(object : d {
                                        override fun a(nbPages: Int) {
                                            viewModel.uiChange.dismissDialog.call()
                                        }
                                    })
                                    .onError(object : c {
                                        override fun a(t: Throwable?) {
                                            viewModel.uiChange.dismissDialog.call()
                                        }
                                    })
                                    .a(true)
                                    .pageFitPolicy(FitPolicy.WIDTH)
                                    .load()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                viewModel.uiChange.dismissDialog.call()
                            }
                        } else {
                            viewModel.uiChange.dismissDialog.call()
                        }
                    } ?: let {
                        viewModel.uiChange.dismissDialog.call()
                    }
                }
            }
        }
    }

    override fun getTitleText(): String = "合同"

    override fun onDataBinding() {
    }

}
