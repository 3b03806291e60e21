/*
 * Opens the PDF at the "url" intent extra and shows it in pdfView, with a loading dialog up while
 * it works. The stream is opened on Dispatchers.IO inside a flow that emits one success flag. The
 * collector runs in viewModelScope and reads the stream from a local variable that both sides
 * share. On a failed open or a synchronous error, the dialog is dismissed in the collector; once
 * loading has started, it is dismissed by the viewer's load-complete or error callback.
 */
package com.tellevex.smile.android.app.ui.bill

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.viewModelScope
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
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
        // Written by the IO-side flow block and read by the collector. It stays null when opening
        // fails, which sends control to the final dismiss branch.
        var inputStream: InputStream? = null
        // A missing or empty extra skips the whole load, so no dialog is ever shown.
        intent?.getStringExtra("url")?.takeIf { it.isNotEmpty() }?.let { url ->
            viewModel.viewModelScope.launch {
                flow {
                    var ok = true
                    try {
                        // openStream makes the network connection, which is why the upstream block
                        // runs under flowOn(Dispatchers.IO).
                        inputStream = URL(url).openStream()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ok = false
                    }
                    // Emits exactly once, so the collect body runs a single time for each launch.
                    emit(ok)
                }.flowOn(Dispatchers.IO).onStart {
                    // onStart runs before the upstream block, so the dialog is already showing
                    // when the connection begins.
                    viewModel.defUI.showDialog.call()
                }.onCompletion {
                }.collect { ok ->
                    inputStream?.let {
                        if (ok) {
                            try {
                                // Loading continues after load() returns, so on this path the
                                // dialog is dismissed later by the onLoad or onError callback.
                                pdfView.fromStream(it)
                                    .onLoad(object : OnLoadCompleteListener {
                                        override fun loadComplete(nbPages: Int) {
                                            viewModel.defUI.dismissDialog.call()
                                        }
                                    })
                                    .onError(object : OnErrorListener {
                                        override fun onError(t: Throwable?) {
                                            viewModel.defUI.dismissDialog.call()
                                        }
                                    })
                                    .enableAnnotationRendering(true)
                                    .pageFitPolicy(FitPolicy.WIDTH)
                                    .load()
                            } catch (e: Exception) {
                                // Catches exceptions thrown while building or starting the load,
                                // before either callback could fire.
                                e.printStackTrace()
                                viewModel.defUI.dismissDialog.call()
                            }
                        } else {
                            viewModel.defUI.dismissDialog.call()
                        }
                    } ?: let {
                        // Reached when the stream was never opened. This closes the dialog that
                        // onStart showed.
                        viewModel.defUI.dismissDialog.call()
                    }
                }
            }
        }
    }

    override fun getTitleText(): String = "合同"

    override fun onDataBinding() {
    }

}
