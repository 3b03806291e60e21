/*
 * Opens the payment result screen as an advance result for 500 and checks its amount line and its
 * share button. The first share menu copies a link, which must start with the test server's share
 * path. A second menu opens the poster dialog, which is saved together with the screen.
 */
package com.tellevex.smile.android.app.ui.result

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.TaskUi.dialog
import com.tellevex.smile.android.app.widget.ImageShareDialog
import com.tellevex.smile.android.app.widget.ShareMenuDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResultShareTest {

    @Test
    fun theAdvanceResultSharesItsLinkAndPoster() {
        TestBackend.loginAs("13930000041")
        // TYPE 2 with INCREASE false shows the advance result. AMOUNT 500 appears as 预支金额 ¥500.
        val intent = Intent().putExtra("TYPE", 2).putExtra("INCREASE", false).putExtra("AMOUNT", "500")
                .putExtra("MODEL", "中国工商银行(0123)").putExtra("TIME", "2027-01-15")
        val result = Robolectric.buildActivity(ResultPaymentCommonActivity::class.java, intent).setup().get()
        assertEquals("预支金额 ¥500", result.findViewById<TextView>(R.id.tv_payment_amount).text)
        val share = result.findViewById<Button>(R.id.btn_next)
        assertEquals("炫耀一下", share.text)
        // The click is repeated inside the wait until a ShareMenuDialog is the latest dialog, so a
        // click that opens nothing is simply tried again.
        TestBackend.waitFor("the share menu") { share.performClick(); org.robolectric.shadows.ShadowDialog.getLatestDialog() is ShareMenuDialog }
        dialog<ShareMenuDialog>().findViewById<View>(R.id.ll_copyurl).performClick()
        val clip = (result.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // The clip text is the assertion message, so a failing check prints it.
        assertTrue(clip, clip.startsWith(TestBackend.server.baseUrl() + "share/"))

        // A new menu is opened for the poster option.
        share.performClick()
        dialog<ShareMenuDialog>().findViewById<View>(R.id.ll_imgtex).performClick()
        val poster = dialog<ImageShareDialog>()
        Screens.save("advance-share-poster", result, poster)
    }
}
