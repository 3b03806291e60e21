/*
 * Under Robolectric, checks that MyApp.getAppCacheDir gives an existing directory named after the
 * running app's file_name string resource; isDirectory also fails when nothing exists at that
 * path.
 */
package com.tellevex.smile.android.app

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyAppTest {

    @Test
    fun appCacheDirIsNamedByTheFileNameResource() {
        val app = ApplicationProvider.getApplicationContext<MyApp>()
        val dir = MyApp.getAppCacheDir(app)
        assertEquals(app.getString(R.string.file_name), dir.name)
        assertTrue(dir.isDirectory)
    }
}
