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
        TestBackend.server.enrollJob(phone, 101, false, "1")
        TestBackend.server.enrollJob(phone, 103, false, "3")
        val enroll = Robolectric.buildActivity(MyEnrollActivity::class.java).setup().get()
        val pages = enroll.supportFragmentManager.fragments.filterIsInstance<MyEnrollFragment>().map { it.requireView() }
        fun titles(page: View) = page.findViewById<LinearLayout>(R.id.ll_content).let { rows ->
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_enroll_title).text.toString() }
        }
        TestBackend.waitFor("the enrollments") { titles(pages[0]).size == 2 && titles(pages[1]).size == 1 && titles(pages[3]).size == 1 && pages[2].findViewById<View>(R.id.tv_data_empty).visibility == View.VISIBLE }
        Screens.save("enrolled-jobs", enroll)
        assertEquals(listOf("电子厂普工", "餐厅服务员"), titles(pages[0]))
        assertEquals(listOf("电子厂普工"), titles(pages[1]))
        assertEquals(listOf("餐厅服务员"), titles(pages[3]))
    }

    @Test
    fun collectedJobsAreClearedAllAtOnce() {
        val phone = "13930000032"
        TestBackend.loginAs(phone)
        TestBackend.server.enrollJob(phone, 102, true, "1")
        val collect = Robolectric.buildActivity(MyCollectActivity::class.java).setup().get()
        val list = collect.findViewById<RecyclerView>(R.id.recyclerView)
        TestBackend.waitFor("the collected jobs") { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals("快递分拣员", row.findViewById<TextView>(R.id.tv_spirit_work_name).text)
        val tags = row.findViewById<ViewGroup>(R.id.ll_spirit_work_tag)
        assertEquals(listOf("日结", "夜班补贴", "全职"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })
        Screens.save("collected-jobs", collect)
        collect.findViewById<Button>(R.id.btn_right).performClick()
        (ShadowDialog.getLatestDialog() as NoticeDialog).findViewById<Button>(R.id.btn_submit).performClick()
        TestBackend.waitFor("the cleared list") { collect.findViewById<View>(R.id.tv_data_empty).visibility == View.VISIBLE }
        assertTrue(runBlocking { RetrofitHelper.create().queryJob(mapOf("type" to "2")) }.data!!.isEmpty())
    }

    @Test
    fun aCollectedJobShowsItsOneTagAndOpensItsPage() {
        val phone = "13930000033"
        TestBackend.loginAs(phone)
        TestBackend.server.enrollJob(phone, 103, true, "1")
        val collect = Robolectric.buildActivity(MyCollectActivity::class.java).setup().get()
        val list = collect.findViewById<RecyclerView>(R.id.recyclerView)
        TestBackend.waitFor("the collected job") { list.childCount == 1 }
        val tags = list.getChildAt(0).findViewById<ViewGroup>(R.id.ll_spirit_work_tag)
        assertEquals(listOf("包餐", "兼职"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })
        TaskUi.tap(list.getChildAt(0))
        val page = TaskUi.next(collect, "the job's page")
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals("https://web-h5.example/job/detail.html?id=103&postType=2", page.getStringExtra("url"))
    }
}
