/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit builds an implementation in
 * which each suspend method sends one request and resumes with the converted response body, so
 * callers must run these methods inside a coroutine. Paths are relative, so the base URL and the
 * body converter come from whatever Retrofit instance creates this interface. Return shapes
 * differ: some methods yield a BaseResp wrapper, some a bare bean or list, and some return
 * nothing, leaving only success or a thrown exception for the caller. Multi-step flows such as
 * prepare then confirm are separate methods, and nothing here enforces their order.
 */
package com.tellevex.smile.android.app.http

import com.tellevex.smile.android.app.bean.AdvanceConfigBean
import com.tellevex.smile.android.app.bean.AlertIndexRes
import com.tellevex.smile.android.app.bean.AllBankBean
import com.tellevex.smile.android.app.bean.AnonIndexRes
import com.tellevex.smile.android.app.bean.ApplyExtendRes
import com.tellevex.smile.android.app.bean.BankCardBean
import com.tellevex.smile.android.app.bean.BankNameByNoRes
import com.tellevex.smile.android.app.bean.BaseResp
import com.tellevex.smile.android.app.bean.BasicInfoRes
import com.tellevex.smile.android.app.bean.BillsRes
import com.tellevex.smile.android.app.bean.BindBankSmsCodeRes
import com.tellevex.smile.android.app.bean.BindCardValidateReq
import com.tellevex.smile.android.app.bean.CalculateRefund
import com.tellevex.smile.android.app.bean.CalculateRes
import com.tellevex.smile.android.app.bean.CardBindAuthRes
import com.tellevex.smile.android.app.bean.CashierRes
import com.tellevex.smile.android.app.bean.CertTaskRes
import com.tellevex.smile.android.app.bean.CertificateRes
import com.tellevex.smile.android.app.bean.CheckLogBean
import com.tellevex.smile.android.app.bean.CompanyBean
import com.tellevex.smile.android.app.bean.CompanyCheckRes
import com.tellevex.smile.android.app.bean.ContactRes
import com.tellevex.smile.android.app.bean.CouponBean
import com.tellevex.smile.android.app.bean.CouponConfigBean
import com.tellevex.smile.android.app.bean.DistrictRes
import com.tellevex.smile.android.app.bean.FaceTokenRes
import com.tellevex.smile.android.app.bean.HtmlBean
import com.tellevex.smile.android.app.bean.IdCardVerifiedRes
import com.tellevex.smile.android.app.bean.IncreaseBasicInfoReq
import com.tellevex.smile.android.app.bean.IncreaseTaskIinfoRes
import com.tellevex.smile.android.app.bean.IncrementApplyBean
import com.tellevex.smile.android.app.bean.InitAdvanceIndexRes
import com.tellevex.smile.android.app.bean.JobBean
import com.tellevex.smile.android.app.bean.JobMapRes
import com.tellevex.smile.android.app.bean.LocationBean
import com.tellevex.smile.android.app.bean.LoginReq
import com.tellevex.smile.android.app.bean.LoginRes
import com.tellevex.smile.android.app.bean.LoginSmsRes
import com.tellevex.smile.android.app.bean.MemberBuyInitRes
import com.tellevex.smile.android.app.bean.MemberBuyOrderCreateRes
import com.tellevex.smile.android.app.bean.MemberIndexRes
import com.tellevex.smile.android.app.bean.MemberOrderListRes
import com.tellevex.smile.android.app.bean.NewAppRecordStatusRes
import com.tellevex.smile.android.app.bean.NewApplyLoanRes
import com.tellevex.smile.android.app.bean.NewCreateLoanRes
import com.tellevex.smile.android.app.bean.OptionRes
import com.tellevex.smile.android.app.bean.OrderBean
import com.tellevex.smile.android.app.bean.PayDayCalculateRes
import com.tellevex.smile.android.app.bean.PayPrepareRes
import com.tellevex.smile.android.app.bean.PayStatusBean
import com.tellevex.smile.android.app.bean.PopConfigBean
import com.tellevex.smile.android.app.bean.PrepareRes
import com.tellevex.smile.android.app.bean.QueryBankListNewRes
import com.tellevex.smile.android.app.bean.QueryCertWageRes
import com.tellevex.smile.android.app.bean.QueryJobBean
import com.tellevex.smile.android.app.bean.QueryStatusBean
import com.tellevex.smile.android.app.bean.QueryUserDetailsRes
import com.tellevex.smile.android.app.bean.QueryUserInfoRes
import com.tellevex.smile.android.app.bean.RepayConfirmRes
import com.tellevex.smile.android.app.bean.RepayReq
import com.tellevex.smile.android.app.bean.RepayRequestRes
import com.tellevex.smile.android.app.bean.ReplaceBankCardBean
import com.tellevex.smile.android.app.bean.ScoreInitRes
import com.tellevex.smile.android.app.bean.SendValidSmsRes
import com.tellevex.smile.android.app.bean.ShareToThirdRes
import com.tellevex.smile.android.app.bean.SwitchBean
import com.tellevex.smile.android.app.bean.ThirdPartyCouponBean
import com.tellevex.smile.android.app.bean.UserInfoRes
import com.tellevex.smile.android.app.bean.VerifyVersionRes

