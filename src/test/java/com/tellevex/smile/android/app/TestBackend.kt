package com.tellevex.smile.android.app

import android.os.Looper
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
}
