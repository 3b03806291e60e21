/*
 * Robolectric tests of the job screens a logged-in user keeps: the enrolled jobs split over status
 * tabs, and the collected (favourite) jobs. Each test logs a phone in through TestBackend, seeds
 * the backend with enrollJob and builds the activity. It then polls with TestBackend.waitFor until
 * the asynchronous loads have filled the views, and only then asserts on them. The collected, row
 * and tags helpers give the favourite tests one shared path: seed one collected job, open
 * MyCollectActivity, then read its single row and that row's tag texts.
 */
package com.tellevex.smile.android.app.ui.spirit

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.ui.link.WebActivity
import com.tellevex.smile.android.app.widget.NoticeDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MyJobsTest {

    @Test
    fun enrolledJobsAreListedUnderAllAndTheirStatusTab() {
        val phone = "13930000031"
        TestBackend.loginAs(phone)
        // The last argument is the job's status: as the assertions below show, status "1" puts job
        // 101 on tab 1 and status "3" puts job 103 on tab 3, and both also appear on tab 0. The
        // false flag is the one that collected sets to true.
        TestBackend.server.enrollJob(phone, 101, false, "1")
        TestBackend.server.enrollJob(phone, 103, false, "3")
        val enroll = Robolectric.buildActivity(MyEnrollActivity::class.java).setup().get()
        // Pages are indexed in the fragment manager's order, and the assertions take that as the
        // tab order. requireView throws unless every page has already built its view during setup.
        val pages = enroll.supportFragmentManager.fragments.filterIsInstance<MyEnrollFragment>().map { it.requireView() }
        fun titles(page: View) = page.findViewById<LinearLayout>(R.id.ll_content).let { rows ->
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_enroll_title).text.toString() }
        }
        // Each of the four pages loads on its own, so the wait covers all of them: two rows on tab
        // 0, one row each on tabs 1 and 3, and the empty view on tab 2, which has no job of its
        // status.
        TestBackend.waitFor("the enrollments") { titles(pages[0]).size == 2 && titles(pages[1]).size == 1 && titles(pages[3]).size == 1 && pages[2].findViewById<View>(R.id.tv_data_empty).visibility == View.VISIBLE }
        Screens.save("enrolled-jobs", enroll)
        // Titles are read in row order, so this also checks that job 101 is listed before job 103.
        assertEquals(listOf("电子厂普工", "餐厅服务员"), titles(pages[0]))
        assertEquals(listOf("电子厂普工"), titles(pages[1]))
        assertEquals(listOf("餐厅服务员"), titles(pages[3]))
    }

    /** Logs [phone] in with job [id] collected and opens the favourites, waiting for that one row. */
    private fun collected(phone: String, id: Int): MyCollectActivity {
        TestBackend.loginAs(phone)
        // true marks the job as collected, which is what MyCollectActivity lists.
        TestBackend.server.enrollJob(phone, id, true, "1")
        val collect = Robolectric.buildActivity(MyCollectActivity::class.java).setup().get()
        // childCount counts laid-out rows, so waiting for exactly one row would time out if this
        // phone held any other favourite.
        TestBackend.waitFor("the collected job") { collect.findViewById<RecyclerView>(R.id.recyclerView).childCount == 1 }
        return collect
    }

    private fun row(collect: MyCollectActivity): View = collect.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0)

    /**
     * Every child of the tag container is cast to TextView, so a child of another type would throw
     * ClassCastException.
     */
    private fun tags(row: View) = row.findViewById<ViewGroup>(R.id.ll_spirit_work_tag).let { tags ->
        (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun collectedJobsAreClearedAllAtOnce() {
        val collect = collected("13930000032", 102)
        assertEquals("快递分拣员", row(collect).findViewById<TextView>(R.id.tv_spirit_work_name).text)
        assertEquals(listOf("日结", "夜班补贴", "全职"), tags(row(collect)))
        Screens.save("collected-jobs", collect)
        // The right button only asks for confirmation in a NoticeDialog; the list is cleared after
        // that dialog's submit button is pressed.
        collect.findViewById<Button>(R.id.btn_right).performClick()
        (ShadowDialog.getLatestDialog() as NoticeDialog).findViewById<Button>(R.id.btn_submit).performClick()
        TestBackend.waitFor("the cleared list") { collect.findViewById<View>(R.id.tv_data_empty).visibility == View.VISIBLE }
        // Besides the empty view, the backend itself is queried with type "2" to show that no
        // collected job is left on the server; data!! fails the test if the response carries no
        // list.
        assertTrue(runBlocking { RetrofitHelper.create().queryJob(mapOf("type" to "2")) }.data!!.isEmpty())
    }

    @Test
    fun aCollectedJobShowsItsOneTagAndOpensItsPage() {
        val collect = collected("13930000033", 103)
        assertEquals(listOf("包餐", "兼职"), tags(row(collect)))
        TaskUi.tap(row(collect))
        val page = TaskUi.next(collect, "the job's page")
        // Tapping the row starts WebActivity with the job's page URL, which is built from the job
        // id 103 and a postType of 2.
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals("https://web-h5.example/job/detail.html?id=103&postType=2", page.getStringExtra("url"))
    }
}
