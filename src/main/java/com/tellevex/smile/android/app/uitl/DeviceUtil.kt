/*
 * Gathers device and environment details into a flat string map. collectDeviceInfo starts
 * StorageInfoLoader with a callback that writes useRom and totalRom into companion fields. It then
 * reads hardware identifiers, screen size, the user refid, IMEIs, network type and carrier, and
 * packs storage figures and media counters into a JSON string under "infoJson". All state lives in
 * the companion object, so it is shared process-wide and persists between calls. The storage
 * figures are read right after load returns, so they reflect this call only if the callback has
 * already run.
 */
package com.tellevex.smile.android.app.uitl

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.Gson
import com.out.proxy.yjyz.util.OperatorUtils
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.callback.StringPairCallback
import com.tellevex.smile.android.app.manager.UserManager

class DeviceUtil {
    companion object {
        /**
         * When set to a non-empty value, this replaces the UUID from getDeviceUuid in the
         * collected map.
         */
        var deviceId: String? = ""
        internal var	useRom = ""
        internal var	totalRom = ""
        /**
         * These counters go into infoJson as numbers. Nothing in this class writes them, so they
         * stay 0 until assigned from outside.
         */
        var	phoneCount = 0
        var	videoCount = 0
        var	musicCount = 0

        // 网络状态
        private var networkState=""
        // 运营商名称
        private var operator = ""
        /**
         * -1 means the carrier is unknown or the lookup failed; it maps to an empty operator name.
         */
        private var operatorType = -1

        private class StorageInfoCallback : StringPairCallback {
            override fun onPair(mUser: String, mTotal: String) {
                useRom = mUser
                totalRom = mTotal
            }
        }

        fun collectDeviceInfo(): Map<String, String> {
            StorageInfoLoader.load(MyApp.getApplication(), StorageInfoCallback())
            val androidId = com.blankj.utilcode.util.DeviceUtils.getAndroidID()
            // This local shadows the companion field; a null or empty field falls back to the
            // device UUID.
            val deviceId = this.deviceId.takeIf { !it.isNullOrEmpty() } ?: getDeviceUuid()
            val deviceType = Build.MODEL
            val mac = com.blankj.utilcode.util.DeviceUtils.getMacAddress()
            val os = Build.VERSION.RELEASE
            val screen = "${ScreenUtils.getScreenWidth()}x${ScreenUtils.getScreenHeight()}"
            val userRefId = UserManager.refid
            var imei1 = getImeiForSlot(0)
            val imei2 = getImeiForSlot(1)

            // The single-IMEI lookup is tried only when both slot lookups came back empty on
            // versions below Android 10 (Q).
            if (imei1.isEmpty() && imei2.isEmpty() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                imei1 = getImei()
            }

            val infoJson = mapOf(
                "deviceBrand" to Build.BRAND,
                "totalRom" to totalRom,
                "useRom" to useRom,
                "phoneCount" to phoneCount,
                "videoCount" to videoCount,
                "musicCount" to musicCount,
                "useTime" to SystemClock.uptimeMillis()
            )
            // Gson serialises the mixed map: counters and useTime become JSON numbers, and storage
            // values become strings.
            val infoJsonStr = Gson().toJson(infoJson)
            networkState = try {
                // Takes the part after the first '_' of the enum name, so NETWORK_WIFI becomes
                // "WIFI" and NETWORK_4G becomes "4G". A name without '_' throws and gives "".
                NetworkUtils.getNetworkType().name.split("_")[1]
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

            operatorType = try {
                OperatorUtils.getCellularOperatorType()
            } catch (e: Exception) {
                -1
            }

            // Codes 1, 2 and 3 map to the three carrier names. Every other code, including the -1
            // failure value, gives "".
            operator =  when(operatorType) {
                1 -> "中国移动"
                2 -> "中国联通"
                3 -> "中国电信"
                else -> ""
            }

            val data = mapOf(
                "androidId" to androidId,
                "channel" to "Android",
                "deviceId" to deviceId,
                "deviceType" to deviceType,
                "mac" to mac,
                "os" to os,
                "screen" to screen,
                "userAgent" to "com.tellevex.smile.android.v3.3.1",
                "userRefId" to userRefId,
                "imei1" to imei1,
                "imei2" to imei2,
                "networkState" to networkState,
                "operator" to operator,
                "infoJson" to infoJsonStr
            )
            return data
        }


        /**
         * Returns "" when there is no top activity, when READ_PHONE_STATE is not granted, or on
         * any exception. The permission is checked against the top activity, while
         * TelephonyManager comes from the application. Android O and later use imei; older
         * versions use the deprecated deviceId.
         */
        fun getImei(): String {
            try {
                val context = ActivityUtils.getTopActivity()
                context?.let {
                    if (ContextCompat.checkSelfPermission(it, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return ""
                    }
                    val telephonyManager = MyApp.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        telephonyManager.imei
                    } else {
                        @Suppress("DEPRECATION")
                        telephonyManager.deviceId
                    }
                }
            } catch (e: Exception) {
            }
            return ""
        }

        /**
         * Calls getImei(int) by reflection for the given slot. A missing method, a denied
         * permission or a non-String result all give "".
         */
        @SuppressLint("PrivateApi")
        private fun getImeiForSlot(slotId: Int): String {
            try {
                val telephonyManager = MyApp.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val method = telephonyManager.javaClass.getMethod("getImei", Int::class.javaPrimitiveType)
                val imei = method.invoke(telephonyManager, slotId) as? String
                return if (!imei.isNullOrEmpty()) imei else ""
            } catch (e: Exception) {
                return ""
            }
        }

        /**
         * Only used when the deviceId field is empty.
         */
        private fun getDeviceUuid(): String {
           return DeviceUtils(MyApp.getApplication()).deviceUuid.toString()
        }
    }
}
