package com.tellevex.smile.android.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.tellevex.smile.android.app.bean.CertTaskBean
import com.tellevex.smile.android.app.bean.IdCardVerifiedRes
import com.tellevex.smile.android.app.http.RetrofitHelper
import com.tellevex.smile.android.app.uitl.ClickUtil
import kotlinx.coroutines.runBlocking
import localbackend.PaymentGateway
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Small steps of the task-center and personal-information tests: views, pickers, started screens, setup. */
object TaskUi {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Taps a view. ClickUtil drops a tap within 500 ms of the last one by the clock, which Robolectric sets back for
     * every test while ClickUtil's memory of the last tap lives on in the one sandbox: that memory is cleared before
     * and after, so no later test's plain click inherits it.
     */
    fun tap(v: View) {
        forgetLastClick()
        v.performClick()
        forgetLastClick()
    }

    /** Clears ClickUtil's memory of the last tap (see [tap]), e.g. before a web page's bridge call. */
    fun forgetLastClick() = ClickUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(ClickUtil, -500L)

    fun views(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    /** Opens the picker behind [id], taps one row per column, then the picker's finish button. */
    fun pick(a: Activity, id: Int, vararg rows: Int) {
        // A picker exists once its options have loaded; until then a tap opens nothing.
        TestBackend.waitFor("the picker") {
            tap(a.findViewById<View>(id))
            idle()
            ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.tv_finish) != null } == true
        }
        val dialog = ShadowDialog.getLatestDialog()
        val columns = views(dialog.window!!.decorView).filterIsInstance<ListView>().filter { it.visibility == View.VISIBLE }
        rows.forEachIndexed { i, r -> columns[i].performItemClick(null, r, r.toLong()); idle() }
        dialog.findViewById<View>(R.id.tv_finish).performClick()
    }

    /** The task row (ItemViewTaskCert or score item) of this cert key, and the status it shows. */
    fun task(a: Activity, key: String): View = views(a.window.decorView).first { (it.tag as? CertTaskBean)?.certKey == key }
    fun status(a: Activity, key: String): CharSequence = task(a, key).findViewById<TextView>(R.id.tv_certStatusDesc).text

    /** The next screen the app started (from any activity), waiting for it while the app talks to the backend. */
    fun next(a: Activity, what: String): Intent {
        var i: Intent? = null
        TestBackend.waitFor(what) { i = shadowOf(a).nextStartedActivity; i != null }
        return i!!
    }

    /** Runs [block] with the billing stand-in answering paid, then unpaid again. */
    inline fun <T> paid(block: () -> T): T {
        TestBackend.server.setPaymentGateway { _, _, _, _ -> true }
        try { return block() } finally { TestBackend.server.setPaymentGateway(PaymentGateway.UNPAID) }
    }

    /** The last dialog of type [T] shown and still showing, waiting for it. */
    inline fun <reified T : Dialog> dialog(): T {
        TestBackend.waitFor("a " + T::class.java.simpleName) { ShadowDialog.getShownDialogs().any { it is T && it.isShowing } }
        return ShadowDialog.getShownDialogs().last { it is T && it.isShowing } as T
    }

    /** A small picture in the app's cache, as the gallery hands it back. */
    fun picture(a: Activity, name: String): Uri {
        val f = File(a.cacheDir, name)
        val bmp = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF2E9E5A.toInt()) }
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(f)
    }

    /** A valid resident ID number (its check digit computed). */
    fun idNo(body: String): String {
        val w = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        return body + "10X98765432"[body.indices.sumOf { (body[it] - '0') * w[it] } % 11]
    }

    /** The identity (an ID number of its own) and face check of the logged-in [phone], as the real-name screens leave them. */
    fun verifyIdentity(phone: String, name: String = "王小明") = runBlocking {
        val api = RetrofitHelper.create()
        api.submitIdentity(IdCardVerifiedRes(idNo("11010119900307" + phone.takeLast(3)), name, "2020.01.01", "2040.01.01"))
        api.verifyIdCardFace(api.getIdCardFaceToken().bizId)
    }

    /** Binds an ICBC card of its own to the logged-in, verified [phone], as the bind-card screens do; its refId. */
    fun bindCard(phone: String): String = runBlocking {
        val api = RetrofitHelper.create()
        val p = api.prepareBankcardBind(mapOf("sceneCode" to "", "toBeConfirmedBankcard" to
                mapOf("bankcardNumber" to "6222020000" + phone.takeLast(9), "bankCode" to "ICBC", "reservedPhone" to phone))).data!!
        api.confirmBankcardBind(mapOf("bankcardRefId" to p.bankcardRefId, "confirmKey" to p.confirmKey, "smsCode" to TestBackend.server.smsCode(phone)))
        p.bankcardRefId
    }
}