import kotlin.jvm.JvmSuppressWildcards

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Method and parameter names can change freely. The server only sees the annotation paths, the
 * HTTP verbs and the strings inside Query, Field and Header annotations, so those must stay in
 * step with it. For suspend methods, Retrofit throws an HttpException on a non-2xx status and
 * rethrows network and conversion failures, so each caller needs its own error handling.
 */
interface SmileApi {

    @GET("rest/anon/option")
    suspend fun getOptions(): OptionRes

    /**
     * String is a final type, so Kotlin emits no wildcard for Map<String, String>. That is why
     * this method and the other string-valued maps need no JvmSuppressWildcards, unlike the
     * Any-valued maps below.
     */
    @POST("rest/anon/sms")
    suspend fun sendSms(@Body body: Map<String, String>): LoginSmsRes

    @GET("rest/anon/district")
    suspend fun getDistricts(): DistrictRes

    @GET("rest/anon/jobMap")
    suspend fun getJobMap(): JobMapRes

    /**
     * The Kotlin parameter cha goes out under the query name channel. Retrofit URL-encodes each
     * query value, so callers pass raw strings.
     */
    @GET("rest/anon/verifyVersion")
    suspend fun verifyVersion(@Query("deviceType")deviceType: String, @Query("versionCode")versionCode: String, @Query("channel")cha: String): VerifyVersionRes

    @POST("rest/anon/oneClickLogin")
    suspend fun oneClickLogin(@Body body: Map<String, String>): LoginRes

    @POST("rest/anon/login")
    suspend fun login(@Body body: LoginReq): LoginRes

    /**
     * Without JvmSuppressWildcards, Kotlin compiles Map<String, Any> to a Java signature whose
     * value type is a wildcard. Retrofit rejects that as an unresolvable parameter type when it
     * parses the method. The same reason applies to every Any-valued map in this interface.
     */
    @JvmSuppressWildcards
    @POST("rest/anon/weixinAppLogin")
    suspend fun loginWeixinApp(@Body body: Map<String, Any>): LoginRes

    /**
     * The payload type of BaseResp<Void> can hold no value, so the caller can read only the
     * wrapper itself.
     */
    @GET("rest/anon/faceVerify")
    suspend fun verifyFace(@Query("userRefId") userRefId: String, @Query("bizId") bizId: String, @Query("newPhone")newPhone: String): BaseResp<Void>

    /**
     * Takes the same userRefId and newPhone as verifyFace, which also sends a bizId. The interface
     * does not link the two calls, so the caller must carry these values from one to the other.
     */
    @GET("rest/anon/getFaceToken")
    suspend fun getFaceToken(@Query("userRefId") userRefId: String, @Query("newPhone")newPhone: String): BaseResp<FaceTokenRes>

    @POST("rest/anon/validSms")
    suspend fun validSms(@Body body: Map<String, String>): BaseResp<Void>

    @POST("rest/anon/sendValidSms")
    suspend fun sendValidSms(@Body body: Map<String, String>): BaseResp<SendValidSmsRes>

    /**
     * deviceId travels as a request header rather than in the query string. Callers may omit it
     * and take the default argument value.
     */
    @GET("rest/anon/index")
    suspend fun anonIndex(@Query("type")type: String, @Header("deviceId")deviceId: String = ""): BaseResp<AnonIndexRes>

