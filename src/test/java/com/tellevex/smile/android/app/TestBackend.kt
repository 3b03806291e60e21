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
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", done())
    }
}
