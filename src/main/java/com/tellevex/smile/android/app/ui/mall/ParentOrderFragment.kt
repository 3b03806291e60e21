/*
 * Hosts three OrderFragment pages in a pager and keeps three clickable tab headers in step with
 * it. initView registers the header click listeners, builds the pager, then selects page 0 and
 * marks its header. Clicking a header only moves the pager. The pager's page-change listener then
 * calls updateTabState, so the header highlight follows both clicks and swipes. clearTabSelection
 * runs before each highlight so that at most one header is selected at a time.
 */
package com.tellevex.smile.android.app.ui.mall

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.ViewPagerAdapter
import com.tellevex.smile.android.app.base.BaseFragment
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.widget.NoScrollViewPager

class ParentOrderFragment : BaseFragment<BaseViewModel, ViewDataBinding>(),
        View.OnClickListener {

    override fun layoutId(): Int {
        return R.layout.fragment_parent_order_layout
    }

    private var selectedTab = 0

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.rb_all).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rb_be_paid).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rb_completed).setOnClickListener(this)
        requireView().findViewById<NoScrollViewPager>(R.id.viewpager).setNoScroll(false)
        setupViewPager(requireView().findViewById(R.id.viewpager))

        requireView().findViewById<NoScrollViewPager>(R.id.viewpager).currentItem = 0
        // Called directly so the first header is highlighted without depending on the page-change
        // listener firing for the initial page.
        updateTabState(0)
    }

    private fun setupViewPager(viewPager: ViewPager) {
        // Tabs: all orders, orders to be paid, completed orders
        val adapter =
                ViewPagerAdapter(childFragmentManager, List(3) {
                    // The page index picks the status filter: 0 gives "" (all orders), 1 gives "0"
                    // and 2 gives "1". Each OrderFragment then sends its value as the "status"
                    // parameter.
                    when(it){
                        0 -> {
                            OrderFragment.newInstance("")
                        }
                        1 -> {
                            OrderFragment.newInstance("0")
                        }
                        2 -> {
                            OrderFragment.newInstance("1")
                        }
                        else -> {
                            OrderFragment.newInstance("")
                        }
                    }
                })
        viewPager.adapter = adapter
        // With three pages and a limit of 2, every page stays within range of any current page.
        // All three OrderFragments are therefore created together and each starts its own load,
        // rather than loading on first visit.
        viewPager.offscreenPageLimit = 2
        requireView().findViewById<NoScrollViewPager>(R.id.viewpager).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // This listener is the only place where a page change updates the header state;
                // onClick relies on it after setting currentItem.
                updateTabState(position)
            }
        })
    }

    /**
     * Each branch compares the clicked view by identity against a fresh lookup of a header, and
     * any other view is ignored. selectedTab records the clicked index, while the header highlight
     * itself is updated through onPageSelected.
     */
    override fun onClick(v: View?) {
        when {
            v === requireView().findViewById<RelativeLayout>(R.id.rb_all) -> {
                selectedTab = 0
                requireView().findViewById<NoScrollViewPager>(R.id.viewpager).currentItem = 0
            }
            v === requireView().findViewById<RelativeLayout>(R.id.rb_be_paid) -> {
                selectedTab = 1
                requireView().findViewById<NoScrollViewPager>(R.id.viewpager).currentItem = 1
            }
            v === requireView().findViewById<RelativeLayout>(R.id.rb_completed) -> {
                selectedTab = 2
                requireView().findViewById<NoScrollViewPager>(R.id.viewpager).currentItem = 2
            }
        }
    }

    private fun clearTabSelection() {
        requireView().findViewById<RelativeLayout>(R.id.rb_all).isSelected = false
        requireView().findViewById<RelativeLayout>(R.id.rb_be_paid).isSelected = false
        requireView().findViewById<RelativeLayout>(R.id.rb_completed).isSelected = false
    }

    /**
     * Positions other than 0, 1 or 2 leave the current highlight unchanged, because no branch
     * clears it.
     */
    private fun updateTabState(p: Int) {
        when (p) {
            0 -> {
                clearTabSelection()
                requireView().findViewById<RelativeLayout>(R.id.rb_all).isSelected = true
            }
            1 -> {
                clearTabSelection()
                requireView().findViewById<RelativeLayout>(R.id.rb_be_paid).isSelected = true
            }
            2 -> {
                clearTabSelection()
                requireView().findViewById<RelativeLayout>(R.id.rb_completed).isSelected = true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object ParentOrderFactory {

    }

}