    /**
     * Unlike the face calls above, which pass userRefId explicitly, the methods from here through
     * verifyPhoneUpdateFace carry no user identifier among their parameters.
     */
    @GET("rest/userPhoneUpdate/init")
    suspend fun initPhoneUpdate(): BaseResp<Void>

    @GET("rest/userPhoneUpdate/sendValidSms")
    suspend fun sendPhoneUpdateValidSms(@Query("newPhone")newPhone: String): BaseResp<Void>

    @POST("rest/userPhoneUpdate/validSms")
    suspend fun validPhoneUpdateSms(@Body body: Map<String, String>): BaseResp<Void>

    @POST("rest/userPhoneUpdate/validPersonInfo")
    suspend fun validPhoneUpdatePersonInfo(@Body body: Map<String, String>): BaseResp<Void>

    @GET("rest/userPhoneUpdate/getFaceToken")
    suspend fun getPhoneUpdateFaceToken(): BaseResp<FaceTokenRes>

    /**
     * Sends only bizId and newPhone. It is otherwise the same shape as verifyFace, which also
     * needs userRefId.
     */
    @GET("rest/userPhoneUpdate/faceVerify")
    suspend fun verifyPhoneUpdateFace(@Query("bizId")bizId: String, @Query("newPhone")newPhone: String): BaseResp<Void>

    @GET("rest/loan/replaceBankCard")
    suspend fun replaceBankCard(@Query("bankCardRefId") bankCardRefId: String): BaseResp<ReplaceBankCardBean>

    @GET("rest/loan/checkBank")
    suspend fun checkBank(@Query("bankRefId") bankRefId: String): BaseResp<Void>

    /**
     * The Kotlin parameter type is sent under the query name certType.
     */
    @GET("rest/certificate/getEmail")
    suspend fun queryEmail(@Query("certType") type: String, @Query("bankCardRefId") bankCardRefId: String): CertificateRes

    /**
     * No return type is declared, so the method returns Unit and the response body is not
     * converted. Finishing without an exception is the only success signal.
     */
    @POST("rest/certificate/submit")
    suspend fun submitCertificate(@Body body: Map<String, String>)

    @POST("rest/certificate/geographic")
    suspend fun submitGeographic(@Body body: LocationBean)

    /**
     * confirmRepay and requestRepay send the same RepayReq body to different paths and get
     * different reply types. A caller can swap one for the other without a compile error, so check
     * which is meant.
     */
    @POST("rest/loan/teller/repayConfirm")
    suspend fun confirmRepay(@Body body: RepayReq): RepayConfirmRes

    /**
     * The Kotlin parameter loanRefId is sent under the query name loanId. queryContractLoan does
     * the reverse and sends its loanId parameter as loanRefId.
     */
    @GET("rest/loan/teller/applyExtend")
    suspend fun queryApplyExtend(@Query("loanId") loanRefId: String): ApplyExtendRes

    @JvmSuppressWildcards
    @POST("rest/loan/teller/repayExtend")
    suspend fun requestRepayExtend(@Body body: Map<String, Any>): RepayRequestRes

    @POST("rest/loan/teller/repayRequest")
    suspend fun requestRepay(@Body body: RepayReq): RepayRequestRes

    @JvmSuppressWildcards
    @POST("rest/loan/teller/send/optCode")
    suspend fun sendOptCode(@Body body: Map<String, Any>)

    /**
     * Both paging values go out as query parameters exactly as given. This method neither checks
     * nor adjusts their range.
     */
    @GET("rest/loan/list")
    suspend fun queryLoanList(@Query("pageNum")pageNum: Int, @Query("pageSize")pageSize: Int): BillsRes

    /**
     * Returns a bare list rather than a BaseResp, so any error the server reports must arrive as a
     * non-2xx status to reach the caller.
     */
    @GET("rest/bankCard/all")
    suspend fun queryAllBankCards(@Query("businessScenario")businessScenario: String): List<AllBankBean>

    @GET("rest/bankCard/config")
    suspend fun queryBankCardConfig(): List<BankCardBean>

    @POST("rest/bankCard/getBankNameByNo")
    suspend fun queryBankNameByNo(@Body body: Map<String, String>): BankNameByNoRes

    @GET("rest/bankCard/setDefault")
    suspend fun setDefaultBankCard(@Query("refId") refId: String)

