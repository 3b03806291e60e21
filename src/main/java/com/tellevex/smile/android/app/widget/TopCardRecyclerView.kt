/*
 * Lays out a paged strip of partner cards. initAttributes reads the column count and padding,
 * works out a per-card width from the screen, and inflates partner_layout with its ViewPager.
 * ViewPagerAdapter serves prebuilt page views. RecyclerViewAdapter fills one page with a slice of
 * Banner items, sizes each card by the card width, and reports clicks with the Banner and its
 * overall index. Only the constructors that take an AttributeSet inflate the layout; the
 * one-argument constructor leaves an empty frame.
 */
package com.tellevex.smile.android.app.widget

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.callback.PositionCallback
import com.tellevex.smile.android.app.uitl.DensityUtil
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultCircleImageUrl

/**
 * 合作品牌推荐布局
 */
class TopCardRecyclerView : FrameLayout {

  //每行几个卡片
  private var columns = 5

  //LinearLayout 横向左右margins
  private var sideMargin = 0
  /**
   * Set only by initAttributes, so it stays null after the one-argument constructor.
   */
  private var context: Context? = null

  //RecyclerView横向左右padding
  private var horizontalPadding = 0

  /**
   * itemGap is 4 dp and itemWidth is each column's share of the screen. Both are in pixels and
   * both stay 0 until initAttributes runs.
   */
  private var itemGap = 0
  private var itemWidth = 0

  constructor(context: Context) : super(context, null)

  constructor(context: Context, attburs: AttributeSet) : super(context, attburs) {
    initAttributes(context, attburs)
  }

  constructor(context: Context, attburs: AttributeSet, defStyle: Int) : super(context, attburs, defStyle) {
    initAttributes(context, attburs)
  }

  private fun initAttributes(context: Context, attburs: AttributeSet) {
    this.context = context
    val typedArray = context.obtainStyledAttributes(attburs, R.styleable.topCardRecyclerView)
    // Both values are read by index from the topCardRecyclerView styleable. They fall back to 5
    // columns and 20 dp of padding.
    columns = typedArray.getInt(1, 5)
    horizontalPadding = typedArray.getDimensionPixelSize(0, DensityUtil.dipToPx(this.context, 20f))
    typedArray.recycle()
    sideMargin = DensityUtil.dipToPx(this.context, 13f)
    itemGap = DensityUtil.dipToPx(this.context, 4f)
    // Per-card width is the screen width minus both paddings, split evenly. For example, 1080 px
    // at density 3 gives (1080 - 120) / 5 = 192.
    itemWidth = (DensityUtil.getScreenWidth(this.context) - 2 * horizontalPadding) / columns

    LayoutInflater.from(context).inflate(R.layout.partner_layout, this, true)
    val pageSize = columns
    val row = Math.ceil((pageSize.toFloat() / columns).toDouble()).toInt()
    val height = row * DensityUtil.dipToPx(context, 46f) + getTextViewHeight()
    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    val viewPager = findViewById<View>(R.id.viewpager) as WrapContentHeightViewPager // 找到ViewPager的控件
    // The ViewPager gets full width and wrap-content height as LinearLayout params.
    viewPager.layoutParams = layoutParams
  }

  private fun getTextViewHeight(): Int {
    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    // 设置字体大小
    val textFontSize = 13f
    textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, textFontSize, resources.displayMetrics)
    val rect = Rect()
    val text = "合作机构"
    // Only the first character's bounds are measured at 13 sp, so the result is that glyph's
    // height in pixels.
    textPaint.getTextBounds(text, 0, 1, rect)
    val height = rect.height()
    return height
  }

  class ViewPagerAdapter : PagerAdapter() {
    private var mDots: List<View>? = null

    /**
     * Pages are keyed by the view itself. instantiateItem returns the view it adds, so an identity
     * comparison matches them.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
      return view == `object`
    }

    override fun getCount(): Int {
      return mDots!!.size
    }

    /**
     * Must be called before the pager asks for getCount, which dereferences mDots.
     */
    fun setBanners(newDots: List<View>) {
      mDots = newDots
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
      container.removeView(mDots!![position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      container.addView(mDots!![position])
      return mDots!![position]
    }
  }

  class RecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var pageIndex: Int = 0
    private lateinit var listener: PositionCallback
    private var itemWidth: Int = 0
    private var banners: List<Banner> = ArrayList()
    private var pageSize: Int = 0
    private lateinit var context: Context


    /**
     * Sets the slice and the click callback but makes no notify call. listener is lateinit, so a
     * click before this call fails. itemWidth only reaches holders created after this call.
     */
    fun setBanners(newBanners: List<Banner>, pageIndex: Int, pageSize: Int, itemWidth: Int, onCheckLisenter: PositionCallback) {
      this.banners = newBanners
      this.pageIndex = pageIndex
      this.pageSize = pageSize
      this.listener = onCheckLisenter
      this.itemWidth = itemWidth
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      context = parent.context
      val view = LayoutInflater.from(parent.context)
          .inflate(R.layout.item_main_top_card_layout, parent, false)
      view.layoutParams.width = itemWidth
      return MyViewHolder(view)
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
      /**
       * Returns the size of this page's slice. For example, 12 banners with pageSize 5 give 5 on
       * pages 0 and 1, and 12 - 10 = 2 on page 2.
       */
      return if (banners.size <= (pageIndex + 1) * pageSize) {
        banners.size - pageIndex * pageSize
      } else {
        pageSize
      }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      // Maps the page position to the full list, e.g. page 2, position 1 is banner 11.
      val index = pageIndex * pageSize + position
      val view = holder.itemView

      val photoView = view.findViewById<View>(R.id.aiv_card_logo) as AppCompatImageView
      photoView.setDefaultCircleImageUrl(banners[index].picUrl)

      val pwname = view.findViewById<View>(R.id.tv_card_title) as TextView
      pwname.setText(banners[index].name)
      // The Banner is stored as the tag, so a click reads the item bound at that moment. The index
      // is captured on each bind.
      view.setTag(banners[index])
      view.setOnClickListener { v ->
        listener.onPositionSelected(v.getTag() as Banner, index)
      }
    }
  }

}
