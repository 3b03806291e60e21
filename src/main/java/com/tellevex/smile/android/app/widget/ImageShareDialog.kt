/*
 * Shows a full-screen share dialog built around one image. The caller sets the urls and a
 * ThreeActionCallback, then calls show(). onCreate inflates the layout during the first show, so
 * show() calls super.show() before it sizes the window, loads the image and binds the three share
 * buttons. Each button dismisses the dialog and then reports one callback method.
 */
package com.tellevex.smile.android.app.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.ThreeActionCallback
import com.tellevex.smile.android.app.uitl.DensityUtil
import java.io.File

class ImageShareDialog(context: Context) : Dialog(context) {
    private var remoteUrl = ""
    private var localUrl = ""

    private var shareListener: ThreeActionCallback? = null 

    /**
     * Both urls must be set before show(). Each show reads them again to choose between the local
     * file and the remote url.
     */
    fun setUrls(localUrl: String, url: String) {
        remoteUrl = url
        this.localUrl = localUrl
    }

    fun setOnShareItemClickListener(onClickListener: ThreeActionCallback ) {
        shareListener = onClickListener
    }

    override fun show() {
        // Must run first: it triggers onCreate and setContentView, and without it the findViewById
        // calls below would return null.
        super.show()
        val window = window
        if (null != window) {
            window.setBackgroundDrawable(
                ContextCompat.getDrawable(context, R.drawable.alpha_black)
            )
            val windowParam = window.attributes
            windowParam.windowAnimations = R.style.Dialog_Common
            val screenWidth = DensityUtil.getScreenWidth(context)
            val screenHeight = DensityUtil.getScreenHeight(context)
            // The window covers the whole screen with bottom gravity, and its window animation
            // comes from the Dialog_Common style.
            windowParam.width = screenWidth
            windowParam.height = screenHeight
            windowParam.gravity = Gravity.BOTTOM
            window.attributes = windowParam

            val aivImage = findViewById<AppCompatImageView>(R.id.aiv)
            val layoutParam = aivImage.layoutParams as RelativeLayout.LayoutParams
            // Image width is 85% of the screen and height is that width / 0.56, e.g. a 1080 px
            // screen gives 918 by 1639.
            layoutParam.width = (screenWidth * 0.85).toInt()
            layoutParam.height = (layoutParam.width / 0.56).toInt()

            //缩略图不存在拿远程图片
            try {
                // A missing local file, or an exception thrown while starting the load, falls back
                // to remoteUrl. Glide reports a failed load to its target and does not throw here.
                loadImage(if (File(localUrl).exists()) localUrl else remoteUrl)
            } catch (e: Exception) {
                loadImage(remoteUrl)
            }

            // Listeners are set again on every show. The buttons map to onOpen, onClose and
            // onCancel in that order, each called after dismiss().
            findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener {
                dismiss()
                shareListener?.onOpen()
            }
            findViewById<LinearLayout>(R.id.ll_wxcircle).setOnClickListener {
                dismiss()
                shareListener?.onClose()
            }
            findViewById<LinearLayout>(R.id.ll_down).setOnClickListener {
                dismiss() 
                shareListener?.onCancel() 
            }
        }
    }

    private fun loadImage(url: String) {
        val aivImage = findViewById<AppCompatImageView>(R.id.aiv)
        val context = aivImage.context
        if (context == null) {
            return
        }

        if (context is Activity) // 4.2 以上
        {
            if (Build.VERSION.SDK_INT >= 17) {
                if ((context as Activity).isDestroyed) {//当调用 Activity 的 isDestroyed 为 true 时，就表示当前 Activity 销毁了，也就不应该再请求网络图片了
                    return
                }
            }
        }

        // Glide.with(context) ties the request to the lifecycle of that context.
        Glide.with(context)
            .load(url)
            .into(findViewById<AppCompatImageView>(R.id.aiv))
    }

    override fun onStop() {
        super.onStop()
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_post_layout)
        // The back key cancels the dialog but outside touches do not. These settings apply from
        // the first show, because onCreate runs then.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
