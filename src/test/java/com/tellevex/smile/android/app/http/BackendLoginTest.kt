/*
 * Drives the SMS login against TestBackend through the real Retrofit client. A protected call is
 * refused with 401 before login. After sendSms and login, the session stored under USER-SESSION in
 * the USER-PREF store lets the same call succeed.
 */
package com.tellevex.smile.android.app.http

import com.blankj.utilcode.util.SPUtils
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.bean.LoginReq
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class BackendLoginTest {

    @Test
    fun smsLoginSavesTheSessionThatALoggedInCallNeeds() = runBlocking {
        val backend = TestBackend.server
        val api = RetrofitHelper.create()
        val phone = "13800138001"
        // Before login the server answers 401, which Retrofit raises as an HttpException.
        val refused = runCatching { api.queryIndexUserInfo() }.exceptionOrNull()
        assertEquals(401, (refused as HttpException).code())

        val token = api.sendSms(mapOf("phone" to phone)).otpCodeToken
        // The code is read back from the test server for this phone and sent with the token that
        // sendSms returned.
        val login = api.login(LoginReq(phone, backend.smsCode(phone), token))
        assertEquals(phone, login.account.phone)
        assertTrue(SPUtils.getInstance("USER-PREF").getString("USER-SESSION").isNotEmpty())

        // The same call now carries the saved session and gets a 000000 reply holding this phone.
        val info = api.queryIndexUserInfo()
        assertEquals("000000", info.responseCode)
        assertEquals(phone, info.data!!.phone)
    }
}
