/*
 * Requests runtime permissions for location, storage and phone state by calling the activity's
 * permission methods through reflection. The constructor picks the list, adding background
 * location when both device and target SDK are above 28; checkPermissions collects the missing
 * ones with getDeniedPermissions and requests them with code 0, and verifyPermissions later checks
 * the grant results. Background location is filtered out while backgroundLocationAllowed is false;
 * it starts false and nothing in this class sets it to true.
 */
package com.tellevex.smile.android.app.uitl;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tellevex.smile.android.app.MyApp;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限检测
 */

public class CheckPermissionsUtils {


    protected String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    public static final int PERMISSON_REQUESTCODE = 0;


    // 是否申请后台定位权限
    private boolean backgroundLocationAllowed = false;

    public static String BACKGROUND_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";


    /**
     * ACCESS_BACKGROUND_LOCATION arrived in API 29, hence the check that both device and target
     * SDK are above 28.
     */
    public CheckPermissionsUtils() {
        if (Build.VERSION.SDK_INT > 28 && MyApp.Companion.getApplication().getApplicationInfo().targetSdkVersion > 28) {
            permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    BACKGROUND_LOCATION_PERMISSION,
            };
        }
    }

    /**
     * Returns false when a request was launched, and true when nothing was missing, when the
     * device or target SDK is below 23, or when reflection throws.
     */
    public boolean checkPermissions(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 23 && MyApp.Companion.getApplication().getApplicationInfo().targetSdkVersion >= 23) {
                List<String> needRequestPermissonList = getDeniedPermissions(permissions, activity);
                if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {
                    String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                    // requestPermissions is looked up by name on the activity's class; if the
                    // lookup or the call throws, the catch swallows it and the method returns
                    // true.
                    Method method = activity.getClass().getMethod("requestPermissions", new Class[]{String[].class,
                            int.class});

                    method.invoke(activity, array, PERMISSON_REQUESTCODE);
                    return false;
                }
            }
        } catch (Throwable e) {
        }
        return true;
    }

    private List<String> getDeniedPermissions(String[] permissions, Activity activity) {
        List<String> needRequestPermissonList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23 && MyApp.Companion.getApplication().getApplicationInfo().targetSdkVersion >= 23) {
            try {
                for (String perm : permissions) {
                    Method checkSelfMethod = activity.getClass().getMethod("checkSelfPermission", String.class);
                    Method shouldShowRequestPermissionRationaleMethod = activity.getClass().getMethod("shouldShowRequestPermissionRationale",
                            String.class);
                    // A permission is listed when it is not granted or when a rationale should be
                    // shown; any reflection failure ends the loop and returns the permissions
                    // gathered so far.
                    if ((int) checkSelfMethod.invoke(activity, perm) != PackageManager.PERMISSION_GRANTED
                            || (boolean) shouldShowRequestPermissionRationaleMethod.invoke(activity, perm)) {
                        if (backgroundLocationAllowed || !BACKGROUND_LOCATION_PERMISSION.equals(perm)) {
                            needRequestPermissonList.add(perm);
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        return needRequestPermissonList;
    }

    /**
     * True only when every result is granted; an empty array also gives true.
     */
    public boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


}
