/*
 * Drives the card chooser, opened with SCENARIO "01", for a user who already has one bound card.
 * It waits for that card's row, then follows the add button into the bind screen. In place of
 * driving that screen, it binds a second card on the backend and hands RESULT_OK back to the
 * chooser. Picking the second row and submitting must finish the chooser with RESULT_OK. The
 * chosen card comes back as JSON under BANK_DATA.
 */
package com.tellevex.smile.android.app.ui.mine

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.bean.AllBankBean
import com.tellevex.smile.android.app.bean.IdCardVerifiedRes
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.identity.BindBankActivity
import com.tellevex.smile.android.app.uitl.ClickUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChooseMyBankListTest {

    /** Paying with another card (the advance confirm screen's chooser): a card added from the list, then chosen. */
    @Test
    fun aCardAddedFromTheListIsChosen() {
        val phone = "13920000071"
        TestBackend.loginAs(phone)
        // The identity goes in through the API rather than a screen, so the user is verified
        // before any card is bound.
        runBlocking { RetrofitHelper.create().submitIdentity(IdCardVerifiedRes(TaskUi.idNo("44030119920202071"), "吴九", "2020-01-01", "2040-01-01")) }
        TaskUi.bindCard("13920000072")
        val chooser = Robolectric.buildActivity(ChooseMyBankListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChooseMyBankListActivity::class.java).putExtra("SCENARIO", "01")).setup().get()
        val list = chooser.findViewById<LinearLayout>(R.id.ll_content)
        // The list fills after setup, so the row count is polled rather than read once. One row
        // means only the card bound above is listed.
        TestBackend.waitFor("the card") { list.childCount == 1 }

        TaskUi.tap(chooser.findViewById(R.id.ll_add_support))
        val add = shadowOf(chooser).nextStartedActivityForResult
        assertEquals(BindBankActivity::class.java.name, add.intent.component!!.className)
        TaskUi.bindCard("13920000073") // as the bind screen does (BindBankTest)
        // The card must already exist on the backend before this result arrives, which is why it
        // is bound on the line above. The wait below expects the list to grow to two after this
        // result.
        shadowOf(chooser).receiveResult(add.intent, Activity.RESULT_OK, null)
        TestBackend.waitFor("the added card") { list.childCount == 2 }

        // The second row is taken to be the card just added, and the suffix check below confirms
        // it.
        TaskUi.tap(list.getChildAt(1))
        TaskUi.tap(chooser.findViewById(R.id.btn_submit))
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).resultCode)
        val chosen = ClickUtil.fromJson(shadowOf(chooser).resultIntent.getStringExtra("BANK_DATA"), AllBankBean::class.java)
        assertTrue(chosen.number.endsWith("0073"))
    }
}
