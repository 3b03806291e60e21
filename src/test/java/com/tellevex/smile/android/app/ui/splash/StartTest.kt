/*
 * Robolectric tests of the whole start path as a user meets it, built from the StartSteps helpers.
 * The first test covers a first run through the agreement and the guide into MainActivity. The
 * second covers a later run that goes from the splash straight to MainActivity. Each test begins
 * with StartSteps.install, so state left in the shared sandbox by earlier tests does not count.
 */
package com.tellevex.smile.android.app.ui.splash

import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.ui.main.HomeFragment
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.widget.AgreementDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val prefs get() = SPUtils.getInstance("GLOBAL-PREF")

    @Test
    fun firstRunGoesThroughTheAgreementAndTheGuideToMain() {
        StartSteps.install()
        val splash = StartSteps.launch()
        StartSteps.accept(StartSteps.agreementDialog())
        assertTrue(prefs.getBoolean("KEY_AGREE", false))
        assertFalse(prefs.getBoolean("first_open", true))

        val guide = StartSteps.next(splash, GuideActivity::class.java)
        // Swiping through pages 1 to 3 leaves the guide on its last page; tapping that page ends
        // the guide and clears guide_open.
        for (page in 1..3) StartSteps.guidePage(guide, page)
        StartSteps.tapGuide(guide)
        assertFalse(prefs.getBoolean("guide_open", true))

        val main = StartSteps.next(guide, MainActivity::class.java)
        assertEquals(0, main.getCurrentItem())
        assertTrue(main.findViewById<ViewGroup>(R.id.ll_main_tab).getChildAt(0).isSelected)
        assertTrue(StartSteps.page(main, 0) is HomeFragment)
        assertTrue(StartSteps.page(main, 0).isVisible)
    }

    @Test
    fun laterRunGoesFromTheSplashStraightToMain() {
        StartSteps.install()
        // Setting both flags to false stands for a user who has already agreed and already seen
        // the guide.
        prefs.put("first_open", false)
        prefs.put("guide_open", false)
        val splash = StartSteps.launch()
        // A non-null banner shows the splash loaded the backend's open-screen picture before it
        // moved on.
        assertNotNull("the open-screen banner of the backend", StartSteps.openScreenBanner(splash))
        val main = StartSteps.next(splash, MainActivity::class.java)
        assertTrue(ShadowDialog.getShownDialogs().none { it is AgreementDialog })
        assertEquals(0, main.getCurrentItem())
    }
}
