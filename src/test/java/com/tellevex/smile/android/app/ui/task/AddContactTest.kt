/*
 * Robolectric test of the contact screen. One contact is picked from the phone's address book and
 * a second is typed in; both are then saved to the backend and loaded again on a new screen.
 * AddressBook is a ContentProvider registered under the contacts authority, and it answers the
 * queries that follow the pick. The package manager is given an activity for the pick intent, so
 * the screen's own picking path runs from the tap to the filled fields.
 */
package com.tellevex.smile.android.app.ui.task

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.Screens
import com.tellevex.smile.android.app.TaskUi.next
import com.tellevex.smile.android.app.TaskUi.pick
import com.tellevex.smile.android.app.TaskUi.tap
import com.tellevex.smile.android.app.TestBackend
import com.tellevex.smile.android.app.http.RetrofitHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddContactTest {

    /** The phone's address book with one person, as the contacts app answers a pick. */
    class AddressBook : ContentProvider() {
        /**
         * Returning true marks the provider as loaded.
         */
        override fun onCreate() = true
        /**
         * Any URI under the phone data URI gets one number row; every other URI, such as the
         * picked contact's, gets one contact row with id 7. The projection, selection, arguments
         * and sort order are ignored.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString()))
                /**
                 * This raw number has a country code, spaces and dashes. It is shown as 139 5000
                 * 1041 and saved as 13950001041.
                 */
                MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)).apply { addRow(arrayOf("+86 139-5000-1041")) }
            else MatrixCursor(arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME)).apply { addRow(arrayOf("7", "赵大伟（亲戚）")) }
        /**
         * The type and write methods answer nothing, and report no rows changed.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun contactsPickedFromTheAddressBookAreSaved() {
        TestBackend.loginAs("13950000104")
        val app = RuntimeEnvironment.getApplication()
        // Granting READ_CONTACTS lets the screen's queries against the contacts provider go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        val pickIntent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        // This entry gives the ACTION_PICK intent on contacts an activity to resolve to.
        shadowOf(app.packageManager).addResolveInfoForIntent(pickIntent, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.contacts"; name = "ContactsPicker" }
        })

        val screen = Robolectric.buildActivity(AddContactActivity::class.java).setup().get()
        tap(screen.findViewById<View>(R.id.aiv))
        val picked = next(screen, "the contacts app")
        // The result names contact 7, the same id the provider returns, so the name and number are
        // filled from AddressBook's rows.
        shadowOf(screen).receiveResult(picked, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")))
        // The full-width brackets around the stored name's last part are dropped.
        assertEquals("赵大伟亲戚", screen.findViewById<EditText>(R.id.tv_name).text.toString())
        assertEquals("139 5000 1041", screen.findViewById<EditText>(R.id.tv_tell).text.toString())
        // pick selects option 3 of the relation list, which is saved below as 兄弟姐妹; option 0,
        // chosen for the second contact, is saved as 朋友.
        pick(screen, R.id.tv_rel, 3)
        screen.findViewById<EditText>(R.id.tv_name1).setText("孙丽")
        pick(screen, R.id.tv_rel1, 0)
        screen.findViewById<EditText>(R.id.tv_tell1).setText("13950001042")
        Screens.save("add-contact", screen)
        tap(screen.findViewById<View>(R.id.btn_submit))
        // Saving finishes the screen, so isFinishing marks the request as done.
        TestBackend.waitFor("the contacts saved") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        // Saved as the names' Chinese characters and the bare numbers; the screen opens with them again.
        val saved = runBlocking { RetrofitHelper.create().getContact() }
        // The six values are compared in order: the relative's name, phone and type, then the
        // social contact's name, phone and type.
        assertEquals(listOf("赵大伟亲戚", "13950001041", "兄弟姐妹", "孙丽", "13950001042", "朋友"),
                with(saved) { listOf(relativeName, relativePhone, relativeType, socialName, socialPhone, socialType) })
        val again = Robolectric.buildActivity(AddContactActivity::class.java).setup().get()
        // A fresh screen fills itself from the backend, so the second relation showing 朋友 shows
        // the saved data came back.
        TestBackend.waitFor("the saved contacts") { again.findViewById<TextView>(R.id.tv_rel1).text == "朋友" }
    }
}
