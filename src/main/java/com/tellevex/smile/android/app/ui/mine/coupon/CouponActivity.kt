/*
 * Shows coupons in three tabs, each backed by a paged CouponFragment built with its own status
 * code. Tapping a tab sets the pager's page. The pager's onPageSelected callback then moves the
 * highlight, so both swipes and taps go through highlightTab. If the goHome extra is set, pressing
 * back also opens MainActivity.
 */
package com.tellevex.smile.android.app.ui.mine.coupon

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.ViewPagerAdapter
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.widget.NoScrollViewPager

/**
 * 优惠券
 *
 */
class CouponActivity : BaseActivity<BaseViewModel, ViewDataBinding>(), View.OnClickListener {
    private var selectedTab: Int = 0
    /**
     * Set from the intent in onDataBinding and read only in onBackPressed.
     */
    private var goHome = false

    override fun onDataBinding() {
        goHome = intent.getBooleanExtra("goHome", false)
    }

    override fun getTitleText(): String {
        return getString(R.string.coupon_title)
    }

    override fun initView() {
        findViewById<RelativeLayout>(R.id.rb_unused).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rb_used).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rb_expired).setOnClickListener(this)
        findViewById<NoScrollViewPager>(R.id.viewpager).setNoScroll(false)
        setupPager(findViewById<NoScrollViewPager>(R.id.viewpager))
        findViewById<NoScrollViewPager>(R.id.viewpager).currentItem = 0
        // The tab is highlighted directly because setting the page that is already current does
        // not fire onPageSelected.
        highlightTab(0)
    }


    private fun setupPager(vp: ViewPager) {
        val fragments = ArrayList<CouponFragment>(2)
        //未使用
        fragments.add(CouponFragment.newInstance("01"))
        //已使用
        fragments.add(CouponFragment.newInstance("02"))
        //已过期
        fragments.add(CouponFragment.newInstance("03"))
        vp.adapter =
            ViewPagerAdapter(supportFragmentManager, fragments as ArrayList<Fragment>)
        // With three pages, a limit of 2 means every page is within reach of the current one, so
        // all three fragments are kept alive.
        vp.offscreenPageLimit = 2
        findViewById<NoScrollViewPager>(R.id.viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // This is the only place the highlight follows a page change, so it covers both swipes
            // and tab taps.
            override fun onPageSelected(position: Int) {
                highlightTab(position)
            }
        })
    }

    override fun onClick(v: View?) {
        // The clicked view is checked against each tab view by equality, and any other view is
        // ignored.
        when (v) {
            findViewById<RelativeLayout>(R.id.rb_unused) -> {
                selectedTab = 0
                // Changing the page fires onPageSelected, which moves the highlight, so no
                // highlight call is needed here.
                findViewById<NoScrollViewPager>(R.id.viewpager).currentItem = 0
            }
            findViewById<RelativeLayout>(R.id.rb_used) -> {
                selectedTab = 1
                findViewById<NoScrollViewPager>(R.id.viewpager).currentItem = 1
            }
            findViewById<RelativeLayout>(R.id.rb_expired) -> {
                selectedTab = 2
                findViewById<NoScrollViewPager>(R.id.viewpager).currentItem = 2
            }
        }
    }

    /**
     * All three tabs are cleared first so that exactly one tab stays selected afterwards.
     */
    private fun clearTabSelection() {
        findViewById<RelativeLayout>(R.id.rb_unused).isSelected = false
        findViewById<RelativeLayout>(R.id.rb_used).isSelected = false
        findViewById<RelativeLayout>(R.id.rb_expired).isSelected = false
    }

    private fun highlightTab(position: Int) {
        // A position outside 0 to 2 leaves every tab unchanged.
        when (position) {
            0 -> {
                clearTabSelection()
                findViewById<RelativeLayout>(R.id.rb_unused).isSelected = true
            }
            1 -> {
                clearTabSelection()
                findViewById<RelativeLayout>(R.id.rb_used).isSelected = true
            }
            2 -> {
                clearTabSelection()
                findViewById<RelativeLayout>(R.id.rb_expired).isSelected = true
            }
        }

    }

    override fun onBackPressed() {
        // MainActivity is started before the normal back handling, which then closes this screen.
        if (goHome) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.onBackPressed()
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_coupon_layout
    }
}
