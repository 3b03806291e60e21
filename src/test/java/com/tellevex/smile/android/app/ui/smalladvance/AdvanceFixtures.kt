package com.tellevex.smile.android.app.ui.smalladvance

import android.app.Activity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.bean.ContactRes
import com.tellevex.smile.android.app.bean.IdCardVerifiedRes
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.mine.ChooseMyBankListActivity
import com.tellevex.smile.android.app.widget.SmsCodeInputDialog
import com.tellevex.smile.android.app.widget.VerificationCodeInputView
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Backend set-up for the advance jobs through the backend's own endpoints, and small screen steps they share. */
object AdvanceFixtures {

    /** Logs [phone] in with a checked identity (张三, an ID number made from the phone) and a passed face check. */
    fun verifiedUser(phone: String) = runBlocking {
        TestBackend.loginAs(phone)
        val api = RetrofitHelper.create()
        api.submitIdentity(IdCardVerifiedRes(TaskUi.idNo("44010619940401" + phone.takeLast(3)), "张三", "2020-01-01", "2040-01-01"))
        api.verifyIdCardFace(api.getIdCardFaceToken().bizId)
    }

    /** [verifiedUser] with a bank card (reserve phone = [phone]) and a salary day: every step before the coupon. */
    fun preparedUser(phone: String) = runBlocking {
        verifiedUser(phone)
        TaskUi.bindCard(phone)
        RetrofitHelper.create().saveTask("15")
    }

    /**
     * [preparedUser] with emergency contacts (as the confirm screen's contact page saves them) who has bought an
     * advance coupon (the payment gateway answers paid for this purchase only).
     */
    fun couponUser(phone: String) = runBlocking {
        preparedUser(phone)
        val api = RetrofitHelper.create()
        api.submitContactNew(mapOf("groupName" to "drawContactInfo", "map" to ContactRes("李四", "13800000001", "父母", "王五", "13800000002", "朋友")))
        val card = api.queryAllBankCards("")[0]
        val prep = api.prepareAdvanceCoupon(mapOf("amount" to "19.90", "bankcardRefId" to card.refId, "sceneCode" to "ADVANCECOUPON_FEE")).data!!
        TaskUi.paid {
            api.confirmAdvanceCoupon(mapOf("refId" to prep.refId, "smsSendNo" to prep.smsSendNo, "confirmCode" to TestBackend.server.smsCode(phone)))
        }
    }

    /** [couponUser] with a funded advance of the whole limit. */
    fun borrower(phone: String) = runBlocking {
        couponUser(phone)
        val api = RetrofitHelper.create()
        val apply = api.applyNewLoan().data!!
        api.createNewLoan(mapOf("principal" to apply.principal, "code" to apply.code,
            "bankCardRefId" to api.queryAllBankCards("")[0].refId, "couponRefId" to apply.advanceCouponRefId!!))
        apply
    }

    /** The advance home screen, once its index has loaded. */
    fun home(): SmallAdvanceActivity {
        val home = Robolectric.buildActivity(SmallAdvanceActivity::class.java).setup().get()
        TestBackend.waitFor("the advance index") { home.indexRes != null }
        return home
    }

    /** Follows a startActivityForResult to the card list, confirms its preselected first card, and hands the result back. */
    fun chooseFirstCard(from: Activity) {
        val started = shadowOf(from).nextStartedActivityForResult
        shadowOf(from).nextStartedActivity
        val list = Robolectric.buildActivity(ChooseMyBankListActivity::class.java, started.intent).setup().get()
        TestBackend.waitFor("the card list") { (list.findViewById<ViewGroup>(com.tellevex.smile.android.app.R.id.ll_content)).childCount > 0 }
        TaskUi.tap(list.findViewById(com.tellevex.smile.android.app.R.id.btn_submit))
        shadowOf(from).receiveResult(started.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
    }

    /** Types the SMS code the backend last sent to [phone] into the SMS code dialog that the screen shows. */
    fun enterSmsCode(phone: String) {
        val input = TaskUi.dialog<SmsCodeInputDialog>().findViewById<VerificationCodeInputView>(com.tellevex.smile.android.app.R.id.verify_input_code)
        (0 until input.childCount).map { input.getChildAt(it) }.filterIsInstance<EditText>().first().setText(TestBackend.server.smsCode(phone))
    }

    /** The text of the latest toast (ToastUtils shows it in its own view), waiting for one. */
    fun toast(): String {
        TestBackend.waitFor("a toast") { ShadowToast.getLatestToast() != null }
        return ShadowToast.getLatestToast().view?.let { v -> TaskUi.views(v).filterIsInstance<TextView>().first().text.toString() }
            ?: ShadowToast.getTextOfLatestToast()
    }
}
