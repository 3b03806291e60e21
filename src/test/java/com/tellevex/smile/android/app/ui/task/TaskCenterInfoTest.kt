/*
 * Drives each of the three profile tasks from its task center row to a saved form under
 * Robolectric against TestBackend. taskCenter logs in and waits for the list. openTask taps a row,
 * builds the activity from the intent the center started, and lets the test fill it. It then
 * submits, waits for the screen to finish, and hands its result code back so the row can turn
 * done. The job test also goes through the payday and company search screens, returning their
 * result intents to the form by hand, then reopens the form to check what was kept.
 */
package com.tellevex.smile.android.app.ui.task

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi.idle
import com.tellevex.smile.android.app.TaskUi.next
import com.tellevex.smile.android.app.TaskUi.pick
import com.tellevex.smile.android.app.TaskUi.status
import com.tellevex.smile.android.app.TaskUi.tap
import com.tellevex.smile.android.app.TaskUi.task
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.ui.increase.IncreaseContactInfoActivity
import com.tellevex.smile.android.app.ui.mine.QueryCompanyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The three information tasks of the task center: each opens from its row, saves, and the row turns done. */
@RunWith(RobolectricTestRunner::class)
class TaskCenterInfoTest {

    /**
     * The center counts as loaded once task finds the personInfo row; lookups that fail while the
     * list is loading are caught by runCatching.
     */
    private fun taskCenter(phone: String): NewTaskCenterActivity {
        TestBackend.loginAs(phone)
        val center = Robolectric.buildActivity(NewTaskCenterActivity::class.java).setup().get()
        TestBackend.waitFor("the task list") { runCatching { task(center, "personInfo") }.isSuccess }
        return center
    }

    /** Opens the row's screen as the row does, lets [fill] complete it, and hands its result back to the center. */
    private inline fun <reified T : Activity> openTask(center: NewTaskCenterActivity, key: String, fill: (T) -> Unit) {
        tap(task(center, key))
        val intent = next(center, "the $key screen")
        // Robolectric only records the started intent, so the row's screen is built from it; T is
        // reified, which is why the function is inline.
        val screen = Robolectric.buildActivity(T::class.java, intent).setup().get()
        fill(screen)
        tap(screen.findViewById<View>(R.id.btn_submit))
        // Saving is asynchronous; a finishing screen is taken as saved, and only then is its
        // result code read.
        TestBackend.waitFor("the $key saved") { screen.isFinishing }
        // Only the result code is passed back; the intent matches the center's original request.
        shadowOf(center).receiveResult(intent, shadowOf(screen).resultCode, null)
        TestBackend.waitFor("the $key row done") { status(center, key) == "已完成" }
    }

    @Test
    fun personalInfoIsSavedFromTheTaskCenter() {
        val center = taskCenter("13950000101")
        // A new account starts with the row not done.
        assertEquals("未完成", status(center, "personInfo"))
        openTask<NewSupplementIinfoActivity>(center, "personInfo") {
            pick(it, R.id.tv_increase_basic_province, 2, 1)
            it.findViewById<EditText>(R.id.et_increase_basic_address).setText("科技园南路8号")
            pick(it, R.id.tv_increase_education, 3)
            pick(it, R.id.tv_increase_marriage, 1)
            pick(it, R.id.tv_increase_children, 1)
            Screens.save("task-personal-info", it)
        }
    }

