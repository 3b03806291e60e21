/*
 * Exercises the bank card list against the test backend. After setting up an identity and two
 * cards, the test makes the second card the default and then unbinds a card with the SMS code.
 * Each step is checked both on screen and through queryAllBankCards. A second test checks that
 * both card bean types mask a whole card number to its last four digits.
 */
package com.tellevex.smile.android.app.ui.mine

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.AllBankBean
import com.tellevex.smile.android.app.bean.TaskSupportBankBean
import com.tellevex.smile.android.app.bean.IdCardVerifiedRes
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TestBackend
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

    /**
     * Reads the masked card number of each row, top to bottom.
     */
    private fun cards(list: LinearLayout) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_bank_card_no).text.toString() }

    /** The card list from the mine tab: another card made the default, then a card unbound with the SMS code. */
    @Test
    fun cardsAreListedMadeDefaultAndUnbound() {
        val phone = "13920000031"
        TestBackend.loginAs(phone)
        // An identity is submitted first so cards can be bound to this account.
        runBlocking { RetrofitHelper.create().submitIdentity(IdCardVerifiedRes(TaskUi.idNo("44030119920202031"), "王五", "2020-01-01", "2040-01-01")) }
        // The listed endings match these phones' last four digits, so 13920000032 gives "****
        // 0032".
        TaskUi.bindCard("13920000032")
        TaskUi.bindCard("13920000033")
        val manager = Robolectric.buildActivity(BankManagerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BankManagerActivity::class.java).putExtra("hasPerson", true)).setup().get()
        val list = manager.findViewById<LinearLayout>(R.id.ll_content)
        TestBackend.waitFor("the cards") { list.childCount == 2 }
        assertEquals(listOf("**** 0032", "**** 0033"), cards(list))
        Screens.save("bank-manager-cards", manager)

        // The row's check opens a dialog; choosing default moves that card to the top, both on
        // screen and as the first card the API returns.
        TaskUi.tap(list.getChildAt(1).findViewById(R.id.tv_check))
        TaskUi.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_default))
        TestBackend.waitFor("the new default first") { cards(list) == listOf("**** 0033", "**** 0032") }
        assertEquals("0033", runBlocking { RetrofitHelper.create().queryAllBankCards("") }.first().number)

        // After the reorder, row 1 holds 0032, so this unbinds 0032 and leaves 0033.
        TaskUi.tap(list.getChildAt(1).findViewById(R.id.tv_check))
        TaskUi.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_unbind))
        TestBackend.waitFor("the code dialog") { ShadowDialog.getLatestDialog().findViewById<PwdEditText>(R.id.pwd_edit) != null }
        val codeDialog = ShadowDialog.getLatestDialog()
        Screens.save("bank-manager-unbind", manager, codeDialog)
        // Only the code is entered and no button is tapped; the wait below expects the unbind to
        // follow from that.
        codeDialog.findViewById<PwdEditText>(R.id.pwd_edit).setText(TestBackend.server.smsCode(phone))
        TestBackend.waitFor("the card unbound") { list.childCount == 1 }
        assertEquals(listOf("**** 0033"), cards(list))
        assertEquals(listOf("0033"), runBlocking { RetrofitHelper.create().queryAllBankCards("") }.map { it.number })
    }

    /** A card number sent whole is shown with its last four digits only, in the card lists of both kinds. */
    @Test
    fun aWholeCardNumberIsMaskedToItsLastFourDigits() {
        // The spaced number "6222 0212 3456 7890" masks to "**** 7890", the same as the unspaced
        // one in the other bean.
        assertEquals("**** 7890", TaskSupportBankBean("工商银行", "ICBC", "", "6222 0212 3456 7890", true, "13920000034", "BC1").getSubNumber())
        assertEquals("**** 7890", AllBankBean("工商银行", "ICBC", "", "BC1", "6222021234567890", "13920000034", false, false).getSubNumber())
    }
}
