/*
 * Runs the photo route of real-name verification against the test backend. The backend's OCR is
 * set to return fixed card data, and photograph answers the camera request by writing a small JPEG
 * where the screen asked for it. The test then checks the fields read from each side and the
 * identity submitted. It follows to the face step and checks that the account ends up verified.
 * The @After hook resets the shared OCR setting and the click guard so later tests start plain.
 */
package com.tellevex.smile.android.app.ui.member

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.http.RetrofitHelper
import kotlinx.coroutines.runBlocking
import localbackend.LocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MemberRealNameTest {

    /** The OCR stand-in back to "not recognised"; the face step's report counts as a tap (ClickUtil), forgotten. */
    @After
    fun plainOcr() {
        TestBackend.server.setIdCardOcr(LocalBackend.IdCardOcr { null })
        TaskUi.forgetLastClick()
    }

    /** Photographs one side as a camera app would: writes a picture to the screen's EXTRA_OUTPUT and answers RESULT_OK. */
    private fun photograph(activity: Activity, side: Int) {
        // Tapping a side opens a chooser dialog; its camera entry starts an image-capture request
        // for a result.
        activity.findViewById<android.view.View>(side).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_camera).performClick()
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val uri = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The file behind the screen's FileProvider Uri, in the app cache it names
        java.io.File(com.tellevex.smile.android.app.MyApp.getAppCacheDir(activity), uri.lastPathSegment!!).outputStream().use {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The result carries no data, because the picture is already at the output Uri.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
    }

    @Test
    fun idCardPhotosAreReadAndSubmittedThenTheFaceIsVerified() {
        val phone = "13920000001"
        TestBackend.loginAs(phone)
        // The OCR answer ignores the image, so the front and back photos both read the same JSON.
        TestBackend.server.setIdCardOcr(LocalBackend.IdCardOcr { image ->
            com.google.gson.JsonParser.parseString(
                """{"idNo":"440301199202020110","name":"张三","startDate":"2020-01-01","endDate":"2040-01-01"}""").asJsonObject
        })
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The permissions are granted up front so the screen does not stop to ask for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(MemberRealNameActivity::class.java,
            Intent(app, MemberRealNameActivity::class.java).putExtra("source", 2)).setup().get()
        // source 2 has no purchase step: two steps in all, as the step view shows
        assertEquals("1/2 请确保本人操作", activity.findViewById<TextView>(R.id.tv_member_real_name_label).text.toString())

        photograph(activity, R.id.ll_real_front)
        // The front photo fills the ID number and the back photo fills the end date shown with
        // dots, 2040.01.01, so each side is awaited separately.
        TestBackend.waitFor("the front read") { activity.findViewById<TextView>(R.id.tv_real_id).text.toString() == "440301199202020110" }
        photograph(activity, R.id.ll_real_back)
        TestBackend.waitFor("the back read") { activity.findViewById<TextView>(R.id.tv_real_edate).text.toString() == "2040.01.01" }
        assertEquals("张三", activity.findViewById<TextView>(R.id.tv_real_name).text.toString())
        Screens.save("member-real-name", activity)

        TaskUi.tap(activity.findViewById(R.id.btn_next))
        var face: Intent? = null
        TestBackend.waitFor("the face step") {
            // Started activities are drained until the face step turns up, so other activities
            // started before it are skipped. The match is kept in face for the next step.
            face = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == MemberRealFaceActivity::class.java.name }
            face != null
        }
        assertEquals("440301199202020110", runBlocking { RetrofitHelper.create().getPersonInfo() }.idNo)
        // The photo screen finishes once it has handed over to the face step.
        assertTrue(activity.isFinishing)

        // The face step: agree, start the verification, the backend's face check passes; source 2 closes the step.
        val faceStep = Robolectric.buildActivity(MemberRealFaceActivity::class.java, face).setup().get()
        // The next button stays disabled until the agreement at fl_check is tapped.
        assertFalse(faceStep.findViewById<View>(R.id.btn_next).isEnabled)
        assertEquals("2/2 人脸认证", faceStep.findViewById<TextView>(R.id.tv_member_real_face_label).text.toString())
        TaskUi.tap(faceStep.findViewById(R.id.fl_check))
        TaskUi.tap(faceStep.findViewById(R.id.btn_next))
        // With source 2 the face step finishes after the backend passes the check, and the account
        // is then reported as verified.
        TestBackend.waitFor("the verified face") { faceStep.isFinishing }
        assertTrue(runBlocking { RetrofitHelper.create().queryUserInfo() }.data!!.isVerify)
    }
}
