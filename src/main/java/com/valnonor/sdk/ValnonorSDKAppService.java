package com.valnonor.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valnonor.sdk.domain.DeviceMsg;
import com.valnonor.sdk.domain.ValnonorUserInfo;
import com.valnonor.sdk.floatwindow.FloatWindowController;

/**
 * The SDK's background service. Its static fields hold the game's ids and the player's session,
 * which the SDK's screens read.
 */
public class ValnonorSDKAppService extends Service {
    /**
     * Set by ValnonorSDKManager from the manifest; a missing key leaves the text "null".
     */
    public static String appId;
    public static String gameId;
    public static String agentId;

    public static ValnonorUserInfo userInfo;
    public static DeviceMsg deviceMsg;
    /**
     * recycle() clears isLogin and userInfo; showFloatViewAgain needs isLogin.
     */
    public static boolean isLogin = false;
    /** Whether the float ball shows; the player can hide it from the user center. */
    public static boolean isShowFloat = true;
    /** Whether the float ball shows now: FloatWindowController sets it, the wait screen clears it as it hides the ball. */
    public static boolean floatWindowShown;
    public static boolean canReadSms = true;
    public static double ptbBalance;
    public static int couponCount;

    /** Started with the "login_success" extra after a login: shows the float ball unless the player hid it. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service gets a null intent and shows no ball; the ball also waits for a
        // login.
        if (intent != null && intent.hasExtra("login_success") && isShowFloat) {
            FloatWindowController.getInstance().showFloatView(this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
