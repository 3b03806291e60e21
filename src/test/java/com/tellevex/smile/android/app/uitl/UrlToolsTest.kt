/*
 * Checks how AppInfoUtil.getRealUrl adds the app parameters and session to a URL and how
 * DataTools.handlerTargetUrl signs one.
 */
package com.tellevex.smile.android.app.uitl

import android.net.Uri
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class UrlToolsTest {

    @Test
    fun realUrlAddsTheAppParametersAndTheSessionOnlyWhenAsked() {
        // The session is read from the USER-PREF store and appended last, only when needLogin is
        // true.
        SPUtils.getInstance("USER-PREF").put("USER-SESSION", "abc")
        val params = "devicePlatform=android&productVersion=3.3.1&marketChannel=official"
        assertEquals("h/p?$params", AppInfoUtil.getRealUrl("h/p"))
        assertEquals("h/p?x=1&$params&session=abc", AppInfoUtil.getRealUrl("h/p?x=1", needLogin = true))
        assertEquals("h/p", AppInfoUtil.getRealUrl("h/p", needParams = false))
        // A null URL gives an empty string rather than throwing.
        assertEquals("", AppInfoUtil.getRealUrl(null))
    }

    @Test
    fun targetUrlIsSignedOverItsSortedParametersAndTheKey() {
        val url = DataTools.handlerTargetUrl("https://h5.example/a?b=2&a=1")
        val uri = Uri.parse(url)
        val timestamp = uri.getQueryParameter("timestamp")
        // The sign is the upper-case hex MD5 of the query sorted by name, timestamp included, with
        // the key appended; the returned URL keeps b before a.
        val signed = "a=1&b=2&timestamp=$timestamp&secretKey=SECRET_KEY_PLACEHOLDER"
        val md5 = MessageDigest.getInstance("MD5").digest(signed.toByteArray())
            .joinToString("") { "%02X".format(it) }
        assertEquals("https://h5.example/a?b=2&a=1&timestamp=$timestamp&sign=$md5", url)
    }
}
