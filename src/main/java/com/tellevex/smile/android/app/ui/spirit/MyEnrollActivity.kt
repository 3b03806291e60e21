/*
 * Shows the user's enrollments as five fragment pages in a ViewPager, each paired with a tab
 * button. A tap on a button moves the pager, and each page change then calls selectTab, so both
 * taps and swipes reach the selected state through the page listener.
 */
package com.tellevex.smile.android.app.ui.spirit

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.ViewPagerAdapter
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import kotlinx.android.synthetic.main.activity_my_enroll_layout.*

class MyEnrollActivity : BaseActivity<BaseViewModel, ViewDataBinding>(),
    View.OnClickListener {

    override fun getContentViewResId(): Int {
        return R.layout.activity_my_enroll_layout
    }

    override fun onDataBinding() {

    }

    override fun initView() {
        rb_all.setOnClickListener(this)
        rb_be_viewed.setOnClickListener(this)
        rb_to_be_interviewed.setOnClickListener(this)
        rb_accepted.setOnClickListener(this)
        rb_rejected.setOnClickListener(this)
        viewpager.setNoScroll(false)
        setupPager(viewpager)
        // Setting the first page explicitly does not fire onPageSelected, so the first tab is
        // marked by hand.
        viewpager.currentItem = 0
        selectTab(0)
    }

    private fun setupPager(viewPager: ViewPager) {
        val fragmentList = ArrayList<MyEnrollFragment>()
        // Pages are built in tab order, so the argument "0" to "4" and each page index line up
        // with the buttons handled in selectTab and onClick.
        fragmentList.add(MyEnrollFragment.newInstance("0"))
        fragmentList.add(MyEnrollFragment.newInstance("1"))
        fragmentList.add(MyEnrollFragment.newInstance("2"))
        fragmentList.add(MyEnrollFragment.newInstance("3"))
        fragmentList.add(MyEnrollFragment.newInstance("4"))
        val adapter = ViewPagerAdapter(supportFragmentManager, fragmentList)
        viewPager.adapter = adapter
        // With a limit of 4, all five pages stay alive next to whichever page is current.
        viewPager.offscreenPageLimit = 4
        viewpager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Swipes and button taps both end up here, which keeps the tab highlight in step with
            // the page.
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
    }

    private fun clearTabSelection(){
        rb_all.isSelected = false
        rb_be_viewed.isSelected = false
        rb_to_be_interviewed.isSelected = false
        rb_accepted.isSelected = false
        rb_rejected.isSelected = false
    }

    // Every tab is cleared first so that only one stays selected; any position outside 0 to 4
    // changes nothing.
    private fun selectTab(position: Int){
        when(position){
            0 -> {
                clearTabSelection()
                rb_all.isSelected = true
            }
            1 -> {
                clearTabSelection()
                rb_be_viewed.isSelected = true
            }
            2 -> {
                clearTabSelection()
                rb_to_be_interviewed.isSelected = true
            }
            3 -> {
                clearTabSelection()
                rb_accepted.isSelected = true
            }
            4 -> {
                clearTabSelection()
                rb_rejected.isSelected = true
            }
            else -> {

            }
        }
    }

    // This only moves the pager; the tab highlight is updated afterwards by the page listener.
    override fun onClick(v: View?) {
        if (v == rb_all){
            viewpager.setCurrentItem(0)
        } else if (v == rb_be_viewed){
            viewpager.setCurrentItem(1)
        } else if (v == rb_to_be_interviewed){
            viewpager.setCurrentItem(2)
        } else if (v == rb_accepted){
            viewpager.setCurrentItem(3)
        } else if (v == rb_rejected){
            viewpager.setCurrentItem(4)
        }
    }

    override fun getTitleText() = "我的报名"
}
