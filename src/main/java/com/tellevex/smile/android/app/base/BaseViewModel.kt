/*
 * Runs suspend work in viewModelScope and reports progress and failures to the screen through the
 * events held in defUI. Each launch helper can fire showDialog before starting. It then runs the
 * block inside coroutineScope and passes the result or the exception to the caller's callbacks. In
 * finally it fires dismissDialog and then complete. The helpers differ in what they hand to
 * success and how they treat errors: some pass raw results, some check the responseCode of a
 * BaseResp, and one leaves failures to the caller.
 */
package com.tellevex.smile.android.app.base

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.Utils
import com.tellevex.smile.android.app.bean.BaseResp
import com.tellevex.smile.android.app.bean.MessageEvent
import com.tellevex.smile.android.app.http.ExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Passes Utils.getApp() to AndroidViewModel, so subclasses need no Application constructor
 * argument.
 */
open class BaseViewModel : AndroidViewModel(Utils.getApp()), LifecycleObserver {

    val unitEvent = SingleLiveEvent<Unit>()

    /**
     * Created on first access. Because UIChange is an inner class, each view model has its own set
     * of events, and each event inside is lazy as well.
     */
    val defUI by lazy { UIChange();}

    inner class UIChange {
        val showDialog by lazy { SingleLiveEvent<String>() }
        val dismissDialog by lazy { SingleLiveEvent<Void>() }
        val toastEvent by lazy { SingleLiveEvent<String>() }
        val msgEvent by lazy { SingleLiveEvent<MessageEvent>() }
    }

