/*
 * Binding helpers that load an image from a URL or Uri into an AppCompatImageView with Glide, each
 * with its own cache, placeholder and crop settings. Every method does the same two checks before
 * it loads. It returns when the view has no context or when that context is an Activity that is
 * already destroyed. It also skips the load when the URL is null, so the view keeps whatever
 * drawable it already shows. Only the first overload is exposed to data binding through the imgUrl
 * attribute; the others are called as Kotlin extensions or as static methods from Java.
 */
package com.tellevex.smile.android.app.uitl.extension

import android.app.Activity
import android.net.Uri
import android.os.Build
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.uitl.RoundRadiusTransform

object ImageViewBindings {
    @JvmStatic
    @BindingAdapter("imgUrl")
    fun AppCompatImageView.setImageUrl(url: String?) {
        val ctx = context ?: return

        // Glide refuses to start a load for a destroyed Activity, so this returns first.
        // Activity.isDestroyed only exists from API 17, which is why the version check comes
        // first.
        if (ctx is Activity && Build.VERSION.SDK_INT >= 17 && ctx.isDestroyed) {
            return
        }
        if (url != null) {
            // RESOURCE caches the decoded, transformed image on disk, not the original download.
            Glide.with(ctx).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(this)
        }
    }

    /**
     * Same as the binding adapter, but the caller chooses the disk cache strategy and whether to
     * bypass the memory cache.
     */
    @JvmStatic
    fun AppCompatImageView.setImageUrl(
        url: String?,
        diskCacheStrategy: DiskCacheStrategy,
        skipMemoryCache: Boolean
    ) {
        val ctx = context ?: return

        if (ctx is Activity && Build.VERSION.SDK_INT >= 17 && ctx.isDestroyed) {
            return
        }
        if (url != null) {
            Glide.with(ctx).load(url).diskCacheStrategy(diskCacheStrategy).skipMemoryCache(skipMemoryCache).into(this)
        }
    }

    /**
     * Each call decodes the Uri again, because the result is cached neither on disk nor in memory.
     * override asks Glide for an image of width by height pixels.
     */
    @JvmStatic
    fun AppCompatImageView.setImageUrl(url: Uri?, width: Int, height: Int) {
        val ctx = context ?: return

        if (ctx is Activity && Build.VERSION.SDK_INT >= 17 && ctx.isDestroyed) {
            return
        }
        if (url != null) {
            Glide.with(ctx).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(width, height).into(this)
        }
    }

    /**
     * CircleCrop masks the image to a circle. bg_placehold1 is shown while loading and again if
     * the load fails.
     */
    @JvmStatic
    fun AppCompatImageView.setCircleImageUrl(url: String?) {
        val ctx = context ?: return

        if (ctx is Activity && Build.VERSION.SDK_INT >= 17 && ctx.isDestroyed) {
            return
        }
        if (url != null) {
            Glide.with(ctx).load(url).placeholder(R.drawable.bg_placehold1).error(R.drawable.bg_placehold1).apply(RequestOptions.bitmapTransform(CircleCrop())).into(this)
        }
    }

    /**
     * CenterCrop runs first, so the image fills the view's bounds before RoundedCorners rounds all
     * four corners by radius pixels. If the order were reversed, the crop could cut the rounded
     * corners off. The memory cache is used unless skipMemoryCache is true.
     */
    @JvmStatic
    fun AppCompatImageView.setRoundImageUrl(
        url: String?,
        diskCacheStrategy: DiskCacheStrategy,
        radius: Int,
        skipMemoryCache: Boolean = false
    ) {
        val ctx = context ?: return

        if (ctx is Activity && Build.VERSION.SDK_INT >= 17 && ctx.isDestroyed) {
            return
        }
        if (url != null) {
            Glide.with(ctx).load(url)
                .diskCacheStrategy(diskCacheStrategy)
                .skipMemoryCache(skipMemoryCache)
                .apply(
                    RequestOptions().transform(
                        MultiTransformation(CenterCrop(), RoundedCorners(radius))
                    )
                ).into(this)
        }
    }

    /**
     * Same crop-then-round chain, using Glide's default cache settings and bg_placehold as both
     * the placeholder and the error image.
     */
    @JvmStatic
    fun AppCompatImageView.setRoundImageUrl(url: String?, radius: Int) {
        val ctx = context ?: return

        if (ctx is Activity && Build.VERSION.SDK_INT >= 17 && ctx.isDestroyed) {
            return
        }
        if (url != null) {
            Glide.with(ctx).load(url).placeholder(R.drawable.bg_placehold).error(R.drawable.bg_placehold)
                .apply(
                    RequestOptions().transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(radius)
                        )
                    )
                ).into(this)
        }
    }

    /**
     * Center-crops first, then hands the result to RoundRadiusTransform with the corner flags set
     * below.
     */
    @JvmStatic
    fun AppCompatImageView.setTopRoundImageUrl(url: String?, radius: Int) {
        val ctx = context ?: return

        if (ctx is Activity && Build.VERSION.SDK_INT >= 17 && ctx.isDestroyed) {
            return
        }
        if (url != null) {
            Glide.with(ctx).load(url).placeholder(R.drawable.bg_placehold).error(R.drawable.bg_placehold)
                .apply(
                    RequestOptions().transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundRadiusTransform(radius).apply {
                                // round only the top-left and top-right corners
                                setCorners(true, true, false, false)
                            }
                        )
                    )
                ).into(this)
        }
    }

    /**
     * Loads the image untransformed, with bg_placehold as both the placeholder and the error
     * image.
     */
    @JvmStatic
    fun AppCompatImageView.setDefaultImageUrl(url: String?) {
        val ctx = context ?: return

        if (ctx is Activity && Build.VERSION.SDK_INT >= 17 && ctx.isDestroyed) {
            return
        }
        if (url != null) {
            Glide.with(ctx).load(url).placeholder(R.drawable.bg_placehold).error(R.drawable.bg_placehold).into(this)
        }
    }

    /**
     * Loads the image untransformed. The only difference from setDefaultImageUrl is the
     * bg_placehold1 placeholder and error drawable, which setCircleImageUrl also uses.
     */
    @JvmStatic
    fun AppCompatImageView.setDefaultCircleImageUrl(url: String?) {
        val ctx = context ?: return

        if (ctx is Activity && Build.VERSION.SDK_INT >= 17 && ctx.isDestroyed) {
            return
        }

        if (url != null) {
            Glide.with(ctx).load(url).placeholder(R.drawable.bg_placehold1).error(R.drawable.bg_placehold1)
                .into(this)
        }
    }
}
