/*
 * Checks how BaseViewModel's launch helpers route the outcome of a call. launchOnlyResp hands the
 * data of a 000000 reply to its success callback. It turns other codes, and thrown HTTP errors,
 * into a failure callback plus a toast. launchOnlyResponse turns known business codes in an error
 * body into message events. Each test shares one view model across its calls, so every assert
 * reads the latest toast or message event, and idle must run after each launch before anything is
 * read.
 */
package com.tellevex.smile.android.app.base

import android.os.Looper
import com.tellevex.smile.android.app.bean.BaseResp
import com.tellevex.smile.android.app.http.ExceptionHandler
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ViewModelLaunchTest {

    private val vm = BaseViewModel()

    /**
     * Builds the exception Retrofit throws for a non-2xx reply, with the given status and raw
     * error body.
     */
    private fun httpError(status: Int, body: String = "") =
        HttpException(Response.error<Any>(status, body.toResponseBody()))

    /**
     * Runs every task queued on the main looper, so the launch's callbacks have fired before the
     * asserts read them.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun launchOnlyRespPassesDataOnSuccessAndCodeAndToastOnFailure() {
        var data: String? = null
        var failure: ExceptionHandler.ResponseException? = null
        // Counts calls to the last callback, which runs after each of the three outcomes, so it
        // ends at 3.
        var completed = 0
        vm.launchOnlyResp({ BaseResp("000000", null, "ok") }, { data = it }, { failure = it }, { completed++ })
        idle()
        assertEquals("ok", data)
        assertNull(failure)

        // A reply whose code is not 000000 goes to the failure callback with that code, and its
        // message becomes the toast.
        vm.launchOnlyResp<String>({ BaseResp("123456", "余额不足", null) }, { data = it }, { failure = it }, { completed++ })
        idle()
        assertEquals("123456", failure!!.responseCode)
        assertEquals("余额不足", vm.defUI.toastEvent.value)

        // A thrown 500 reaches the failure callback as 010101 with the busy message. The success
        // callback is not called, so data keeps the earlier ok.
        vm.launchOnlyResp<String>({ throw httpError(500) }, { data = it }, { failure = it }, { completed++ })
        idle()
        assertEquals("010101", failure!!.responseCode)
        assertEquals("系统繁忙，请稍后重试", vm.defUI.toastEvent.value)
        assertEquals("ok", data)
        assertEquals(3, completed)
    }

    @Test
    fun launchOnlyResponseTurnsMappedBusinessCodesIntoMessageEvents() {
        // The PORTAL_0006 code in this 400 body becomes the person_verified event.
        vm.launchOnlyResponse<String>({ throw httpError(400, """{"code":"PORTAL_0006","message":"已认证"}""") }, {})
        idle()
        assertEquals("person_verified", vm.defUI.msgEvent.value!!.event)

        vm.launchOnlyResponse<String>({ throw httpError(403, """{"code":"001008","message":"已被注册"}""") }, {})
        idle()
        assertEquals("person_registered", vm.defUI.msgEvent.value!!.event)
        assertEquals("已被注册", vm.defUI.msgEvent.value!!.msg)

        // For 050003, the body's message ends up as the toast.
        vm.launchOnlyResponse<String>({ throw httpError(400, """{"code":"050003","message":"验证码错误"}""") }, {})
        idle()
        assertEquals("验证码错误", vm.defUI.toastEvent.value)
    }
}
