/*
 * Checks JumpManager.jumpNative, which turns a keyword into the intent for the screen it names, or
 * null. The five tab keywords all open MainActivity with their tab index and a refresh flag. login
 * and coupon open their own screens. A web address opens WebActivity with the address as url and
 * needLogin set.
 */
package com.tellevex.smile.android.app.manager

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.tellevex.smile.android.app.ui.login.PhoneNumLoginActivity
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.ui.mine.coupon.CouponActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JumpManagerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun keywordsOpenTheirScreensAndTabs() {
        // Each keyword is paired with the currTabIndex it must carry. The default of -1 makes a
        // missing extra fail the assert.
        listOf("home" to 0, "makeMoney" to 1, "privilege" to 2, "spiritualWork" to 3, "userCenter" to 4).forEach { (word, tab) ->
            val intent = JumpManager.jumpNative(context, word)!!
            assertEquals(MainActivity::class.java.name, intent.component!!.className)
            assertEquals(tab, intent.getIntExtra("currTabIndex", -1))
            assertTrue(intent.getBooleanExtra("EVENT_MAIN_REFRESH", false))
        }
        assertEquals(PhoneNumLoginActivity::class.java.name, JumpManager.jumpNative(context, "login")!!.component!!.className)
        assertEquals(CouponActivity::class.java.name, JumpManager.jumpNative(context, "coupon")!!.component!!.className)
    }

    @Test
    fun webAddressesOpenTheWebPageAndUnknownWordsNothing() {
        // A full https address is taken as a web page.
        val web = JumpManager.jumpNative(context, "https://h5.example/page")!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("https://h5.example/page", web.getStringExtra("url"))
        assertTrue(web.getBooleanExtra("needLogin", false))
        // The bare word url is not taken as a web address, and unknown or empty keywords give no
        // intent.
        assertNull(JumpManager.jumpNative(context, "url"))
        assertNull(JumpManager.jumpNative(context, "noSuchPage"))
        assertNull(JumpManager.jumpNative(context, ""))
    }
}
