/*
 * Renders the activity's decor view, and the dialog's decor view over it, into a single PNG.
 * Pending main-looper tasks are run first.
 */
package com.tellevex.smile.android.app

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Saves what a screen (or a dialog over it) shows as target/screens/<name>.png and prints its name. */
object Screens {
    fun save(name: String, activity: Activity, dialog: Dialog? = null) {
        shadowOf(Looper.getMainLooper()).idle()
        val views = listOfNotNull(activity.window.decorView, dialog?.window?.decorView)
        val root = views.first()
        // createBitmap rejects a zero width or height, as a decor view that has not been laid out
        // would give.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        views.forEach { v: View ->
            canvas.save()
            // The activity's view gets a zero shift; the dialog's smaller view is drawn centred
            // over it.
            canvas.translate(((root.width - v.width) / 2).toFloat(), ((root.height - v.height) / 2).toFloat())
            v.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screens/$name.png")
        // This creates target/screens on the first save; a later save under the same name
        // overwrites the file.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $name (${activity.javaClass.simpleName}${dialog?.let { " + " + it.javaClass.simpleName } ?: ""})")
    }
}
