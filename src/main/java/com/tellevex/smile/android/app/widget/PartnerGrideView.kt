/*
 * Hosts a pager of partner pages above a dot indicator. Construction inflates partner_layout and
 * sets the WrapContentHeightViewPager to full width and wrapped height. The nested
 * ViewPagerAdapter serves caller-built views as pages. CurrentDotPageListener, given this view as
 * its owner, repaints the ll_dot children when a page is selected. Every constructor goes through
 * initView, so the sizes and the layout are ready however the view is created.
 */
package com.tellevex.smile.android.app.widget

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.uitl.DensityUtil

/**
 * 合作机构显示组件
 */
class PartnerGrideView : FrameLayout {

    private lateinit var mContext: Context

    //字体大小
    private var textSize: Int = 0

    //商家内边距
    private var itemPadding: Int = 0

    //dot之间的Margin
    private var dotMargin: Int = 0

    //ViewPager的内边距
    private var padding: Int = 12

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView(context)
    }

    //初始化view
    private fun initView(context: Context) {
        this.mContext = context
        // The sizes are stored in pixels, converted from 13, 16 and 4 dip so they scale with
        // screen density.
        textSize = DensityUtil.dipToPx(mContext, 13f)
        itemPadding = DensityUtil.dipToPx(mContext, 16f)
        dotMargin = DensityUtil.dipToPx(mContext, 4f)
        LayoutInflater.from(mContext).inflate(R.layout.partner_layout, this)

        //设置viewpager的宽高
        val layoutParams: LinearLayout.LayoutParams
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        findViewById<WrapContentHeightViewPager>(R.id.viewpager).layoutParams = layoutParams

    }


    //获取文字的高度
    private fun getTextViewHeight(): Int {
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        var textSize = DensityUtil.dipToPx(context, 13f).toFloat()
        paint.textSize = textSize
        val text = "合作机构"

        val bounds = Rect()
        paint.getTextBounds(text, 0, 1, bounds)

        return bounds.height()

    }


    /**
     * The pages are the views themselves: instantiateItem adds views[position] and returns it as
     * the key, and isViewFromObject compares by equality. setViews must run before use, or the
     * lateinit access throws.
     */
    class ViewPagerAdapter : PagerAdapter() {
        //data

        private lateinit var views: List<View>

        fun setViews(views: List<View>) {
            this.views = views
            // notifyDataSetChanged makes an attached ViewPager re-read getCount and rebuild its
            // pages from the new list.
            notifyDataSetChanged()
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {

            return views.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The view to remove is looked up by position in the current list rather than taken
            // from obj, so it is whatever views[position] holds at the time of the call.
            container.removeView(views[position])
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

    }
}
