/*
 * Shows a full-screen pager of images whose urls arrive in the "URLS" extra, opening at the
 * "INDEX" page. The user can delete the current image, and the removed urls are collected. When
 * the screen closes, they go back to the caller as the "URLS" result. The inner adapter reads the
 * shared urls list directly, so a removal followed by notifyDataSetChanged rebuilds the pages. An
 * "n/total" label tracks the current page.
 */
package com.tellevex.smile.android.app.ui.task

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.uitl.StatusBarUtil
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setImageUrl
import com.tellevex.smile.android.app.widget.PhotoViewPager

class ImageViewPageActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    /**
     * The adapter reads its count and items from this list live, so any change here changes what
     * the pager shows.
     */
    var urls: ArrayList<String> = ArrayList()
        private set
    /**
     * Holds the urls in the order they were deleted.
     */
    private val deletedUrls = ArrayList<String>()

    override fun initView() {
        val statusHeight = StatusBarUtil.getStatusBarHeight(this)
        // Moves the top bar below the status bar, which relies on the bar's parent being a
        // LinearLayout.
        findViewById<RelativeLayout>(R.id.rl_bar)?.apply {
            (layoutParams as LinearLayout.LayoutParams).topMargin = statusHeight
        }
        // The extra must be present and hold an ArrayList of strings, because the cast is to a
        // non-null type.
        urls = intent.getSerializableExtra("URLS") as ArrayList<String>
        val index = intent.getIntExtra("INDEX", 0)
        val adapter = SamplePagerAdapter()
        findViewById<PhotoViewPager>(R.id.pager).adapter = adapter
        findViewById<AppCompatImageView>(R.id.aiv_close).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatImageView>(R.id.aiv_del).setOnClickListener {
            val position = findViewById<PhotoViewPager>(R.id.pager).currentItem
            // For example, deleting position 1 of [a, b, c] leaves [a, c], and c slides into
            // position 1.
            val url = urls.removeAt(position)
            deletedUrls.add(url)
            // Deleting the last remaining image closes the screen at once and returns every
            // deleted url.
            if (urls.isEmpty()) {
                onBackPressed()
                return@setOnClickListener
            }
            updatePositionText(findViewById<PhotoViewPager>(R.id.pager).currentItem)
            // Together with POSITION_NONE, this drops and recreates every page so the pager
            // matches the shorter list.
            adapter.notifyDataSetChanged()
        }
        findViewById<PhotoViewPager>(R.id.pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(pos: Int) {
                updatePositionText(pos)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The label for the starting page is set directly instead of waiting on onPageSelected.
        updatePositionText(index)
        findViewById<PhotoViewPager>(R.id.pager).currentItem = index
    }

    override fun onDataBinding() {

    }

    override fun getContentViewResId(): Int = R.layout.activity_imageview_page_layout

    override fun getTitleText(): String = ""

    inner class SamplePagerAdapter : PagerAdapter() {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photoView = AppCompatImageView(container.context)
            val url = urls[position]
            // Images load with Glide's disk cache turned off.
            photoView.setImageUrl(url, DiskCacheStrategy.NONE, false)
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Each page's key object is its own view, so a plain equality check is enough.
            return view == `object`
        }

        override fun getCount(): Int = urls.size

        // Pages are always rebuilt so deletions show up after notifyDataSetChanged
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    private fun updatePositionText(pos: Int) {
        // For example, pos 0 with 5 urls shows "1/5".
        findViewById<TextView>(R.id.tv_pos).text = "${pos + 1}/${urls.size}"
    }

    override fun onBackPressed() {
        // Hand the deleted urls back to the caller
        if (deletedUrls.isNotEmpty()) {
            val intent = Intent()
            intent.putExtra("URLS", deletedUrls)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
