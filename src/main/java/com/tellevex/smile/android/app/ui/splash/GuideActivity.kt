/*
 * Shows a four-page onboarding pager in which each page plays its own Lottie animation, loaded
 * from an assets folder. The page views and their animation views are kept in two lists filled in
 * the same order, so a pager position indexes both. Selecting a page restarts that page's
 * animation. The first page's animation is started by hand, because selecting a page by swiping
 * does not cover the page shown at start. Tapping the last page stores a false "guide_open" flag,
 * opens MainActivity and closes the guide.
 */
package com.tellevex.smile.android.app.ui.splash

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SPUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.adapter.GuideViewPageAdapter
import com.tellevex.smile.android.app.base.BaseActivity
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import kotlinx.android.synthetic.main.activity_guide_layout.*

class GuideActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    // Holds the four page roots in display order; it becomes the adapter's data, so adding a page
    // here also needs a matching entry in lottieViews.
    private val pageViews = ArrayList<View>()

    // Indexed by pager position in onPageSelected, so entry i must belong to page i.
    private val lottieViews = ArrayList<LottieAnimationView>()

    override fun getContentViewResId() = R.layout.activity_guide_layout

    override fun onDataBinding() {

    }

    override fun getTitleText() = ""

    override fun initView() {
        val inflater = LayoutInflater.from(this)
        // Inflated with no parent, so the layout_ attributes on each page's root element are not
        // applied here.
        val layer1View = inflater.inflate(R.layout.guide_view_one_layout, null)
        val layer2View = inflater.inflate(R.layout.guide_view_two_layout, null)
        val layer3View = inflater.inflate(R.layout.guide_view_three_layout, null)
        val layer4View = inflater.inflate(R.layout.guide_view_four_layout, null)
        val lottieLayer1View = layer1View.findViewById<LottieAnimationView>(R.id.lottie_layer1)
        val lottieLayer2View = layer2View.findViewById<LottieAnimationView>(R.id.lottie_layer2)
        val lottieLayer3View = layer3View.findViewById<LottieAnimationView>(R.id.lottie_layer3)
        val lottieLayer4View = layer4View.findViewById<LottieAnimationView>(R.id.lottie_layer4)
        // The image folder tells Lottie where to find the bitmaps that the JSON animation refers
        // to; without it, those images would fail to load.
        lottieLayer1View.setImageAssetsFolder("guide/file_guide_ani_0/images")
        lottieLayer1View.setAnimation("guide/file_guide_ani_0/file_guide_ani_0.json")

        lottieLayer2View.setImageAssetsFolder("guide/file_guide_ani_1/images")
        lottieLayer2View.setAnimation("guide/file_guide_ani_1/file_guide_ani_1.json")

        lottieLayer3View.setImageAssetsFolder("guide/file_guide_ani_2/images")
        lottieLayer3View.setAnimation("guide/file_guide_ani_2/file_guide_ani_2.json")

        lottieLayer4View.setImageAssetsFolder("guide/file_guide_ani_3/images")
        lottieLayer4View.setAnimation("guide/file_guide_ani_3/file_guide_ani_3.json")

        lottieViews.add(lottieLayer1View)
        lottieViews.add(lottieLayer2View)
        lottieViews.add(lottieLayer3View)
        lottieViews.add(lottieLayer4View)

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(position: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
               // The range check guards against a position with no matching animation, such as
               // when more pages are added than animations.
               if (position > -1 && position < lottieViews.size) {
                   // Cancelling first stops any run still in progress, so returning to a page, for
                   // example from page 3 back to page 2, plays its animation again.
                   lottieViews[position].cancelAnimation()
                   lottieViews[position].playAnimation()
               }
            }

        })

        pageViews.add(layer1View)
        pageViews.add(layer2View)
        pageViews.add(layer3View)
        pageViews.add(layer4View)
        val adapter = GuideViewPageAdapter(pageViews)
        viewpager.adapter = adapter


        // ViewPager does not report the first page as selected when the adapter is set, so page 1
        // is started here.
        lottieLayer1View.playAnimation()

        // Only the fourth page's root view reacts to taps; taps on the earlier pages do nothing.
        layer4View.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Drops a second rapid tap so MainActivity is not started twice.
                if (ClickUtil.isFastDoubleClick()) {
                    return
                }
                SPUtils.getInstance("GLOBAL-PREF").apply {
                    put("guide_open", false)
                }

                startActivity(Intent(this@GuideActivity, MainActivity::class.java))
                // Finishing removes the guide from the back stack, so pressing back in
                // MainActivity does not return to it.
                finish()
            }

        })
    }

    override fun onStop() {
        super.onStop()
    }
}
