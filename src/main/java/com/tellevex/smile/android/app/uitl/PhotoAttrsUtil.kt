package com.tellevex.smile.android.app.uitl

import androidx.exifinterface.media.ExifInterface
import com.google.gson.Gson

object PhotoAttrsUtil {

    private val TAGS = arrayOf(
        ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
        ExifInterface.TAG_SOFTWARE, ExifInterface.TAG_IMAGE_WIDTH, ExifInterface.TAG_IMAGE_LENGTH
    )

    /**
     * The photo's EXIF capture time, device, software and size as a JSON object of the tags that
     * are present; "" when the file can't be read.
     */
    fun getPhotoAttrs(path: String): String {
        return try {
            val exif = ExifInterface(path)
            val attrs = LinkedHashMap<String, String>()
            TAGS.forEach { tag -> exif.getAttribute(tag)?.let { attrs[tag] = it } }
            Gson().toJson(attrs)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