    @Test
    fun jobInfoWithPaydayCompanyAndEntryDate() {
        val center = taskCenter("13950000102")
        openTask<NewJobActivity>(center, "workUnit") { job ->
            pick(job, R.id.tv_increase_basic_job, 0, 1)
            job.findViewById<EditText>(R.id.et_increase_basic_salary).setText("6000")
            // the payday screen: confirm only once a day is picked and its next payday is known
            tap(job.findViewById<View>(R.id.tv_increase_basic_payday))
            val payIntent = next(job, "the payday screen")
            val pay = Robolectric.buildActivity(ModifyJobPayDayActivity::class.java, payIntent).setup().get()
            assertFalse(pay.findViewById<View>(R.id.btn_submit).isEnabled)
            pick(pay, R.id.tv_small_advance_payday, 1)
            TestBackend.waitFor("the next payday") { pay.findViewById<View>(R.id.btn_submit).isEnabled }
            tap(pay.findViewById<View>(R.id.btn_submit))
            tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_submit))
            // Here the result intent goes back as well, since the payday text the form shows next
            // comes from it.
            shadowOf(job).receiveResult(payIntent, shadowOf(pay).resultCode, shadowOf(pay).resultIntent)
            assertEquals("每月 5 日", job.findViewById<TextView>(R.id.tv_increase_basic_payday).text.toString())
            // the employer, found by part of its name; its own payday (15) replaces the one picked
            tap(job.findViewById<View>(R.id.tv_increase_basic_company_name))
            val companyIntent = next(job, "the company search")
            val search = Robolectric.buildActivity(QueryCompanyActivity::class.java, companyIntent).setup().get()
            // Typing the keyword is enough to start the search; the rows arrive asynchronously.
            search.findViewById<EditText>(R.id.et_keyword).setText("东莞华星")
            val results = search.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
            TestBackend.waitFor("the companies found") { results.childCount > 0 }
            // The first row found is taken, and the search screen's result intent carries it back
            // to the form.
            tap(results.getChildAt(0))
            shadowOf(job).receiveResult(companyIntent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
            assertEquals("每月 15 日", job.findViewById<TextView>(R.id.tv_increase_basic_payday).text.toString())
            // pick takes one index per column: 20, 3, 5 here comes back as 2010.04.06 when the
            // form is reopened, so months and days count from zero.
            pick(job, R.id.tv_increase_basic_time, 20, 3, 5)
            pick(job, R.id.tv_increase_basic_address_city, 2, 0)
            job.findViewById<EditText>(R.id.et_increase_basic_address).setText("科学城2号")
            Screens.save("task-job-info", job)
        }
        // Opened again, the form shows what was saved; the payday was just set, so it can't change yet.
        val again = Robolectric.buildActivity(NewJobActivity::class.java).setup().get()
        TestBackend.waitFor("the saved job info") { again.findViewById<TextView>(R.id.tv_increase_basic_address_city).text == "广东/广州" }
        assertEquals("2010.04.06", again.findViewById<TextView>(R.id.tv_increase_basic_time).text.toString())
        assertEquals("东莞华星电子有限公司", again.findViewById<TextView>(R.id.tv_increase_basic_company_name).text.toString())
        assertEquals("每月 15 日", again.findViewById<TextView>(R.id.tv_increase_basic_payday).text.toString())
        tap(again.findViewById<View>(R.id.tv_increase_basic_payday))
        // getLatestDialog is null until a dialog has been shown, so the safe calls keep the poll
        // from throwing before the notice appears.
        TestBackend.waitFor("the payday notice") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_common_label)?.text?.toString() == "发薪日30天内只能修改一次"
        }
    }

    @Test
    fun emergencyContactsAreSavedFromTheTaskCenter() {
        val center = taskCenter("13950000103")
        openTask<IncreaseContactInfoActivity>(center, "contract") {
            it.findViewById<EditText>(R.id.tv_name_relative).setText("张建国")
            pick(it, R.id.tv_increase_relative_type, 0)
            it.findViewById<EditText>(R.id.et_increase_relative_phone).setText("13950001031")
            it.findViewById<EditText>(R.id.tv_social_name).setText("李明")
            pick(it, R.id.tv_increase_social_type, 1)
            it.findViewById<EditText>(R.id.et_increase_social_phone).setText("13950001032")
            idle()
            Screens.save("task-contacts", it)
        }
        Screens.save("task-center-after-info", center)
    }
}
