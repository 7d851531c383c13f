package com.valnonor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.valnonor.sdk.domain.OnLogoutListener;
import com.valnonor.sdk.floatwindow.FloatWindowController;
import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.ui.LoginActivity;

/**
 * The SDK's entry for the game. getInstance also reads the game's ids from the host app's
 * manifest meta-data (VALNONOR_APPID, VALNONOR_GAMEID, VALNONOR_AGENTID).
 */
public class ValnonorSDKManager {
    private static ValnonorSDKManager instance;
    private final Context context;
    private OnLogoutListener logoutListener;
    /** The game's login listener, kept so that switching account can log in again. */
    public OnLoginListener loginlist;

    private ValnonorSDKManager(Context context) {
        this.context = context.getApplicationContext();
        try {
            ApplicationInfo info = this.context.getPackageManager()
                    .getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                ValnonorSDKAppService.appId = String.valueOf(meta.get("VALNONOR_APPID"));
                ValnonorSDKAppService.gameId = String.valueOf(meta.get("VALNONOR_GAMEID"));
                ValnonorSDKAppService.agentId = String.valueOf(meta.get("VALNONOR_AGENTID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static synchronized ValnonorSDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new ValnonorSDKManager(context);
        }
        return instance;
    }

    /** Keeps the game's logout listener; the user center takes it when it opens. */
    public void setLogoutListener(OnLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public OnLogoutListener getLogoutListener() {
        return logoutListener;
    }

    /** Opens the login screen, landscape or portrait; the listener gets the login. */
    public void showLogin(Activity activity, boolean landscape, OnLoginListener listener) {
        loginlist = listener;
        LoginActivity.loginListener = listener;
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("landscape", landscape));
    }

    /** Stops the SDK's service and forgets the login. */
    public void recycle() {
        FloatWindowController.getInstance().hideFloatView();
        context.stopService(new Intent(context, ValnonorSDKAppService.class));
        ValnonorSDKAppService.isLogin = false;
        ValnonorSDKAppService.userInfo = null;
    }
}
