/*
 * Walks the score upload screen through its two ways of getting the score page under Robolectric
 * against TestBackend, plus one view check. The album test starts at the task center row and
 * answers each gallery request with a test picture. It then submits and passes each screen's
 * result code back up by hand before waiting for the row to read under review. The capture test
 * checks that the capture service starts only after the consent prompt is answered, that Alipay
 * opens next, and that a frame left in the cache folder is uploaded on return.
 */
package com.tellevex.smile.android.app.ui.task

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi.next
import com.tellevex.smile.android.app.TaskUi.picture
import com.tellevex.smile.android.app.TaskUi.tap
import com.tellevex.smile.android.app.TaskUi.views
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.ui.result.ResultUploadScoreActivity
import com.tellevex.smile.android.app.widget.NewArcView
import com.tellevex.smile.android.app.widget.NewScoreItemView
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import com.tellevex.smile.android.app.uitl.mediaprojection.service.MediaProjectionService
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReferScoreUploadTest {

    /**
     * Looks through every view under the window for the score row whose title text equals title;
     * first throws NoSuchElementException while no row matches, which the callers' runCatching
     * treats as not loaded yet.
     */
    private fun scoreItem(a: Activity, title: String) =
        views(a.window.decorView).filterIsInstance<NewScoreItemView>().first { it.findViewById<TextView>(R.id.tv_score_title).text == title }

    /** Answers the gallery the screen opened with a picture, then waits for the upload to land in [url]. */
    private fun choose(screen: UploadReferScoreActivity, name: String, url: () -> String) {
        val gallery = next(screen, "the gallery")
        assertEquals(Intent.ACTION_PICK, gallery.action)
        // Robolectric launches nothing, so the picture's URI is handed back as the gallery's OK
        // result; passing the started intent lets the shadow match it to its request code.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(picture(screen, name)))
        // The upload runs in the background, so the field behind url is polled until it is
        // non-empty.
        TestBackend.waitFor("the $name upload") { url().isNotEmpty() }
    }

    @Test
    fun sesameScoreScreenshotsFromTheAlbumAreSubmittedForReview() {
        TestBackend.loginAs("13950000301")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val centerScreen = Robolectric.buildActivity(NewTaskCenterActivity::class.java).setup()
        val center = centerScreen.get()
        TestBackend.waitFor("the score items") { runCatching { scoreItem(center, "芝麻信用分") }.isSuccess }
        tap(scoreItem(center, "芝麻信用分"))
        // The started intent is kept because the center's result has to be delivered against it at
        // the end.
        val uploadIntent = next(center, "the upload screen")
        val upload = Robolectric.buildActivity(UploadReferScoreActivity::class.java, uploadIntent).setup().get()

        // the score page: the sample dialog offers a capture in Alipay or the album
        tap(upload.findViewById<View>(R.id.aiv_score))
        // On the score sample dialog btn_choose goes to the album, while btn_submit takes the
        // Alipay capture path used by the second test.
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_choose))
        choose(upload, "score.png") { upload.scoreUrl }
        // the account page comes from the album after its sample
        tap(upload.findViewById<View>(R.id.aiv_account))
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_submit))
        choose(upload, "account.png") { upload.nameUrl }
        Screens.save("refer-score-upload", upload)
        tap(upload.findViewById<View>(R.id.btn_submit))

        val resultIntent = next(upload, "the result screen")
        val result = Robolectric.buildActivity(ResultUploadScoreActivity::class.java, resultIntent).setup().get()
        assertEquals("芝麻信用分页 & 账户安全页\n上传成功", result.findViewById<TextView>(R.id.tv_content_result).text.toString())
        tap(result.findViewById<View>(R.id.btn_submit))
        // Each result goes up one level with the code the finishing screen set, so the center only
        // hears of the upload after the upload screen has heard from the result screen.
        shadowOf(upload).receiveResult(resultIntent, shadowOf(result).resultCode, null)
        shadowOf(center).receiveResult(uploadIntent, shadowOf(upload).resultCode, null)
        // The status label must be shown as well as read as under review; a hidden label with that
        // text does not pass.
        TestBackend.waitFor("the score under review") {
            scoreItem(center, "芝麻信用分").findViewById<TextView>(R.id.tv_status_desc).let { it.visibility == View.VISIBLE && it.text == "审核中" }
        }
    }

    /**
     * The other way to the score page: a screen capture while Alipay shows it. The captured frame needs the
     * device's screen capture, which the host has not, so the test leaves one in the capture folder.
     */
    @Test
    fun sesameScoreCaptureStartsTheCaptureServiceThenOpensAlipay() {
        TestBackend.loginAs("13950000302")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowSettings.setCanDrawOverlays(true)
        val screen = Robolectric.buildActivity(UploadReferScoreActivity::class.java, Intent().putExtra("VIEW_FLAG", 1)).setup()
        val upload = screen.get()
        tap(upload.findViewById<View>(R.id.aiv_score))
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_submit))
        val prompt = next(upload, "the screen capture prompt")
        // from API 34 the service may start only once the user has agreed
        assertNull(shadowOf(app).peekNextStartedService())
        // The capture service may start only after this OK result; it is then the next started
        // service, and Alipay the next started activity.
        shadowOf(upload).receiveResult(prompt, Activity.RESULT_OK, Intent())
        assertEquals(MediaProjectionService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals("alipays", next(upload, "Alipay").data!!.scheme)
        // back from Alipay, the frame in the capture folder is uploaded
        TestBackend.waitFor("the capture folder emptied") { upload.viewModel.viewModelScope.coroutineContext.job.children.none() }
        // The capture folder is the refer cache directory; copyTo fails if a frame.png is already
        // there, since it does not overwrite.
        File(picture(upload, "frame.png").path!!).copyTo(File(MyApp.getNamedCacheDir(upload, "refer"), "frame.png"))
        // This lifecycle round trip stands for coming back from Alipay; the upload is awaited only
        // after it.
        screen.pause().stop().restart().resume()
        TestBackend.waitFor("the captured score upload") { upload.scoreUrl.isNotEmpty() }
    }

    /** The score arc shows a lower score as it is, as when a refresh brings the score down. */
    @Test
    fun theScoreArcShowsALowerScoreAsItIs() {
        val arc = NewArcView(RuntimeEnvironment.getApplication())
        // Lets 1100 ms of main-looper time pass, so the arc's animation must finish inside it,
        // then reads the private value field by reflection.
        fun shown(): Int {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            return NewArcView::class.java.getDeclaredField("value").apply { isAccessible = true }.getInt(arc)
        }
        arc.setValue(700, 950)
        assertEquals(700, shown())
        // From 700 down to 650 with the same second argument, the shown value must drop to 650
        // rather than stay at 700.
        arc.setValue(650, 950)
        assertEquals(650, shown())
    }
}
