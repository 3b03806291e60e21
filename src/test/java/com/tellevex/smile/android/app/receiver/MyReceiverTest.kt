/*
 * Checks that the manifest routes each of five push broadcast actions to MyReceiver and to no
 * other receiver.
 */
package com.tellevex.smile.android.app.receiver

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyReceiverTest {

    @Test
    fun pushBroadcastsReachTheReceiver() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        listOf("REGISTRATION", "MESSAGE_RECEIVED", "NOTIFICATION_RECEIVED", "NOTIFICATION_OPENED", "CONNECTION").forEach {
            // Each action is the push prefix plus one suffix, with the app's package name added as
            // a category.
            val push = Intent("cn.jpush.android.intent.$it").addCategory(app.packageName)
            // Comparing whole lists means a second receiver matching the same intent would also
            // fail.
            assertEquals(listOf(MyReceiver::class.java), shadowOf(app).getReceiversForIntent(push).map { r -> r.javaClass })
        }
    }
}
