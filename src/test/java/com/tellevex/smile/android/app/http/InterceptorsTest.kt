/*
 * Runs a request through HeaderInterceptor and SessionInterceptor in a real OkHttpClient. A last
 * interceptor records the outgoing request and builds a 200 reply carrying any given headers. The
 * first test checks the signature and channel headers, and the cookie taken from USER-SESSION in
 * the USER-PREF store. The second checks that a USER-SESSION reply header replaces the stored
 * value, and that a reply without it leaves the value alone.
 */
package com.tellevex.smile.android.app.http

import com.blankj.utilcode.util.SPUtils
import com.tellevex.smile.android.app.manager.BaseUrlManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class InterceptorsTest {

    /**
     * Holds the request as it left the interceptors under test; the answering interceptor rewrites
     * it on each call.
     */
    private var sent: Request? = null

    /** A client whose last interceptor stands for the server: it keeps the request and answers. */
    private fun client(vararg headers: Pair<String, String>): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(SessionInterceptor())
            .addInterceptor(Interceptor { chain ->
                sent = chain.request()
                val builder = Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body("{}".toResponseBody())
                headers.forEach { builder.header(it.first, it.second) }
                builder.build()
            })
            .build()

    /**
     * Executes one GET and closes the reply at once, since only the recorded request and the
     * stored session are checked.
     */
    private fun call(client: OkHttpClient) =
        client.newCall(Request.Builder().url("http://127.0.0.1/x").build()).execute().close()

    @Test
    fun headersCarryTheSignatureChannelAndSavedSession() {
        SPUtils.getInstance("USER-PREF").put("USER-SESSION", "s-1")
        call(client())
        val request = sent!!
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(BaseUrlManager.appSecretValue.toByteArray(), "HmacSHA256"))
        // The expected signature is HMAC-SHA256, keyed with the app secret, over the app key
        // followed by the HMAC-SEND-MS value, written as lower-case two-digit hex per byte.
        val expected = mac.doFinal((BaseUrlManager.appKeyValue + "120").toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertEquals(expected, request.header("HMAC-SIGNATURE"))
        assertEquals("120", request.header("HMAC-SEND-MS"))
        assertEquals("official", request.header("sourceChannel"))
        // The stored session goes out as a cookie named USER-SESSION.
        assertEquals("USER-SESSION=s-1", request.header("Cookie"))
    }

    @Test
    fun sessionIsSavedFromALoginReplyAndKeptWhenAReplyHasNone() {
        SPUtils.getInstance("USER-PREF").put("USER-SESSION", "old")
        // This reply carries USER-SESSION, so the stored old value is overwritten.
        call(client("USER-SESSION" to "new"))
        assertEquals("new", SPUtils.getInstance("USER-PREF").getString("USER-SESSION"))
        // This reply has no USER-SESSION header, so the stored value stays new and becomes the
        // next request's cookie.
        call(client())
        assertEquals("new", SPUtils.getInstance("USER-PREF").getString("USER-SESSION"))
        assertEquals("USER-SESSION=new", sent!!.header("Cookie"))
    }
}
