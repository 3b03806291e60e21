/*
 * Produces a device UUID once per process and stores it in a private shared-preferences file so
 * later runs reuse it. The constructor fills the static deviceUuid under the class lock, and
 * getDeviceUuid returns it. Sources are tried in order: the stored id, a name-based UUID from
 * ANDROID_ID, ClickUtil.getUniqueId, then the telephony device id or a random UUID.
 */
package com.tellevex.smile.android.app.uitl;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceUtils {

  /**
   * Shared by all instances; once set, it is not recomputed in this process.
   */
  protected static UUID deviceUuid = null;

  public DeviceUtils(Context context) {
    // The outer check skips the lock after initialization; the inner check keeps two racing
    // threads from computing the id twice.
    if (deviceUuid == null) {
      synchronized (DeviceUtils.class) {
        if (deviceUuid == null) {
          final SharedPreferences prefs = context.getSharedPreferences(
              "device_id.xml", Context.MODE_PRIVATE);

          final String id = prefs.getString("device_id", null);

          // A stored value that is not a valid UUID string makes UUID.fromString throw, and that
          // exception escapes the constructor.
          if (id != null) {
            // Use the ids previously computed and stored in the prefs file
            deviceUuid = UUID.fromString(id);
          } else {

            final String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
            // Use the Android ID unless it's broken, in which case
            // fallback on deviceId,
            // unless it's not available, then fallback on a random
            // number which we store to a prefs file
            try {
              if (!"9774d56d682e549c".equals(androidId)) {
                // A null, empty or "000000"-prefixed ANDROID_ID falls back to the ClickUtil id.
                // nameUUIDFromBytes yields the same UUID for the same input.
                if (!TextUtils.isEmpty(androidId) && !androidId.startsWith("000000")) {
                  deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                } else {
                  deviceUuid =
                      UUID.nameUUIDFromBytes(ClickUtil.getUniqueId(context).getBytes("utf8"));
                }
              } else {
                // Without READ_PHONE_STATE, or with no device id, a random UUID is used.
                // Persisting it keeps it stable across runs.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                  final String deviceId = ((TelephonyManager) context
                      .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                  deviceUuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId
                      .getBytes("utf8")) : UUID.randomUUID();
                } else {
                  deviceUuid = UUID.randomUUID();
                }
              }
              // One specific resulting UUID is also replaced by the ClickUtil-based one.
              if ("1e4a1b03-d1b6-3d8a-974a-826f76e009f4".equals(deviceUuid.toString())) {
                deviceUuid =
                    UUID.nameUUIDFromBytes(ClickUtil.getUniqueId(context).getBytes("utf8"));
              }
            } catch (UnsupportedEncodingException e) {
              // UTF-8 is always supported on the platform, so this only converts the checked
              // exception.
              throw new RuntimeException(e);
            }
            // Write the value out to the prefs file
            prefs.edit()
                .putString("device_id", deviceUuid.toString())
                .commit();
          }
        }
      }
    }
  }

  public UUID getDeviceUuid() {
    return deviceUuid;
  }
}