    /**
     * prepareBankCardValidate is a POST and confirmBankCardValidate is a PUT. Changing either verb
     * changes the request the server receives.
     */
    @POST("rest/bankCard/validate/prepare")
    suspend fun prepareBankCardValidate(@Body body: Map<String, String>): BindBankSmsCodeRes

    @PUT("rest/bankCard/validate/confirm")
    suspend fun confirmBankCardValidate(@Body body: BindCardValidateReq)

    @POST("rest/device")
    suspend fun submitDevice(@Body body: Map<String, String>)

    @POST("rest/installedApp")
    suspend fun submitInstalledApps(@Body body: Map<String, String>)

    @GET("rest/userTask/queryBankListNew")
    suspend fun queryBankListNew(@Query("type")type: String): BaseResp<QueryBankListNewRes>

    /**
     * saveTask and modifyTask send the same single date query to different paths. calculatePayDay
     * takes that same parameter but returns a result.
     */
    @GET("rest/userTask/save")
    suspend fun saveTask(@Query("date")date: String): BaseResp<Void>

    @GET("rest/userTask/modify")
    suspend fun modifyTask(@Query("date")date: String): BaseResp<Void>

    @GET("rest/userTask/calculate")
    suspend fun calculatePayDay(@Query("date")date: String): BaseResp<PayDayCalculateRes>

    @GET("rest/userTask/queryWithDrawal")
    suspend fun queryWithDrawal(): BaseResp<IncrementApplyBean>

    /**分页列表获取所有岗位信息*/
    @GET("rest/userJob/queryJob")
    suspend fun queryJob(@QueryMap params: Map<String, String>): BaseResp<List<QueryJobBean>>

    /**取消当前岗位*/
    @JvmSuppressWildcards
    @POST("rest/userJob/cancelJobAll")
    suspend fun cancelAllJobs(@Body body: List<Int>): BaseResp<Void>

    /**获取User服务的基础信息*/
    @GET("rest/index/userInfo")
    suspend fun queryIndexUserInfo(): BaseResp<UserInfoRes>

    /**获取任务中心列表数据*/
    @GET("rest/newUserInfo/queryTaskCenterInfoNew")
    suspend fun queryTaskCenterInfo(): BaseResp<List<CertTaskRes>>

    @GET("rest/newUserInfo/queryTaskStatusInfo")
    suspend fun queryTaskStatusInfo(): BaseResp<IncreaseTaskIinfoRes>

    /**
     * These five methods hit the same path and differ only in the default groupName and in the
     * type the reply is converted into. If a caller passes a different groupName, the reply is
     * still parsed into this method's declared type, so the group and the type must match.
     */
    @GET("rest/userInfo/queryModle")
    suspend fun queryTaskBasicInfo(@Query("groupName") type: String = "taskBasicInfo"): BaseResp<BasicInfoRes>

    @GET("rest/userInfo/queryModle")
    suspend fun queryTaskContactInfo(@Query("groupName")type: String = "taskContactInfo"): BaseResp<ContactRes>

    @GET("rest/userInfo/queryModle")
    suspend fun queryTaskJobInfo(@Query("groupName")type: String = "taskJobInfo"): BaseResp<JobBean>

    @GET("rest/userInfo/queryModle")
    suspend fun queryBasicInfo(@Query("groupName")type: String = "drawBasicInfo"): BaseResp<IncreaseBasicInfoReq>

    @GET("rest/userInfo/queryModle")
    suspend fun queryContactInfo(@Query("groupName")type: String = "drawContactInfo"): BaseResp<ContactRes>

    @GET("rest/newUserInfo/confirm")
    suspend fun confirmNewUserInfo(): BaseResp<Void>

    @GET("rest/userInfo/queryUserInfoNew")
    suspend fun queryUserInfo(): BaseResp<QueryUserInfoRes>

    /**
     * submitContact sends the same ContactRes type that getContact and queryTaskContactInfo
     * receive, so a fetched object can be posted back unchanged.
     */
    @POST("rest/userInfo/contact")
    suspend fun submitContact(@Body body: ContactRes)

    @POST("rest/userInfo/identity")
    suspend fun submitIdentity(@Body body: IdCardVerifiedRes)

