package com.tellevex.smile.android.app.ui.increase

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.main.MainActivity
import com.tellevex.smile.android.app.ui.smalladvance.AdvanceFixtures
import com.tellevex.smile.android.app.ui.smalladvance.AdvanceFixtures.next
import com.tellevex.smile.android.app.ui.smalladvance.AdvanceFixtures.tap
import com.tellevex.smile.android.app.ui.smalladvance.SmallAdvanceActivity
import com.tellevex.smile.android.app.widget.NoticeDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Raising the advance limit: the progress screen from the advance home, and the state after the user's information is submitted. */
@RunWith(RobolectricTestRunner::class)
class IncrementApplyTest {

    private fun tip(a: IncrementApplyActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun theLimitIsRaisedAfterTheInformationIsConfirmed() {
        val phone = "13940000041"
        AdvanceFixtures.verifiedUser(phone)
        val home = Robolectric.buildActivity(SmallAdvanceActivity::class.java).setup().get()
        TestBackend.waitFor("the advance index") { home.indexRes != null }
        tap(home.findViewById(R.id.btn_cancel))
        val apply = Robolectric.buildActivity(IncrementApplyActivity::class.java, next(home)).setup().get()
        TestBackend.waitFor("the raise status") { tip(apply, R.id.tv_increment_middle_bottom_tip).startsWith("再预支3次即可提额") }
        Screens.save("increment-start", apply)
        tap(apply.findViewById(R.id.btn_incrment_bottom))
        tap(AdvanceFixtures.dialog<NoticeDialog>().findViewById(R.id.btn_submit))
        assertTrue(apply.isFinishing)

        runBlocking {
            val api = RetrofitHelper.create()
            for ((group, map) in listOf("taskBasicInfo" to mapOf("education" to "本科"), "taskJobInfo" to mapOf("workUnit" to "微笑科技"),
                    "taskContactInfo" to mapOf("relativeName" to "李四", "relativePhone" to "13800000001", "socialName" to "王五", "socialPhone" to "13800000002")))
                api.submitContactNew(mapOf("groupName" to group, "map" to map))
            assertEquals("000000", api.confirmNewUserInfo().responseCode)
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), IncrementApplyActivity::class.java).putExtra("SOURCE", "apply_confirm")
        val confirmed = Robolectric.buildActivity(IncrementApplyActivity::class.java, intent).setup().get()
        TestBackend.waitFor("the raise status") { tip(confirmed, R.id.tv_incrment_doing_bottom_tip) == "提额成功" }
        Screens.save("increment-success", confirmed)
        confirmed.onBackPressed()
        val main = next(confirmed)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(1, main.getIntExtra("currTabIndex", -1))
        assertEquals("1000", runBlocking { RetrofitHelper.create().initAdvanceIndex() }.data!!.borrowingLimitMax)
    }
}
