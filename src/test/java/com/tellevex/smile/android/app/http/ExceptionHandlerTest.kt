/*
 * Pins down ExceptionHandler.toUiException, which turns any thrown failure into a code and a UI
 * message. With the false flag, the code in a JSON error body is looked up first. Known codes get
 * their own constants. Unknown codes fall back to the HTTP status with the body's message.
 * Statuses without a body, and local network or parsing errors, get fixed messages.
 */
package com.tellevex.smile.android.app.http

import com.google.gson.JsonSyntaxException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class ExceptionHandlerTest {

    private fun httpError(status: Int, body: String = "") =
        HttpException(Response.error<Any>(status, body.toResponseBody()))

    /**
     * Calls the two-argument form with false, the form that maps business codes, and reduces the
     * result to code to uiMessage so the asserts stay short.
     */
    private fun map(e: Throwable) = ExceptionHandler.toUiException(e, false).let { it.code to it.uiMessage }

    @Test
    fun errorBodyCodesMapToTheirUiCodes() {
        // PORTAL_0006 keeps no message, so its UI text is empty.
        assertEquals(ExceptionHandler.PORTAL_0006 to "", map(httpError(400, """{"code":"PORTAL_0006","message":"m"}""")))
        // 050003 maps to code 6 and keeps the body's message.
        assertEquals(6 to "验证码错误", map(httpError(400, """{"code":"050003","message":"验证码错误"}""")))
        assertEquals(ExceptionHandler.PORTAL_001008 to "m", map(httpError(403, """{"code":"001008","message":"m"}""")))
        assertEquals(ExceptionHandler.PORTAL_020011 to "m", map(httpError(400, """{"code":"020011","message":"m"}""")))
        // An unlisted code such as 999999 falls back to the status 400 but keeps the body's
        // message.
        assertEquals(400 to "m", map(httpError(400, """{"code":"999999","message":"m"}""")))
    }

    @Test
    fun httpStatusesAndLocalFailuresGetTheirMessages() {
        assertEquals(503 to "系统繁忙，请稍后重试", map(httpError(503)))
        assertEquals(401 to "登录失效，请重新登录", map(httpError(401)))
        // Parse and timeout failures both use code 0 and differ only in their message; an unknown
        // host gets code 1.
        assertEquals(0 to "解析数据异常", map(JsonSyntaxException("x")))
        assertEquals(0 to "服务器响应超时", map(SocketTimeoutException()))
        assertEquals(1 to "请检查网络连接", map(UnknownHostException()))
        // A ServiceException keeps its own code and message unchanged.
        assertEquals(42 to "自定义", map(ExceptionHandler.ServiceException(42, "自定义")))
        // the one-argument form never maps business codes
        assertEquals(400, ExceptionHandler.toUiException(httpError(400, """{"code":"PORTAL_0006","message":"m"}""")).code)
    }
}
