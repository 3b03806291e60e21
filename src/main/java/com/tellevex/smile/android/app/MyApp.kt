/*
 * Sets up the app process. Before onCreate, attachBaseContext gives WebView a per-process data
 * directory and, on some devices, stops the finalizer watchdog. onCreate then stores the instance,
 * starts the YJYZ SDK only after stored consent, configures toasts and logging, starts push, and
 * loads a native library. Each SDK step catches its own exceptions, so one failure does not stop
 * the later steps. The companion object holds the app instance and current user info as
 * process-wide state, and resolves cache directories with a fallback to internal storage.
 */
package com.tellevex.smile.android.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.view.Gravity
import android.webkit.WebView

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.out.proxy.yjyz.YJYZ
import com.tellevex.smile.android.app.bean.UserInfoRes

import java.io.File

/**
 * App 入口，负责 SDK 初始化并持有全局单例
 */
class MyApp : Application() {

    private val tag = "MyApp"

    override fun onCreate() {
        super.onCreate()
        // This is set first so that code run by the following init calls can use getApplication.
        // Calling getApplication before onCreate throws, because the lateinit field is still
        // unset.
        application = this
        initYjyzSdk()
        initUtils()
        initPush()
        System.loadLibrary("msaoaidsec")
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        applyWebViewSuffix(base)
        disableFinalizerWatchdog()
    }

    private fun initYjyzSdk() {
        try {
            // A false or missing "KEY_AGREE" flag means the SDK is neither told of the grant nor
            // initialized.
            val agree = SPUtils.getInstance("GLOBAL-PREF").getBoolean("KEY_AGREE", false)
            if (agree) {
                YJYZ.submitPolicyGrantResult(true)
                YJYZ.init(this, "YOUR_YJYZ_APP_KEY", "YOUR_YJYZ_APP_SECRET")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initUtils() {
        Utils.init(this)
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
        val config = LogUtils.getConfig()
        config.setLogSwitch(false)
    }

    private fun applyWebViewSuffix(context: Context?) {
        context ?: return
        try {
            setWebViewDataDirectory(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setWebViewDataDirectory(context: Context) {
        // setDataDirectorySuffix exists only from API 28, so older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(context)
            processName?.let {
                // The main process, whose name equals the package name, keeps the default WebView
                // directory. Any other process uses its own name as suffix, so two processes never
                // share one data directory.
                if (context.packageName != it) {
                    WebView.setDataDirectorySuffix(it)
                }
            }
        }
    }

    private fun getProcessName(context: Context): String? {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningApps = manager.runningAppProcesses
        for (process in runningApps) {
            // A process is matched by pid. If no entry matches, null is returned and no suffix is
            // set.
            if (process.pid == Process.myPid()) {
                return process.processName
            }
        }
        return null
    }

    private fun initPush() {
        try {
            JPushInterface.init(this)
            JPushInterface.stopCrashHandler(this)
            JPushInterface.setDebugMode(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 在 OPPO 机型（API 22-23）上通过反射停止 FinalizerWatchdogDaemon
     */
    private fun disableFinalizerWatchdog() {
        try {
            if ("oppo".equals(Build.BRAND, ignoreCase = true) &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.N &&
                Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
            ) {
                // The stop method is declared on the watchdog's superclass, and INSTANCE is
                // static, hence get(null). A missing class, method or field throws, and the
                // exception is only printed.
                val watchdogClass = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
                val parentClass = watchdogClass.superclass
                val stopMethod = parentClass.getDeclaredMethod("stop")
                stopMethod.isAccessible = true
                val instanceField = watchdogClass.getDeclaredField("INSTANCE")
                instanceField.isAccessible = true
                stopMethod.invoke(instanceField.get(null))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private lateinit var application: MyApp

        /**
         * This is held in memory only. It stays null until setUserInfo is called and is lost when
         * the process ends.
         */
        private var userInfo: UserInfoRes? = null

        fun getApplication(): MyApp = application

        fun setUserInfo(res: UserInfoRes?) {
            userInfo = res
        }

        fun getUserInfo(): UserInfoRes? = userInfo

        fun getAppCacheDir(context: Context): File {
            val appContext = context.applicationContext
            var cacheDir: File? = null

            // The first external cache directory is used, with a subfolder named by
            // R.string.file_name. If there is none, or mkdirs leaves the subfolder missing,
            // filesDir itself is returned rather than a subfolder inside it.
            val externalDirs = context.externalCacheDirs
            val externalDir = externalDirs.firstOrNull()
            if (externalDir != null) {
                cacheDir = File(externalDir, context.applicationContext.resources.getString(R.string.file_name))
                cacheDir.mkdirs()
            }

            if (cacheDir == null || !cacheDir.exists()) {
                cacheDir = appContext.filesDir
            }

            return cacheDir!!
        }

        /**
         * This uses the same external-then-filesDir fallback as getAppCacheDir, but the subfolder
         * name comes from dirName.
         */
        fun getNamedCacheDir(context: Context, dirName: String): File {
            val appContext = context.applicationContext
            var cacheDir: File? = null

            val externalDirs = context.externalCacheDirs
            val externalDir = externalDirs.firstOrNull()
            if (externalDir != null) {
                cacheDir = File(externalDir, dirName)
                cacheDir.mkdirs()
            }

            if (cacheDir == null || !cacheDir.exists()) {
                cacheDir = appContext.filesDir
            }

            return cacheDir!!
        }
    }
}
