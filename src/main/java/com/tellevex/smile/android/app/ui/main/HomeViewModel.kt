/*
 * Loads home-screen data over Retrofit and passes the results either to LiveData fields the UI
 * observes or to callbacks the caller supplies. Each query method builds a request lambda on
 * RetrofitHelper.create() and hands it, with success, error and complete callbacks, to a launch
 * helper inherited from BaseViewModel. The task-center queries run for any user. The user, score,
 * status and record queries return at once when LoginManager reports no login, so none of their
 * callbacks run.
 */
package com.tellevex.smile.android.app.ui.main

import androidx.lifecycle.MutableLiveData
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.AnonIndexRes
import com.tellevex.smile.android.app.bean.JobListRes
import com.tellevex.smile.android.app.bean.NewAppRecordStatusRes
import com.tellevex.smile.android.app.bean.QueryStatusBean
import com.tellevex.smile.android.app.bean.QueryUserDetailsRes
import com.tellevex.smile.android.app.bean.ScoreInitRes
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.manager.LoginManager

class HomeViewModel : BaseViewModel() {


    /**
     * Both queryAnonIndex and queryBaseAnonIndex write this, so observers receive whichever of the
     * two posted last.
     */
    val anonIndexLiveData = MutableLiveData<AnonIndexRes>()
    /**
     * Only queryAnonCentralIndex writes this, which calls the same anonIndex endpoint but keeps
     * its results apart from anonIndexLiveData.
     */
    val anonCentralIndexLiveData = MutableLiveData<AnonIndexRes>()
    val queryUserDetailsLiveData = MutableLiveData<QueryUserDetailsRes>()
    private val jobListLiveData = MutableLiveData<JobListRes>()


    /**
     * 查询任务中心列表
     */
    fun queryAnonIndex(type: String, isShowDialog: Boolean = false, complete: () -> Unit) {
        launchOnlyResp(
            {
                // This request lambda goes to launchOnlyResp, and the next lambda receives the
                // resulting AnonIndexRes as it.
                RetrofitHelper.create().anonIndex(type)
            },
            {
                // postValue may be called off the main thread; if several posts arrive before
                // dispatch, observers see only the last one.
                anonIndexLiveData.postValue(it)
            },
            error = AnonIndexErrorHandler,
            complete = {
                complete.invoke()
            },
            isShowDialog
        )

    }

    /**
     * 查询任务中心列表
     */
    fun queryAnonCentralIndex(type: String, complete: () -> Unit) {
        // This sends the same request as queryAnonIndex, but the dialog argument is fixed to
        // false, so callers cannot ask for one.
        launchOnlyResp(
            {
                RetrofitHelper.create().anonIndex(type)
            },
            {
                anonCentralIndexLiveData.postValue(it)
            },
            error = AnonIndexErrorHandler,
            complete = {
                complete.invoke()
            },
            false
        )

    }

    /**
     * 查询任务中心列表
     */
    fun queryBaseAnonIndex(type: String, isShowDialog: Boolean, complete: () -> Unit, showVersionLow: () -> Unit) {
        launchBaseResp(
                {
                    RetrofitHelper.create().anonIndex(type)
                },
                {
                    // Here the response wrapper is checked directly: responseCode "-1" calls
                    // showVersionLow and leaves anonIndexLiveData untouched, while "123" with a
                    // message posts that message as a toast.
                    when (it.responseCode) {
                        "000000" -> {
                            // A success code with null data posts nothing, so observers keep their
                            // previous value.
                            it.data?.run {
                                anonIndexLiveData.postValue(this)
                            }
                        }
                        "-1" -> {
                            showVersionLow.invoke()
                        }
                        else -> {
                            // Any other code that has no message shows no toast.
                            it.responseMsg?.run {
                                defUI.toastEvent.postValue(this)
                            }
                        }
                    }

                },
                error = {

                },
                complete = {
                    complete.invoke()
                },
                isShowDialog
        )

    }

    /**
     * 获取用户信息
     */
    fun queryUserInfo(success: () -> Unit) {
        // Returning here skips the launch, so neither success nor any later callback runs for a
        // logged-out user.
        if (!LoginManager.isLogin()) {
            return
        }
        launchOnlyResp(
            {
                RetrofitHelper.create().queryIndexUserInfo()
            },
            {
                // MyApp.setUserInfo is called before success, so whatever it sets is in place when
                // the callback runs.
                MyApp.setUserInfo(it)
                success.invoke()
            },
            complete = UserInfoEmptyAction,
            isShowDialog = false
        )
    }

    /**
     * 查询个人信息
     */
    fun queryUserDetails(success: () -> Unit, complete: () -> Unit) {
        // When the user is logged out, the complete callback is skipped too, so callers that wait
        // for it must handle that case themselves.
        if (!LoginManager.isLogin()) {
            return
        }
        launchOnlyResp(
            {
                RetrofitHelper.create().queryUserDetails()
            },
            {
                queryUserDetailsLiveData.postValue(it)
                success.invoke()
            },
            error = {

            },
            complete = {
                complete.invoke()
            },
            false
        )
    }
    /**
     * 获取分数初始化
     */
    fun queryScoreInit(success: (ScoreInitRes) -> Unit, complete: () -> Unit) {
        if (!LoginManager.isLogin()) {
            return
        }
        launchOnlyResp(
            {
                RetrofitHelper.create().initScoreIndex()
            },
            {
                // The score result goes only to the caller's callback and is not kept in any
                // LiveData.
                success.invoke(it)
            },
            error = {

            },
            complete = {
                complete.invoke()
            },
            false
        )
    }
    /**
     * 查询用户的当前状态
     */
    fun queryStatus(success: (QueryStatusBean) -> Unit) {
        if (!LoginManager.isLogin()) {
            return
        }
        // Callers hear only of success; on failure or completion nothing is reported back to them.
        launchOnlyResp(
                {
                    RetrofitHelper.create().queryLoanStatus()
                },
                {
                    success(it)
                },
                error = {

                },
                complete = {

                },
                false
        )
    }
    /**
     * 运营位记录和状态查询
     */
    fun queryNewAppRecordStatus(success: (NewAppRecordStatusRes) -> Unit) {
        if (!LoginManager.isLogin()) {
            return
        }
        // The error and completion handlers are empty, so a failed response triggers nothing here.
        launchOnlyResponseNoCatch(
            {
                RetrofitHelper.create().getNewAppRecordStatus()
            },
            {
                success(it)
            },
            error = NewAppRecordStatusErrorHandler,
            complete = NewAppRecordStatusCompletion,
            false
        )
    }
}
