package com.valnonor.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the SDK saves on the device (such as "imei" and "LoginType"); a value never saved reads
 * as "".
 */
public class DeviceInfo {
    private static DeviceInfo instance;
    private final SharedPreferences preferences;

    private DeviceInfo(Context context) {
        // The application context keeps this singleton from holding an activity. The file is
        // private to this app.
        preferences = context.getApplicationContext().getSharedPreferences("valnonor_device", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void save(String key, String value) {
        // apply writes in the background, but a read that follows in this process already sees the
        // value.
        preferences.edit().putString(key, value).apply();
    }
}