    /**
     * Every helper goes through here, so all launched work is cancelled with viewModelScope when
     * the view model is cleared.
     */
    private fun launchCoroutine(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch { block() }

    fun <T> launchOnlyResponse(
        block: suspend CoroutineScope.() -> T,
        success: (T) -> Unit,
        error: (Throwable) -> Unit = {},
        complete: () -> Unit = {},
        isShowDialog: Boolean = true
    ) {
        // Fired on the calling thread before the coroutine starts. The matching dismiss in finally
        // therefore always follows it, even if the block finishes at once.
        if (isShowDialog) defUI.showDialog.call()
        launchCoroutine {
            // coroutineScope makes the try wait for any children the block launches, so their
            // failures also reach the catch and dismissal waits until all of them end.
            coroutineScope {
                try {
                    // success runs inside the try, so an exception thrown by the callback itself
                    // is handled like a failed request.
                    success(block())
                } catch (e: Throwable) {
                    e.printStackTrace()
                    error(e)
                    // The mapped code selects the outcome. 5 posts person_verified with no text, 7
                    // and 8 post person_registered or EXTEND_ING carrying uiMessage, and any other
                    // code toasts uiMessage only when it is non-empty. For example, code 7 with
                    // message "x" posts MessageEvent("person_registered", "x") and no toast.
                    val uiException: ExceptionHandler.UiException = ExceptionHandler.toUiException(e, true)
                    if (uiException.code == 5) {
                        defUI.msgEvent.postValue(MessageEvent("person_verified"))
                    } else if (uiException.code == 7) {
                        defUI.msgEvent.postValue(
                            MessageEvent(
                                "person_registered",
                                uiException.uiMessage
                            )
                        )
                    } else if (uiException.code == 8) {
                        defUI.msgEvent.postValue(
                            MessageEvent(
                                "EXTEND_ING",
                                uiException.uiMessage
                            )
                        )
                    } else if (!uiException.uiMessage.isNullOrEmpty()) {
                        defUI.toastEvent.postValue(uiException.uiMessage.toString())
                    }
                } finally {
                    if (isShowDialog) defUI.dismissDialog.call()//隐藏弹窗
                    // complete runs after dismissal on every path: success, failure or
                    // cancellation.
                    complete()
                }
            }
        }
    }

    /**
     * Same flow as launchOnlyResponse, but the failure goes only to error and is not printed,
     * mapped, toasted or posted.
     */
    fun <T> launchOnlyResponseNoCatch(
        block: suspend CoroutineScope.() -> T,
        success: (T) -> Unit,
        error: (Throwable) -> Unit = {},
        complete: () -> Unit = {},
        isShowDialog: Boolean = true
    ) {
        if (isShowDialog) defUI.showDialog.call()
        launchCoroutine {
            coroutineScope {
                try {
                    success(block())
                } catch (e: Throwable) {
                    error(e)
                } finally {
                    if (isShowDialog) defUI.dismissDialog.call()//隐藏弹窗
                    complete()
                }
            }
        }
    }

    /**
     * No dialog and no success callback, and the block's result is discarded; only complete
     * signals that the work ended.
     */
    fun <T> launchOnlyRequest(
        block: suspend CoroutineScope.() -> T,
        complete: () -> Unit = {}
    ) {
        launchCoroutine {
            coroutineScope {
                try {
                    block()
                } catch (e: Throwable) {
                    // failures of the request are ignored
                } finally {
                    complete()
                }
            }
        }
    }

    /**
     * Only responseCode "000000" reaches success, and then only if data is non-null. With that
     * code and null data, neither success nor error is called.
     */
    fun <T> launchOnlyResp(
        block: suspend CoroutineScope.() -> BaseResp<T>,
        success: (T) -> Unit,
        error: (ExceptionHandler.ResponseException) -> Unit = {},
        complete: () -> Unit = {},
        isShowDialog: Boolean = true
    ) {
        if (isShowDialog) defUI.showDialog.call()
        launchCoroutine {
            coroutineScope {
                try {
                    val resp = block()
                    when (resp.responseCode) {
                        "000000" -> {
                            resp.data?.let { success(it) }
                        }
                        else -> {
                            // Any other code toasts responseMsg when present and passes the
                            // server's code and message to error.
                            resp.responseMsg?.let { defUI.toastEvent.postValue(it) }
                            error(ExceptionHandler.ResponseException(resp.responseCode, resp.responseMsg))
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // Thrown exceptions reach error with the fixed code "010101" and an empty
                    // message, whatever their type. The toast text comes from toUiException
                    // instead.
                    error(ExceptionHandler.ResponseException("010101", ""))
                    val uiException = ExceptionHandler.toUiException(e)
                    defUI.toastEvent.postValue(uiException.uiMessage.toString())
                } finally {
                    if (isShowDialog) defUI.dismissDialog.call()//隐藏弹窗
                    complete()
                }
            }
        }
    }

    /**
     * Hands the whole BaseResp to success without checking responseCode, so the caller must
     * inspect it. Only thrown exceptions take the error path, handled as in launchOnlyResp.
     */
    fun <T> launchBaseResp(
        block: suspend CoroutineScope.() -> BaseResp<T>,
        success: (BaseResp<T>) -> Unit,
        error: (ExceptionHandler.ResponseException) -> Unit = {},
        complete: () -> Unit = {},
        isShowDialog: Boolean = true
    ) {
        if (isShowDialog) defUI.showDialog.call()
        launchCoroutine {
            coroutineScope {
                try {
                    success(block())
                } catch (e: Throwable) {
                    e.printStackTrace()
                    error(ExceptionHandler.ResponseException("010101", ""))
                    val uiException = ExceptionHandler.toUiException(e)
                    defUI.toastEvent.postValue(uiException.uiMessage.toString())
                } finally {
                    if (isShowDialog) defUI.dismissDialog.call()//隐藏弹窗
                    complete()
                }
            }
        }
    }

    /**
     * Checks responseCode like launchOnlyResp but calls success with no argument, so data is never
     * read. error is the last parameter here, so positional callers must supply complete and
     * isShowDialog first.
     */
    fun <T> launchOnlySuccess(
        block: suspend CoroutineScope.() -> BaseResp<T>,
        success: () -> Unit,
        complete: () -> Unit = {},
        isShowDialog: Boolean = true,
        error: (ExceptionHandler.ResponseException) -> Unit = {}
    ) {
        if (isShowDialog) defUI.showDialog.call()
        launchCoroutine {
            coroutineScope {
                try {
                    val resp = block()
                    when (resp.responseCode) {
                        "000000" -> {
                            success()
                        }
                        else -> {
                            resp.responseMsg?.let { defUI.toastEvent.postValue(it) }
                            error(ExceptionHandler.ResponseException(resp.responseCode, resp.responseMsg))
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    error(ExceptionHandler.ResponseException("010101", ""))
                    val uiException = ExceptionHandler.toUiException(e)
                    defUI.toastEvent.postValue(uiException.uiMessage.toString())
                } finally {
                    if (isShowDialog) defUI.dismissDialog.call()//隐藏弹窗
                    complete()
                }
            }
        }
    }

}
