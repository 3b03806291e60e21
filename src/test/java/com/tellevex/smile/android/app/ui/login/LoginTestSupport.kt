package com.tellevex.smile.android.app.ui.login

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPUtils
import com.out.proxy.yjyz.YJYZ
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The text of the newest toast (ToastUtils shows its text in a TextView of its own layout). */
internal fun toastText(): String? =
    (ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message))?.text?.toString()

/**
 * Activities of earlier tests in this sandbox stay registered on the default EventBus and would answer this
 * test's events too: start with a new default bus.
 */
internal fun freshEventBus() = EventBus::class.java.getDeclaredField("defaultInstance").run {
    isAccessible = true
    set(null, null)
}

internal fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/** The view of [type] showing [text] under this one. */
internal fun <T : View> View.find(type: Class<T>, text: String): T? = when {
    type.isInstance(this) && (this as? TextView)?.text?.toString() == text -> type.cast(this)
    this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).find(type, text) }.firstOrNull()
    else -> null
}

/** Puts a ready SIM with [number] on China Mobile's network and grants the consent the carrier SDK needs. */
internal fun simOf(number: String) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    val tm = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
    tm.setSimState(TelephonyManager.SIM_STATE_READY)
    tm.setNetworkOperator("46000")
    tm.setLine1Number(number)
    // As MyApp does once the user has agreed (GLOBAL-PREF KEY_AGREE).
    YJYZ.submitPolicyGrantResult(true)
    YJYZ.init(app, "YOUR_YJYZ_APP_KEY", "YOUR_YJYZ_APP_SECRET")
}

/** What WXEntryActivity does once WeChat's server answers with the user's profile (the WeChat app can't run here). */
internal fun wechatAnswers(openid: String) {
    SPUtils.getInstance("USER-PREF").put("json", """{"openid":"$openid","unionid":"u-$openid","nickname":"微信用户","sex":1,
        "language":"zh_CN","city":"Shenzhen","province":"Guangdong","headimgurl":"","country":"CN"}""")
    EventBus.getDefault().post("USERINFO_GET")
}