    /**
     * submitIdentity, queryIdCardInfo and uploadIdCardOcr all use the IdCardVerifiedRes this
     * method returns. Changing that type affects all four calls.
     */
    @GET("rest/userInfo/personInfo")
    suspend fun getPersonInfo(): IdCardVerifiedRes

    @GET("rest/userInfo/contact")
    suspend fun getContact(): ContactRes

    @GET("rest/loan/newApplyLoan")
    suspend fun applyNewLoan(): BaseResp<NewApplyLoanRes>

    @POST("rest/loan/newCreateLoan")
    suspend fun createNewLoan(@Body body: Map<String, String>): BaseResp<NewCreateLoanRes>

    /**
     * Returns a bare CompanyCheckRes rather than a BaseResp wrapper.
     */
    @POST("rest/company/phoneChangeSubmitForApp")
    suspend fun submitPhoneChange(@Body body: Map<String, String>): CompanyCheckRes

    /**工具类，模糊搜索上传的公司信息*/
    @GET("rest/userTask/listByKeyWord")
    suspend fun queryCompaniesByKeyWord(@Query("keyWord")keyWord: String): BaseResp<List<CompanyBean>>

    /**
     * The trade methods split a payment into a cashier request, pay prepare, pay confirm and a
     * status query. confirmPay and queryPayStatus both convert into PayStatusBean, so the same
     * status handling can read either reply.
     */
    @POST("rest/trade/cashier")
    suspend fun requestCashier(@Body body: Map<String, String>): BaseResp<CashierRes>

    @JvmSuppressWildcards
    @POST("rest/trade/pay/prepare")
    suspend fun preparePay(@Body body: Map<String, Any>): BaseResp<PayPrepareRes>

    @JvmSuppressWildcards
    @POST("rest/trade/pay/confirm")
    suspend fun confirmPay(@Body body: Map<String, Any>): BaseResp<PayStatusBean>

    @POST("rest/trade/pay/status")
    suspend fun queryPayStatus(@Body body: Map<String, String>): BaseResp<PayStatusBean>

    @JvmSuppressWildcards
    @POST("rest/trade/bankcardBind/prepare")
    suspend fun prepareBankcardBind(@Body body: Map<String, Any>): BaseResp<CardBindAuthRes>

    /**
     * This is the only map here whose values are declared nullable. Whether null entries appear in
     * the body depends on the configured converter.
     */
    @JvmSuppressWildcards
    @POST("rest/trade/bankcardBind/confirm")
    suspend fun confirmBankcardBind(@Body body: Map<String, Any?>): BaseResp<Void>

    @POST("rest/trade/advanceCoupon/prepare")
    suspend fun prepareAdvanceCoupon(@Body body: Map<String, String>): BaseResp<PrepareRes>

    /**
     * The reply converts into RepayRequestRes, the same type requestRepay and requestRepayExtend
     * return.
     */
    @JvmSuppressWildcards
    @POST("rest/trade/advanceCoupon/confirm")
    suspend fun confirmAdvanceCoupon(@Body body: Map<String, Any>): BaseResp<RepayRequestRes>

    /**Android调服务器检查内容是否满足放款条件*/
    @GET("rest/loan/queryLoanStatus")
    suspend fun queryLoanStatus(): BaseResp<QueryStatusBean>

    /**设置界面解绑*/
    @POST("rest/loan/unbundling")
    suspend fun unbindLoan(@Body body: Map<String, String>): BaseResp<Void>

    /**设置界面绑定微信*/
    @JvmSuppressWildcards
    @POST("rest/weixin/weixinBundling")
    suspend fun bindWeixin(@Body body: Map<String, Any>): BaseResp<Void>
    /**设置界面解绑微信*/
    @POST("rest/weixin/weixinUnbundling")
    suspend fun unbindWeixin(@Body body: Map<String, String>): BaseResp<Void>
    /**设置绑定微信状态*/
    @POST("rest/weixin/queryWeixinBundlingStatus")
    suspend fun queryWeixinBundlingStatus(@Body body: Map<String, String>): BaseResp<Boolean>

    /**
     * Returns a bare HtmlBean, not a BaseResp. The Kotlin parameter loanId is sent as loanRefId.
     */
    @GET("rest/contract/loan")
    suspend fun queryContractLoan(@Query("loanRefId") loanId: String): HtmlBean

