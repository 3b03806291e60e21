/*
 * Turns any Throwable from a network call into a UiException that carries an int code and a
 * Chinese message ready to show. Both toUiException overloads walk the same chain. A Retrofit
 * HttpException is split by HTTP status, and for some statuses its error body is parsed with Gson
 * into ErrorBodyBean. Other throwables are matched by type to fixed messages. A 401 also calls
 * UserManager.relogin, and the two overloads differ in how they use the error body.
 */
package com.tellevex.smile.android.app.http

import android.net.ParseException
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.tellevex.smile.android.app.bean.ErrorBodyBean
import com.tellevex.smile.android.app.manager.UserManager
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

class ExceptionHandler {


    
    /**
     * Result of the conversion. code holds one of: the HTTP status, a remapped business code
     * (5–8), 0 or 1 for parse or transport failures, or a ServiceException's own code. uiMessage
     * stays empty unless a branch sets it.
     */
    class UiException : Exception {
        var uiMessage = ""
        var code: Int = 0

        constructor(code: Int) {
            this.code = code
        }

        /**
         * Branches only on the remapped codes 5 and 8; any other code falls through with no
         * action.
         */
        fun handleErrorMessage() {
            when (this.code) {

                5 -> {
                }


                8 -> {
                }
            }

        }

    }

    /**
     * 业务错误
     */
    class ResponseException(
        var responseCode: String,
        var responseMsg: String?
    ) : Exception()

