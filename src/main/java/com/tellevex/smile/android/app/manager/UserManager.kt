/*
 * Keeps the signed-in user's session id, phone, refid, login flag and cooperation model in the
 * "USER-PREF" SPUtils store, and routes the user to a login screen. The sid, refid and phone
 * properties are read from storage on first use and cached in memory, while model and hasLogin are
 * read from storage on every access; every setter writes through to storage. clear() wipes that
 * state, and each login entry point calls it first. The login entry points then start a YJYZ token
 * request and choose between OneKeyLoginActivity and PhoneNumLoginActivity from its outcome and
 * from YJYZ.isSupportLogin().
 */
package com.tellevex.smile.android.app.manager

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.out.proxy.yjyz.YJYZ
import com.out.proxy.yjyz.callback.ResultCallback
import com.out.proxy.yjyz.callback.resultcallback.Callback
import com.out.proxy.yjyz.callback.resultcallback.CompleteCallback
import com.out.proxy.yjyz.callback.resultcallback.ErrorCallback
import com.out.proxy.yjyz.exception.YJYZException
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.bean.TagAliasBean
import com.tellevex.smile.android.app.ui.login.OneKeyLoginActivity
import com.tellevex.smile.android.app.ui.login.PhoneNumLoginActivity
import com.tellevex.smile.android.app.uitl.TagAliasOperatorHelper

import org.greenrobot.eventbus.EventBus

import kotlin.system.exitProcess

object UserManager {
    var sid: String? = ""
        get() {
            // Null and empty are both treated as not loaded, so after sid is set to "" the next
            // read goes back to storage, which then holds "" too.
            if (field.isNullOrEmpty()) {
                field = SPUtils.getInstance("USER-PREF").getString("USER-SESSION", "")
            }
            return field
        }
        set(value) {
            field = value
            SPUtils.getInstance("USER-PREF").put("USER-SESSION", field)
        }

    var model: String = ""
        get() = SPUtils.getInstance("USER-PREF").getString("cooperationModel", "")
        set(value) {
            field = value
            SPUtils.getInstance("USER-PREF").put("cooperationModel", value)
        }

    var refid: String = ""
        get() {
            if (field.isEmpty()) {
                field = SPUtils.getInstance("USER-PREF").getString("refid", "")
            }
            return field
        }
        set(value) {
            field = value
            SPUtils.getInstance("USER-PREF").put("refid", field)
        }

    var hasLogin: Boolean = false
        get() = SPUtils.getInstance("USER-PREF").getBoolean("hasLogin", false)
        set(value) {
            field = value
            SPUtils.getInstance("USER-PREF").put("hasLogin", field)
        }