    @GET("rest/contract/checkAndLog")
    suspend fun checkAndLogContract(@Query("loanRefId")loanRefId: String): BaseResp<CheckLogBean>

    @GET("rest/contract/face/token")
    suspend fun getContractFaceToken(): BaseResp<FaceTokenRes>

    /**
     * Sends loanRefId together with bizId. getContractFaceToken takes no arguments, so the loan is
     * tied in only at this step.
     */
    @GET("rest/contract/face/verify")
    suspend fun verifyContractFace(@Query("loanRefId")loanRefId: String, @Query("bizId")bizId: String): BaseResp<Void>

    @GET("rest/contract/lookover/sms")
    suspend fun sendLookoverSms(@Query("phone")phone: String): BaseResp<Void>

    /**
     * Sends the same phone again with the code. The server gets no other link to the earlier
     * sendLookoverSms call from this interface.
     */
    @GET("rest/contract/lookover/checkSms")
    suspend fun checkLookoverSms(@Query("phone")phone: String, @Query("code")code: String): BaseResp<Void>

    @GET("rest/loan/initAdvanceIndex")
    suspend fun initAdvanceIndex(): BaseResp<InitAdvanceIndexRes>

    @POST("rest/loan/coupon/queryCouponRule")
    suspend fun queryCouponRule(@Body body: Map<String, String>): BaseResp<CouponBean>

    @POST("rest/loan/coupon/calculate")
    suspend fun calculateCoupon(@Body body: Map<String, String>): BaseResp<CalculateRes>

    @POST("rest/commonCoupon/queryCustomerCouponList")
    suspend fun queryCustomerCouponList(@Body body: Map<String, String>): BaseResp<List<CouponBean>>

    /**订单记录*/
    @POST("rest/market/queryOrderRecordList")
    suspend fun queryOrderRecordList(@Body body: Map<String, String>): BaseResp<List<OrderBean>>

    /**
     * A RequestBody skips the converter and is sent as built. The caller therefore sets its media
     * type and content, for example a multipart or file body. The reply wraps a String.
     */
    @POST("rest/referScore/upload")
    suspend fun uploadReferScore(@Body body: RequestBody): BaseResp<String>

    @POST("rest/referScore/confirm")
    suspend fun confirmReferScore(@Body body: Map<String, String>): BaseResp<Void>

    @GET("rest/scoreManager/initIndexNew")
    suspend fun initScoreIndex(): BaseResp<ScoreInitRes>

    @GET("rest/scoreManager/queryUserDetails")
    suspend fun queryUserDetails(): BaseResp<QueryUserDetailsRes>

    /**
     * The Kotlin parameter bankRefId is sent under the query name bankCardRefId.
     */
    @GET("rest/certWage/query")
    suspend fun queryCertWage(@Query("bankCardRefId")bankRefId: String): BaseResp<QueryCertWageRes>

    /**
     * Callers that omit the argument send alertType=activeReward.
     */
    @GET("rest/alert/info")
    suspend fun alertInfo(@Query("alertType")type: String = "activeReward"): BaseResp<AlertIndexRes>

    /**弹框配置接口*/
    @POST("rest/userConfig/getPopConfig")
    suspend fun getPopConfig(): BaseResp<PopConfigBean>

    @GET("rest/notice/record/newAppRecordStatus")
    suspend fun getNewAppRecordStatus(): NewAppRecordStatusRes

    @GET("rest/mask/getCouponConfigNew")
    suspend fun getCouponConfigNew(): BaseResp<CouponConfigBean>

    /**
     * queryThirdPartyCouponList returns a list of coupons, while drawThirdPartyCoupon replies with
     * only a String inside the wrapper.
     */
    @POST("rest/thirdPartyCoupon/queryThirdPartyCouponList")
    suspend fun queryThirdPartyCouponList(@Body body: Map<String, String>): BaseResp<List<ThirdPartyCouponBean>>

    @POST("rest/thirdPartyCoupon/drawThirdPartyCoupon")
    suspend fun drawThirdPartyCoupon(@Body body: Map<String, String>): BaseResp<String>

    @POST("rest/userConfig/getAdvanceConfig")
    suspend fun getAdvanceConfig(): BaseResp<List<AdvanceConfigBean>>

    @GET("rest/userRecommend/shareToThird")
    suspend fun getShareToThird(): ShareToThirdRes

