/*
 * Builds a poster dialog that shows itself only once its image has loaded. The constructor sizes
 * the window and the poster, wires the poster and close clicks, and starts loadPoster, whose Glide
 * target sets the drawable and calls show(). If the url is empty or the load fails, nothing here
 * calls show(). Tapping the poster may open a page for jumpUrl through JumpManager, and the dialog
 * is then dismissed.
 */
package com.tellevex.smile.android.app.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Window
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.uitl.DensityUtil

class ActiveRewardDialog : Dialog {
  constructor(context: Context, url: String, jumpUrl: String?) : super(context) {
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    setContentView(R.layout.dialog_active_poster_layout)

    val screenWidth = DensityUtil.getScreenWidth(context)
    // Window width is 89% of the screen width, e.g. a 1080 px screen gives (1080 * 0.89).toInt() =
    // 961.
    window?.apply {
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      val layoutParams = attributes
      layoutParams.width = (screenWidth*0.89).toInt()
      attributes = layoutParams
    }

    findViewById<AppCompatImageView>(R.id.image_poster)?.apply {
      val imageLayoutParam = this.layoutParams as LinearLayout.LayoutParams
      // Poster height keeps a fixed 1 : 1.317 ratio to the window width, so a 1080 px screen gives
      // 1265 px. The cast expects the poster's parent to be a LinearLayout.
      imageLayoutParam.height = (screenWidth * 0.89*1.317).toInt()

      setOnClickListener {
        // A null or empty jumpUrl skips navigation, and dismiss() runs in every case. Nothing is
        // started when there is no top activity or when jumpNative returns null.
        if (!jumpUrl.isNullOrEmpty()) {
          ActivityUtils.getTopActivity()?.apply {
            JumpManager.jumpNative(this, jumpUrl)?.apply {
              ActivityUtils.startActivity(this)
            }
          }
        }
        dismiss()
      }
    }
    if (url.isNotEmpty()) {
      loadPoster(url)
    }
    findViewById<AppCompatImageView>(R.id.aiv_close_bottom)?.setOnClickListener {
      dismiss()
    }
    // Outside touches do not close the dialog, so only the close button, a poster tap or the back
    // key does.
    setCanceledOnTouchOutside(false)
  }

  private fun loadPoster(url: String) {
    try {
      if (this.context == null) {
        return
      }

      if (this.context is Activity) {
        // 4.2 以上
        if (Build.VERSION.SDK_INT >= 17) {
          if ((this.context as Activity).isDestroyed) {
            // 当调用 Activity 的 isDestroyed 为 true 时，就表示当前 Activity 销毁了，也就不应该再请求网络图片了
            return
          }
        }
      }
      val requestBuilder: RequestBuilder<Drawable>?
      val request: RequestOptions?
      requestBuilder = Glide.with(this.context)
          .load(url)
      // The options keep the memory cache on and store the decoded resource in the disk cache.
      request = RequestOptions()
      request.skipMemoryCache(false)
      request.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
      requestBuilder.apply(request).into(object : CustomTarget<Drawable>() {
        override fun onLoadCleared(placeholder: Drawable?) {
        }

        // A failed load does nothing more, so the dialog stays hidden.
        override fun onLoadFailed(errorDrawable: Drawable?) {
          super.onLoadFailed(errorDrawable)
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
          // The drawable is set before show(), so the dialog first appears with the poster already
          // in place.
          findViewById<AppCompatImageView>(R.id.image_poster).setImageDrawable(resource)
          this@ActiveRewardDialog.show()
        }
      })

    } catch (e: Exception) {
      // Any exception while starting the load is only printed, and the dialog is not shown.
      e.printStackTrace()
    }

  }

}
