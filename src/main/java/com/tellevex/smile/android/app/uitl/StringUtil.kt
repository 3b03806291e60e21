package com.tellevex.smile.android.app.uitl

import com.blankj.utilcode.util.EncryptUtils

object StringUtil {

    /** HMAC-SHA256 of data under key, as upper-case hex. */
    fun getHexSignature(data: String, key: String): String =
        EncryptUtils.encryptHmacSHA256ToString(data, key)
}
