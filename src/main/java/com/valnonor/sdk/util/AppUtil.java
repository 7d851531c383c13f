package com.valnonor.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.valnonor.sdk.domain.DeviceMsg;

import java.util.List;
import java.util.UUID;

/**
 * Asks the system about other apps: whether a package is installed and whether it is running;
 * and about this device, for the logins.
 */
public class AppUtil {

    /**
     * A package the system doesn't show to this app reads as not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list may be null. On newer systems it may hold only this app's own processes.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The device id and model sent with logins and payments. The phone's id is read only in
     * permission state 1 (phone state and storage granted) and where the system still gives it;
     * otherwise, and after, the id saved as "imei" is used, made once.
     */
    public static DeviceMsg getDeviceMsg(Context context, int permissionState) {
        DeviceInfo saved = DeviceInfo.getInstance(context);
        String imei = saved.getString("imei");
        // A saved id wins. The phone is asked only while nothing is saved and permission state is
        // 1.
        if (imei.isEmpty() && permissionState == 1) {
            try {
                // getDeviceId may throw without the permission. String.valueOf turns a null id
                // into "null", which the next check catches.
                imei = String.valueOf(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
            } catch (RuntimeException e) {
                Logger.msg("no device id: " + e);
            }
        }
        // An empty or "null" id falls back to a random UUID. It is saved below, so later calls
        // return it.
        if (imei.isEmpty() || imei.equals("null")) {
            imei = UUID.randomUUID().toString();
        }
        saved.save("imei", imei);
        DeviceMsg msg = new DeviceMsg();
        msg.imei = imei;
        msg.device = Build.MODEL;
        return msg;
    }
}