    /**
     * Like uploadReferScore, this sends a caller-built RequestBody and gets a wrapped String back.
     * submitWageOcr then posts a separate Any-valued map.
     */
    @POST("rest/certWageOcr/wageUpload")
    suspend fun uploadWageOcr(@Body body: RequestBody): BaseResp<String>

    @JvmSuppressWildcards
    @POST("rest/certWageOcr/submitNew")
    suspend fun submitWageOcr(@Body body: Map<String, Any>): BaseResp<Void>

    @GET("rest/membershipFee/init")
    suspend fun getMembershipFeeInit(): BaseResp<MemberBuyInitRes>

    /**
     * The reply wraps a Long, not a bean, so any change in the server's number type must be
     * mirrored here.
     */
    @GET("rest/membershipFee/calculateReFundSecond")
    suspend fun calculateRefundSecond(): BaseResp<Long>

    @POST("rest/membershipFee/create")
    suspend fun createMembershipFeeOrder(@Body body: Map<String, String>): BaseResp<MemberBuyOrderCreateRes>

    @GET("rest/membershipFee/index")
    suspend fun getMembershipFeeIndex(): BaseResp<MemberIndexRes>

    @GET("rest/membershipFee/orderList")
    suspend fun getMembershipFeeOrderList(): BaseResp<MemberOrderListRes>

    /**
     * cancelMembershipFee, refundMembershipFee and refundAllFee are separate calls. The first two
     * post a string map, while refundAllFee and calculateRefund pass loanRefId as a GET query.
     */
    @POST("rest/membershipFee/cancel")
    suspend fun cancelMembershipFee(@Body body: Map<String, String>): BaseResp<Void>

    @GET("rest/membershipFee/calculateRefund")
    suspend fun calculateRefund(@Query("loanRefId")loanRefId: String): BaseResp<CalculateRefund>

    @GET("rest/membershipFee/refundAllFee")
    suspend fun refundAllFee(@Query("loanRefId")loanRefId: String): BaseResp<Void>

    @POST("rest/membershipFee/reFund")
    suspend fun refundMembershipFee(@Body body: Map<String, String>): BaseResp<Void>

    /**
     * queryRiskEventRecord and getWithDrawPop each return a wrapped Boolean rather than a bean.
     */
    @GET("rest/loan/queryRiskEventRerocd")
    suspend fun queryRiskEventRecord(): BaseResp<Boolean>

    @GET("rest/userIndex/getWithDrawPop")
    suspend fun getWithDrawPop(): BaseResp<Boolean>

    @JvmSuppressWildcards
    @POST("rest/userInfo/contactNew")
    suspend fun submitContactNew(@Body body: Map<String, Any>): BaseResp<Void>

    /**
     * FormUrlEncoded sends bizId as a form field instead of a JSON body. Retrofit rejects a Field
     * parameter on a method without this annotation. With no return type, success is just the
     * absence of an exception.
     */
    @FormUrlEncoded
    @POST("rest/idCard/face/verify")
    suspend fun verifyIdCardFace(@Field("bizId")bizId: String)

    /**
     * Callers that omit the argument send type with the default value.
     */
    @GET("rest/idCard/way/switch")
    suspend fun switchWay(@Query("type")type: String = ""): BaseResp<SwitchBean>

    @GET("rest/idCard/info")
    suspend fun queryIdCardInfo(@Query("reqId")reqId: String): BaseResp<IdCardVerifiedRes>

    /**
     * Returns a bare FaceTokenRes. The other face token methods wrap the same type in BaseResp, so
     * the two kinds of reply are read differently.
     */
    @GET("rest/idCard/face/token")
    suspend fun getIdCardFaceToken(): FaceTokenRes

    /**
     * Uploads a caller-built RequestBody and converts the reply straight into IdCardVerifiedRes,
     * with no BaseResp wrapper.
     */
    @POST("rest/idCard/ocr/verified")
    suspend fun uploadIdCardOcr(@Body body: RequestBody): IdCardVerifiedRes

    /**
     * Any-valued map with no return type, so the call returns Unit and the caller learns of
     * failure only through a thrown exception.
     */
    @JvmSuppressWildcards
    @POST("rest/buryingPoint/add")
    suspend fun addBuryingPoint(@Body body: Map<String, Any>)
}
