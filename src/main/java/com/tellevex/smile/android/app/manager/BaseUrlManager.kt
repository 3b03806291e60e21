package com.tellevex.smile.android.app.manager

import com.blankj.utilcode.util.SPUtils

object BaseUrlManager {

    //环境：0生产 1fat 2uat 3gr
    val envName by lazy {
        // Evaluated once on first access, so later envType changes are not reflected here.
        when (envType) {
            0 -> ""
            1 -> "-fat"
            2 -> "-uat"
            3 -> "-gr"
            else -> ""
        }
    }

    /**
     * Retrofit requires the base URL to end with "/".
     */
    val baseUrl by lazy {
        // The system property smile.baseUrl, when set, points the app at another backend (the local one in stubs/localbackend).
        System.getProperty("smile.baseUrl") ?: "https://portal.example/"
    }

    val h5Url by lazy {
        "https://front.example/"
    }

    val newH5Url by lazy {
        "https://h5.example/"
    }

    val smileH5Url by lazy {
        "https://web-h5.example/"
    }

    val appKeyValue: String by lazy {
        "YOUR_APP_KEY"
    }
    val appSecretValue: String by lazy {
        "YOUR_APP_SECRET"
    }

    var envType: Int = 0
        // always reports environment 0
        get() = 0
        set(value) {
            field = value
            SPUtils.getInstance("GLOBAL-PREF").put("ENV_TYPE", value)
        }
}