    /**
     * Values the defaulted toUiException writes into UiException.code in place of the HTTP status
     * when the error body names a known business code.
     */
    companion object {
        const val PORTAL_0006 = 5
        const val PORTAL_001008 = 7
        const val PORTAL_020011 = 8




        /**
         * Kotlin prefers an overload that needs no default arguments, so a call with only a
         * throwable goes to the single-parameter version below. This one runs only when printlog
         * is passed explicitly. Passing false skips relogin on 401.
         */
        fun toUiException(e: Throwable, printlog: Boolean = true): UiException {
            if (e is HttpException) {
                val uiException = UiException(e.code())
                when (e.code()) {
                    400, 403 -> {
                        // With no error body there is nothing to parse, so the bare status code
                        // and an empty message are returned.
                        val responseBody = e.response()?.errorBody()
                        if (responseBody == null) {
                            return uiException
                        }
                        try {
                            // OkHttp's ResponseBody.string() consumes the body, so it can be read
                            // only once.
                            val string = responseBody.string() ?: return uiException
                            val bean = Gson().fromJson(string, ErrorBodyBean::class.java)
                            uiException.uiMessage = bean.message

                            // Example: a 403 whose body has code "001008" leaves with code 7 and
                            // the server's message. "PORTAL_0006" gives code 5 with the message
                            // cleared. An unlisted code keeps 403 and the server's message.
                            when {
                                "PORTAL_0006" == bean.code -> {
                                    uiException.code = PORTAL_0006
                                    uiException.uiMessage= ""
                                }
                                "050003" == bean.code -> {
                                    uiException.code = 6
                                }
                                "001008" == bean.code -> {
                                    uiException.code = 7
                                }
                                "020011" == bean.code -> {
                                    uiException.code = 8
                                }
                            }


                        } catch (e1: Exception) {
                            // Any failure while reading or parsing the body falls back to
                            // Retrofit's HTTP status message.
                            uiException.uiMessage = e.message()
                        }
                        return uiException

                    }

                    404/*服务器找不到给定的资源*/,
                    408/*Client Timeout 客户端请求的执行超过了服务器能够等待的时间*/,
                    500, 503, 502, 504 -> {
                        uiException.uiMessage = "系统繁忙，请稍后重试"
                        return uiException
                    }
                    // Every 401 gets the re-login text; the relogin callback passed here is empty.
                    401/*没有认证的权限访问*/ -> {
                        uiException.uiMessage = "登录失效，请重新登录"
                        if (printlog) {
                            UserManager.relogin {  }
                        }
                        return uiException
                    }
                    else -> {
                        uiException.uiMessage = e.message()
                        return uiException
                    }
                }

            } else if (e is JsonParseException
                    || e is JsonSyntaxException
                    || e is ParseException
                    || e is JSONException) {
                val uiException = UiException(0)
                uiException.uiMessage = "解析数据异常"
                return uiException
            } else if (e is ConnectException) {
                val uiException = UiException(0)
                uiException.uiMessage = "网络错误，请重试"
                return uiException
            } else if (e is SSLHandshakeException) {
                val uiException = UiException(0)
                uiException.uiMessage = "证书验证失败"
                return uiException
            } else if (e is SocketTimeoutException) {
                val uiException = UiException(0)
                uiException.uiMessage = "服务器响应超时"
                return uiException
            } else if (e is ServiceException) {
                val uiException = UiException(e.code)
                uiException.uiMessage = e.errorMsg
                return uiException
            } else if (e is UnknownHostException) {
                val uiException = UiException(1)
                uiException.uiMessage = "请检查网络连接"
                return uiException
            } else if (e is IOException) {
                // ConnectException, SSLHandshakeException, SocketTimeoutException and
                // UnknownHostException are all IOException subclasses. This catch-all must stay
                // after them, or it would swallow their specific messages.
                val uiException = UiException(1)
                uiException.uiMessage = "系统繁忙，请稍后重试"
                return uiException
            } else {

                val uiException = UiException(0)
                // Anything unmatched gets code 0 and its own message; a null message becomes the
                // text "null" through toString().
                uiException.uiMessage = e.message.toString()
                return uiException
            }

        }

        /**
         * Overload chosen for plain single-argument calls. It never remaps business codes. For
         * 400/403 and for 404/408/5xx it starts from the busy message and swaps in the server's
         * message unless the body's code is "000000". Every 401 triggers relogin.
         */
        fun toUiException(e: Throwable): UiException {
            if (e is HttpException) {
                val uiException = UiException(e.code())
                when (e.code()) {
                    400, 403 -> {
                        uiException.uiMessage = "系统繁忙，请稍后重试"
                        val responseBody = e.response()?.errorBody()
                        if (responseBody != null) {
                            try {
                                val string = responseBody.string() ?: return uiException
                                val bean = Gson().fromJson(string, ErrorBodyBean::class.java)
                                // Example: a body with code "000000" keeps the busy text, while
                                // code "123" with message "x" shows "x", and the code stays the
                                // HTTP status.
                                if ("000000" != bean.code) {
                                    uiException.uiMessage = bean.message
                                }
                            } catch (e1: Exception) {
                                // Read or parse failures are only logged; the busy message set
                                // above is kept.
                                e1.printStackTrace()
                            }
                        }
                        return uiException
                    }

                    404/*服务器找不到给定的资源*/,
                    408/*Client Timeout 客户端请求的执行超过了服务器能够等待的时间*/,
                    500, 503, 502, 504 -> {
                        uiException.uiMessage = "系统繁忙，请稍后重试"
                        // Same body handling as 400/403, so a server message can replace the busy
                        // text even for 5xx responses.
                        val responseBody = e.response()?.errorBody()
                        if (responseBody != null) {
                            try {
                                val string = responseBody.string() ?: return uiException
                                val bean = Gson().fromJson(string, ErrorBodyBean::class.java)
                                if ("000000" != bean.code) {
                                    uiException.uiMessage = bean.message
                                }
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                            }
                        }
                        return uiException
                    }
                    401/*没有认证的权限访问*/ -> {
                        uiException.uiMessage = "登录失效，请重新登录"
                        UserManager.relogin {  }
                        return uiException
                    }
                    else -> {
                        // Other statuses, such as 405 or 429, keep the status as code and
                        // Retrofit's status message as text.
                        uiException.uiMessage = e.message()
                        return uiException
                    }
                }

            } else if (e is JsonParseException
                    || e is JsonSyntaxException
                    || e is ParseException
                    || e is JSONException) {
                val uiException = UiException(0)
                uiException.uiMessage = "解析数据异常"
                return uiException
            } else if (e is ConnectException) {
                val uiException = UiException(0)
                uiException.uiMessage = "网络错误，请重试"
                return uiException
            } else if (e is SSLHandshakeException) {
                val uiException = UiException(0)
                uiException.uiMessage = "证书验证失败"
                return uiException
            } else if (e is SocketTimeoutException) {
                val uiException = UiException(0)
                uiException.uiMessage = "服务器响应超时"
                return uiException
            } else if (e is ServiceException) {
                val uiException = UiException(e.code)
                uiException.uiMessage = e.errorMsg
                return uiException
            } else if (e is UnknownHostException) {
                val uiException = UiException(1)
                uiException.uiMessage = "请检查网络连接"
                return uiException
            } else if (e is IOException) {
                val uiException = UiException(1)
                uiException.uiMessage = "系统繁忙，请稍后重试"
                return uiException
            } else {
                val uiException = UiException(0)
                uiException.uiMessage = e.message.toString()
                return uiException
            }
        }
    }

    /**
     * Thrown with an app-defined int code and message; both toUiException overloads copy these two
     * fields into the UiException unchanged.
     */
    class ServiceException : Exception {
        var code: Int = 0
        var errorMsg: String = ""

        constructor(code: Int, errorMsg: String) : super() {
            this.code = code
            this.errorMsg = errorMsg
        }
    }
}
