/*
 * Builds TestActivity through setup and saves it with Screens under developer-test-screen; no
 * assert follows.
 */
package com.tellevex.smile.android.app.test

import com.tellevex.smile.android.app.Screens
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TestActivityTest {

    @Test
    fun developerScreenOpensAndDrawsItsScoreDial() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        Screens.save("developer-test-screen", activity)
    }
}
