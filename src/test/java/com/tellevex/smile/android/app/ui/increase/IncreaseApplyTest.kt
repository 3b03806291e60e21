/*
 * Drives the credit-increase flow through Robolectric activities. Each screen after the first is
 * built from the Intent its predecessor started, read with next, and the test backend keeps the
 * user's saved data between screens. The first test saves the required task groups through the API
 * and fills the basic-info and contact forms. It then checks that the task screen keeps submission
 * disabled until the work-info group exists, and follows the submitted notice to the review state.
 * The second test checks that a user still three advances short is turned back from the increase
 * screen.
 */
package com.tellevex.smile.android.app.ui.increase

import android.view.View
import android.widget.EditText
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
import com.tellevex.smile.android.app.ui.task.IncreaseTaskInfoActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** 领取提额权益: basic info, contacts, the task check, then the application under review. */
@RunWith(RobolectricTestRunner::class)
class IncreaseApplyTest {

    @Test
    fun increaseApplicationGoesFromBasicInfoToReview() {
        // The same number is passed to verifyIdentity next, so the identity step belongs to the
        // user logged in here.
        TestBackend.loginAs("13950000201")
        // The required tasks, as the task center's screens save them (their own tests), except the work info.
        verifyIdentity("13950000201")
        // Saved straight through the API before any screen opens, so the task screen finds these
        // groups done. The work-info group is left out until the task screen is open.
        runBlocking {
            val api = RetrofitHelper.create()
            api.submitContactNew(mapOf("groupName" to "taskBasicInfo", "map" to mapOf("education" to "本科", "dwellProvince" to "广东", "dwellCity" to "深圳")))
            api.submitContactNew(mapOf("groupName" to "taskContactInfo", "map" to mapOf("relativeName" to "张建国", "relativePhone" to "13950002011")))
        }

        // setup() runs the activity through create, start and resume, so its views exist before
        // the fields are filled.
        val basic = Robolectric.buildActivity(IncreaseBasicInfoActivity::class.java).setup().get()
        pick(basic, R.id.tv_increase_basic_province, 3, 0)
        basic.findViewById<EditText>(R.id.et_increase_basic_address).setText("西湖路3号")
        pick(basic, R.id.tv_increase_basic_job, 2, 0)
        basic.findViewById<EditText>(R.id.et_increase_basic_salary).setText("5500")
        // Submitting starts the next screen, and next(basic, ...) reads that started Intent, so
        // this tap has to come before the contacts screen is built.
        tap(basic.findViewById<View>(R.id.btn_submit))

        val contacts = Robolectric.buildActivity(IncreaseContactInfoActivity::class.java, next(basic, "the contacts step")).setup().get()
        contacts.findViewById<EditText>(R.id.tv_name_relative).setText("王建华")
        pick(contacts, R.id.tv_increase_relative_type, 0)
        contacts.findViewById<EditText>(R.id.et_increase_relative_phone).setText("13950002012")
        contacts.findViewById<EditText>(R.id.tv_social_name).setText("陈晓")
        pick(contacts, R.id.tv_increase_social_type, 2)
        contacts.findViewById<EditText>(R.id.et_increase_social_phone).setText("13950002013")
        tap(contacts.findViewById<View>(R.id.btn_submit))

        val tasksScreen = Robolectric.buildActivity(IncreaseTaskInfoActivity::class.java, next(contacts, "the task step")).setup()
        val tasks = tasksScreen.get()
        // The task rows arrive asynchronously. The score-container assertion only runs once all
        // four rows are in place.
        TestBackend.waitFor("the tasks") { tasks.findViewById<LinearLayout>(R.id.ll_upload_task_content).childCount == 4 }
        // the two credit scores, a space between them
        assertEquals(3, tasks.findViewById<LinearLayout>(R.id.ll_refer_score_content).childCount)
        // The work info is still missing, so the application can't be sent yet.
        assertFalse(tasks.findViewById<View>(R.id.btn_submit).isEnabled)
        // The screen is paused and resumed after this save so it asks for the task state again.
        // The wait then passes once submission is allowed.
        runBlocking { RetrofitHelper.create().submitContactNew(mapOf("groupName" to "taskJobInfo", "map" to mapOf("workUnit" to "广州顺达物流有限公司"))) }
        tasksScreen.pause().resume()
        TestBackend.waitFor("the application allowed") { tasks.findViewById<View>(R.id.btn_submit).isEnabled }
        Screens.save("increase-tasks", tasks)
        tap(tasks.findViewById<View>(R.id.btn_submit))
        // The notice is a dialog, found through Robolectric's latest-dialog record. Tapping its
        // confirm button is what starts the increase screen.
        TestBackend.waitFor("the submitted notice") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_common_title)?.text == "提额申请已提交" }
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_submit))

        // Built from the Intent the tasks screen started after the notice was confirmed.
        val apply = Robolectric.buildActivity(IncrementApplyActivity::class.java, next(tasks, "the increase screen")).setup().get()
        // The review text is set asynchronously, so the screenshot and the bottom-button check
        // wait for it.
        TestBackend.waitFor("the review state") { apply.findViewById<TextView>(R.id.tv_incrment_doing_bottom_tip).text == "提额审核中…" }
        Screens.save("increase-review", apply)
        assertEquals("提额审核中，请您稍等", apply.findViewById<TextView>(R.id.btn_incrment_bottom).text.toString())
    }

    @Test
    fun withoutThreeAdvancesTheIncreaseScreenSendsBackToAdvance() {
        TestBackend.loginAs("13950000202")
        // Opened with no extras. The progress tip, loaded from the backend, shows how many
        // advances are still needed.
        val apply = Robolectric.buildActivity(IncrementApplyActivity::class.java).setup().get()
        TestBackend.waitFor("the progress") { apply.findViewById<TextView>(R.id.tv_increment_middle_bottom_tip).text.toString() == "再预支3次即可提额，去预支 >" }
        // With advances still lacking, the bottom button shows a dialog instead of applying.
        // Confirming it finishes the increase screen, as isFinishing asserts.
        tap(apply.findViewById<View>(R.id.btn_incrment_bottom))
        assertEquals("再预支3次\n即可获取提额机会", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_common_label).text.toString())
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_submit))
        assertTrue(apply.isFinishing)
    }
}
