/*
 * Gives a user an identity and saves the three required info groups through the API, then opens
 * the score screen with location, storage and phone-state permissions granted. It dismisses the
 * credit card offer dialog and checks the score row and the nationwide default region. It then
 * picks a region and follows the apply button to a web page whose URL belongs to that region.
 */
package com.tellevex.smile.android.app.ui.mine

import android.Manifest
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi.next
import com.tellevex.smile.android.app.TaskUi.pick
import com.tellevex.smile.android.app.TaskUi.tap
import com.tellevex.smile.android.app.TaskUi.verifyIdentity
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.link.WebActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ScoreManagerTest {

    @Test
    fun aCompleteScoreOffersTheCreditCardOfTheChosenRegion() {
        TestBackend.loginAs("13950000501")
        // the required tasks done, as the task center's screens save them
        verifyIdentity("13950000501")
        runBlocking {
            val api = RetrofitHelper.create()
            // There is one submission per group name, and each carries only a note equal to its
            // group name.
            for (group in listOf("taskBasicInfo", "taskJobInfo", "taskContactInfo")) api.submitContactNew(mapOf("groupName" to group, "map" to mapOf("note" to group)))
        }

        // The location it asks for is allowed; the location service gives no fix on this host, so the region is picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        val screen = Robolectric.buildActivity(ScoreManagerActivity::class.java).setup().get()
        // The dialog appears after the screen loads, so the latest dialog's title is polled. The
        // safe calls keep the condition false while there is no dialog or no title view yet.
        TestBackend.waitFor("the offer notice") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_common_title)?.text == "您的薪友值可开通信用卡" }
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel))
        // the two credit scores, a space between them; the offer of no region yet
        assertEquals(3, screen.findViewById<LinearLayout>(R.id.ll_score).childCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_open_credit).visibility)
        // 全国 (nationwide) is shown while no region has been picked.
        assertEquals("全国", screen.findViewById<TextView>(R.id.tv_score_dist).text.toString())

        // The picker choice (3, 0) is expected to give 浙江省, which the next line checks.
        pick(screen, R.id.tv_score_change_dist, 3, 0)
        assertEquals("浙江省", screen.findViewById<TextView>(R.id.tv_score_dist).text.toString())
        Screens.save("score-manager", screen)

        tap(screen.findViewById<View>(R.id.tv_score_apply))
        val web = next(screen, "the card's page")
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The page URL follows the picked province, so a wrong region shows up here.
        assertEquals("https://bank.example/credit/zhejiang", web.getStringExtra("url"))
    }
}
