package com.tellevex.smile.android.app.ui.mine

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.bean.CardBindAuthReq
import com.tellevex.smile.android.app.bean.IdCardVerifiedRes
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.widget.PwdEditText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BankManagerTest {

    private fun bindCard(number: String, phone: String) = runBlocking {
        val api = RetrofitHelper.create()
        val auth = api.prepareBankcardBind(mapOf("sceneCode" to "FIRST_BIND_BANKCARD",
            "toBeConfirmedBankcard" to CardBindAuthReq(number, "", "", phone, ""))).data!!
        api.confirmBankcardBind(mapOf("bankcardRefId" to auth.bankcardRefId, "confirmKey" to auth.confirmKey,
            "smsCode" to TestBackend.server.smsCode(phone), "sceneCode" to "FIRST_BIND_BANKCARD"))
    }

    private fun names(list: LinearLayout) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_bank_name).text.toString() }

    /** The card list from the mine tab: another card made the default, then a card unbound with the SMS code. */
    @Test
    fun cardsAreListedMadeDefaultAndUnbound() {
        val phone = "13920000031"
        TestBackend.loginAs(phone)
        runBlocking { RetrofitHelper.create().submitIdentity(IdCardVerifiedRes("110105199001010416", "王五", "2020-01-01", "2040-01-01")) }
        bindCard("6222020000000000031", "13920000032")
        bindCard("6217000000000000031", "13920000033")
        val manager = Robolectric.buildActivity(BankManagerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BankManagerActivity::class.java).putExtra("hasPerson", true)).setup().get()
        val list = manager.findViewById<LinearLayout>(R.id.ll_content)
        TestBackend.waitFor("the cards") { list.childCount == 2 }
        assertEquals(listOf("中国工商银行", "中国建设银行"), names(list))
        Screens.save("bank-manager-cards", manager)

        TestBackend.tap(list.getChildAt(1).findViewById(R.id.tv_check))
        TestBackend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_default))
        TestBackend.waitFor("the new default first") { names(list) == listOf("中国建设银行", "中国工商银行") }
        assertEquals("CCB", runBlocking { RetrofitHelper.create().queryAllBankCards("") }.first().bankCode)

        TestBackend.tap(list.getChildAt(1).findViewById(R.id.tv_check))
        TestBackend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_unbind))
        TestBackend.waitFor("the code dialog") { ShadowDialog.getLatestDialog().findViewById<PwdEditText>(R.id.pwd_edit) != null }
        val codeDialog = ShadowDialog.getLatestDialog()
        assertEquals(true, TestBackend.server.smsLog().last().contains("[unbind]"))
        Screens.save("bank-manager-unbind", manager, codeDialog)
        codeDialog.findViewById<PwdEditText>(R.id.pwd_edit).setText(TestBackend.server.smsCode(phone))
        TestBackend.waitFor("the card unbound") { list.childCount == 1 }
        assertEquals(listOf("中国建设银行"), names(list))
        assertEquals(1, runBlocking { RetrofitHelper.create().queryAllBankCards("") }.size)
    }
}
