package com.tellevex.smile.android.app.ui.main

import android.content.Intent
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.ViewPagerAdapter
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.uitl.ClickUtil
import kotlinx.android.synthetic.main.activity_main_layout.*
import org.greenrobot.eventbus.EventBus

/**
 * Home screen: five tab pages (home, advance, privilege, part-time jobs, mine) in a ViewPager
 * with a bottom tab bar. Declared singleTask, so a screen that starts it again while it is open
 * reaches onNewIntent. Extras: "currTabIndex" 0..4 selects a page (-1 or none keeps the current
 * one); "EVENT_MAIN_REFRESH" true makes the pages reload.
 */
class MainActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    override fun getContentViewResId() = R.layout.activity_main_layout

    override fun getTitleText() = ""

    override fun onDataBinding() {}

    override fun initView() {
        // The pages need setUserVisibleHint (ViewPagerAdapter) and are all kept alive.
        main_view_pager.offscreenPageLimit = 4
        main_view_pager.adapter = ViewPagerAdapter(
            supportFragmentManager, listOf(
                HomeFragment.create(), AdvanceFragment.newInstance(), PrivilegeFragment.create(),
                PartTimeJobFragment.newInstance(), NewMineFragment.create()
            )
        )
        for (i in 0 until ll_main_tab.childCount) {
            ll_main_tab.getChildAt(i).setOnClickListener { main_view_pager.setCurrentItem(i, false) }
        }
        main_view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        selectTab(0)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        intent?.let { handleIntent(it) }
    }

    fun getCurrentItem(): Int = main_view_pager.currentItem

    private fun selectTab(position: Int) {
        for (i in 0 until ll_main_tab.childCount) {
            ll_main_tab.getChildAt(i).isSelected = i == position
        }
    }

    private fun handleIntent(intent: Intent) {
        val index = intent.getIntExtra("currTabIndex", -1)
        val refresh = intent.getBooleanExtra("EVENT_MAIN_REFRESH", false)
        // Posted so that on a first start the pages exist (their views and view models) before
        // one is made visible or told to reload.
        main_view_pager.post {
            if (index in 0 until 5) {
                main_view_pager.setCurrentItem(index, false)
            }
            if (refresh) {
                EventBus.getDefault().post("EVENT_FRAGMENT_REFRESH")
            }
        }
        openActiveBanner()
    }

    /**
     * SplashActivity stores the tapped opening banner under "active_banner" for the next screen;
     * it is opened here once and removed.
     */
    private fun openActiveBanner() {
        val prefs = SPUtils.getInstance("GLOBAL-PREF")
        val json = prefs.getString("active_banner")
        if (json.isNullOrEmpty()) return
        prefs.remove("active_banner")
        try {
            JumpManager.jumpBanner(this, ClickUtil.fromJson(json, Banner::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
