package com.tellevex.smile.android.app.uitl

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import androidx.core.content.ContextCompat

/**
 * Opens this app's system settings pages and checks the permissions they grant.
 */
class SettingsLauncher(private val activity: Activity) {

    /** This app's details page in the system settings, where its permissions are granted. */
    fun launch() {
        start(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri()))
    }

    /** The draw-over-other-apps page of this app (API 23+), else its details page. */
    fun openPermissionSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            start(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri()))
        } else {
            launch()
        }
    }

    fun checkStoragePermission(): Boolean =
        granted(Manifest.permission.READ_EXTERNAL_STORAGE) && granted(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Whether the system's app-op for drawing over other apps is allowed (always, below API 23). */
    fun checkOpPermission(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        val appOps = activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), activity.packageName
        ) == AppOpsManager.MODE_ALLOWED
    }

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    private fun packageUri() = Uri.parse("package:" + activity.packageName)

    private fun start(intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