    var phone: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                field = SPUtils.getInstance("USER-PREF").getString("phone", "")
            }
            return field
        }
        set(value) {
            field = value
            SPUtils.getInstance("USER-PREF").put("phone", field)
        }

    /**
     * Runs first in relogin and toLogin, so every login flow starts from an emptied session.
     */
    fun clear() {
        sid = ""
        // phone must still hold its old value here, because it names the per-user prefs store
        // being cleared; resetting phone first would clear the store named by "" instead.
        SPUtils.getInstance(phone).clear()
        // Clearing the store does not reset the in-memory fields, which is why sid is set
        // beforehand and phone afterwards through their setters.
        SPUtils.getInstance("USER-PREF").clear()
        // The setter writes "" back into the store that was just cleared, so a later read returns
        // "" rather than a stale number.
        phone = ""
        MyApp.setUserInfo(null)
    }

    fun exitApp() {
        // Clears the session and the stored user prefs, then ends the process with status 0
        // without returning.
        sid = ""
        SPUtils.getInstance("USER-PREF").clear()
        exitProcess(0)
    }

    fun delAlias(context: Context) {
        try {
            val bean = TagAliasBean(phone)
            // Action 3 is handed with phone as the alias to TagAliasOperatorHelper; a new sequence
            // number is taken for each call, and any exception is only printed.
            bean.action = 3
            TagAliasOperatorHelper.getInstance()
                .handleAction(context, TagAliasOperatorHelper.sequence++, bean)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun relogin(complete: () -> Unit) {
        clear()
        // Without YJYZ support, no token request is made and the else branch opens phone-number
        // login at once.
        if (YJYZ.isSupportLogin()) {
            YJYZ.preLogin().defaultImpl().setDebug(true).setTimeOut(8000)
                    .disableOperator(false, false, false).getToken(object :
                            ResultCallback<Void> {
                        override fun register(callback: Callback<Void>) {
                            callback.onError(object : ErrorCallback {
                                override fun handle(e: YJYZException) {
                                    // Both callbacks open a screen only when a top activity
                                    // exists, and complete runs only in that case, so with no
                                    // foreground activity the caller gets no callback.
                                    val activity = ActivityUtils.getTopActivity()
                                    if (activity != null) {
                                        ActivityUtils.startActivity(
                                                Intent(activity, PhoneNumLoginActivity::class.java)
                                                        .addFlags(0)
                                        )
                                        EventBus.getDefault().post("event_login")
                                        complete.invoke()
                                    }
                                }
                            })
                            callback.onComplete(object : CompleteCallback<Void> {
                                override fun handle(result: Void?) {
                                    val activity = ActivityUtils.getTopActivity()
                                    if (activity != null) {
                                        // Support is checked again after the token request,
                                        // because it may differ from the check made before it; if
                                        // it is now false, phone-number login is opened instead of
                                        // one-key login.
                                        if (!YJYZ.isSupportLogin()) {
                                            ActivityUtils.startActivity(
                                                    Intent(
                                                            activity,
                                                            PhoneNumLoginActivity::class.java
                                                    ).addFlags(0)
                                            )
                                            EventBus.getDefault().post("event_login")
                                        } else {
                                            ActivityUtils.startActivity(
                                                    Intent(
                                                            activity,
                                                            OneKeyLoginActivity::class.java
                                                    ).addFlags(0)
                                            )
                                            EventBus.getDefault().post("event_login")
                                        }
                                        complete.invoke()
                                    }
                                }
                            })
                        }
                    })
        } else {
            val activity = ActivityUtils.getTopActivity()
            if (activity != null) {
                ActivityUtils.startActivity(
                        Intent(activity, PhoneNumLoginActivity::class.java)
                                .addFlags(0)
                )
                EventBus.getDefault().post("event_login")
                complete.invoke()
            }
        }
    }

    /**
     * Unlike the other relogin, it skips the support check and opens no screen; it only reports
     * the token result, and a synchronous throw from the YJYZ calls is routed to error as well.
     */
    fun relogin(complete: () -> Unit, error: () -> Unit) {
        clear()
        try {
            YJYZ.preLogin().defaultImpl().setDebug(true).setTimeOut(8000)
                .disableOperator(false, false, false).getToken(object :
                    ResultCallback<Void> {
                    override fun register(callback: Callback<Void>) {
                        callback.onError(object : ErrorCallback {
                            override fun handle(e: YJYZException) {
                                error.invoke()
                            }
                        })
                        callback.onComplete(object : CompleteCallback<Void> {
                            override fun handle(result: Void?) {
                                complete.invoke()
                            }
                        })
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            error.invoke()
        }

    }

    /**
     * Races the YJYZ token request (6000 ms limit) against a 4000 ms CountDownTimer so that the
     * caller hears an outcome within about four seconds. startReLogin runs once both have started;
     * after that exactly one of phoneLogin or onkeyLogin is invoked, followed by complete.
     */
    fun toLogin(
            phoneLogin: () -> Unit,
            onkeyLogin: () -> Unit,
            startReLogin: () -> Unit,
            complete: () -> Unit
    ) {
        clear()
        if (YJYZ.isSupportLogin()) {
            try {
                // The two flags let whichever side finishes first win. If the token succeeds at
                // 2.5 s, callbackFlag is set, the timer is cancelled and onkeyLogin runs. If the
                // token arrives at 5 s, the timer has already fired at 4 s with phoneLogin, so
                // timeoutFlag makes the late callback do nothing.
                var timeoutFlag = false
                var callbackFlag = false
                val timer = object : CountDownTimer(4000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        timeoutFlag = true
                        // If the token callback has not arrived yet, the caller falls back to
                        // phone-number login.
                        if (!callbackFlag) {
                            phoneLogin.invoke()
                            complete.invoke()
                        }
                    }

                }
                timer.start()
                startReLogin.invoke()
                YJYZ.preLogin().defaultImpl().setDebug(true).setTimeOut(6000)
                    .disableOperator(false, false, false).getToken(object : ResultCallback<Void> {
                        override fun register(callback: Callback<Void>) {
                            callback.onError(object : ErrorCallback {
                                override fun handle(e: YJYZException) {
                                    callbackFlag = true
                                    // Cancelling stops the fallback from also firing phoneLogin
                                    // when the result arrives within four seconds.
                                    timer.cancel()
                                    if (!timeoutFlag) {
                                        phoneLogin.invoke()
                                        complete.invoke()
                                    }
                                }
                            })
                            callback.onComplete(object : CompleteCallback<Void> {
                                override fun handle(result: Void?) {
                                    callbackFlag = true
                                    timer.cancel()
                                    if (!timeoutFlag) {
                                        if (!YJYZ.isSupportLogin()) {
                                            phoneLogin.invoke()
                                        } else {
                                            onkeyLogin.invoke()
                                        }
                                        complete.invoke()
                                    }
                                }
                            })
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // In this branch complete is not invoked; only phoneLogin runs.
            phoneLogin.invoke()
        }
    }
}
