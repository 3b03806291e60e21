package com.tellevex.smile.android.app

import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.ui.splash.GuideActivity
import com.tellevex.smile.android.app.ui.splash.StartSteps
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as Android does on a first run, against the local backend, and saves a screenshot of each screen
 * it reaches into target/screens/: `mvn -B test -Dtest=AppStart`. Not one of the tests (its name matches none of
 * surefire's test patterns); StartTest checks the same path.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        StartSteps.install()
        val splash = StartSteps.launch()
        Screens.save("01_splash", splash)
        val dialog = StartSteps.agreementDialog()
        Screens.save("02_agreement", splash, dialog)
        StartSteps.accept(dialog)
        if (StartSteps.openScreenBanner(splash) != null) Screens.save("03_open_screen_banner", splash)

        val guide = StartSteps.next(splash, GuideActivity::class.java)
        for (page in 0..3) {
            StartSteps.guidePage(guide, page)
            Screens.save("04_guide_${page + 1}", guide)
        }
        StartSteps.tapGuide(guide)

        val main = StartSteps.next(guide, MainActivity::class.java)
        listOf("home", "advance", "privilege", "part_time_jobs", "mine").forEachIndexed { index, name ->
            StartSteps.tab(main, index)
            Screens.save("05_main_tab${index}_$name", main)
            if (scrollDown(StartSteps.page(main, index).requireView())) Screens.save("05_main_tab${index}_${name}_lower", main)
        }
    }

    /** Scrolls a page's scroll view to its end as a swipe would; false when all of it already shows. */
    private fun scrollDown(v: View): Boolean {
        if (v is NestedScrollView && v.canScrollVertically(1)) {
            v.scrollTo(0, v.getChildAt(0).height - v.height)
            return true
        }
        return v is ViewGroup && (0 until v.childCount).any { scrollDown(v.getChildAt(it)) }
    }
}
