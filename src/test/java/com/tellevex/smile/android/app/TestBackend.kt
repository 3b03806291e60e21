package com.tellevex.smile.android.app

import android.os.Looper
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.LoginManager
import com.tellevex.smile.android.app.ui.login.VerifySmsCodeViewModel
import kotlinx.coroutines.runBlocking
import localbackend.LocalBackend
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The local backend for the tests of one Robolectric sandbox, and a wait that keeps the main looper running. */
object TestBackend {

    val server: LocalBackend by lazy {
        LocalBackend.start().also { System.setProperty(LocalBackend.BASE_URL_PROPERTY, it.baseUrl()) }
    }

    /** Runs the main looper (and its delayed tasks) until [done] holds, while the app's IO threads work. */
    fun waitFor(what: String, millis: Long = 10_000, done: () -> Boolean) {
        server
        var rounds = millis / 100
        var ok = done()
        while (!ok && rounds-- > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
            ok = done()
        }
        assertTrue("timed out waiting for $what", ok)
    }

    /**
     * Logs [phone] in as the SMS login screen does (the app's view model, the code from the server's log), for
     * tests of jobs that need a login. The backend refuses a second code for one phone within a minute: give
     * each test its own phone.
     */
    fun loginAs(phone: String) {
        server
        val token = runBlocking { RetrofitHelper.create().sendSms(mapOf("phone" to phone)) }.otpCodeToken
        var done = false
        VerifySmsCodeViewModel().login(phone, server.smsCode(phone), token, { done = true })
        waitFor("the login of $phone") { done && LoginManager.isLogin() }
    }
}
