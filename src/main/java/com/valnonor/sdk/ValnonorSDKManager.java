package com.valnonor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.valnonor.sdk.domain.PaymentListener;
import com.valnonor.sdk.ui.ChargeActivity;
import com.valnonor.sdk.domain.OnLogoutListener;
import com.valnonor.sdk.floatwindow.FloatWindowController;

/**
 * The SDK's entry for the game. getInstance also reads the game's ids from the host app's
 * manifest meta-data (VALNONOR_APPID, VALNONOR_GAMEID, VALNONOR_AGENTID).
 */
public class ValnonorSDKManager {
    private static ValnonorSDKManager instance;
    private final Context context;
    private OnLogoutListener logoutListener;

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

    /**
     * Opens the pay center (ChargeActivity) for the game's order; the outcome goes to the
     * listener. The player must be logged in.
     */
    public void showPay(Activity activity, String roleId, String serverId, double money, String productName,
                        String productDesc, String attach, String callbackUrl, String roleName, String serverName,
                        String extraInfo, PaymentListener listener) {
        ChargeActivity.paymentListener = listener;
        Intent intent = new Intent(activity, ChargeActivity.class);
        intent.putExtra("roleid", roleId);
        intent.putExtra("serverid", serverId);
        intent.putExtra("money", money);
        intent.putExtra("productname", productName);
        intent.putExtra("productdesc", productDesc);
        intent.putExtra("attach", attach);
        intent.putExtra("fcallbackurl", callbackUrl);
        intent.putExtra("rolename", roleName);
        intent.putExtra("servername", serverName);
        intent.putExtra("extrainfo", extraInfo);
        activity.startActivity(intent);
    }

    /** Keeps the game's logout listener; the user center takes it when it opens. */
    public void setLogoutListener(OnLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public OnLogoutListener getLogoutListener() {
        return logoutListener;
    }

    /** Stops the SDK's service and forgets the login. */
    public void recycle() {
        FloatWindowController.getInstance().hideFloatView();
        context.stopService(new Intent(context, ValnonorSDKAppService.class));
        ValnonorSDKAppService.isLogin = false;
        ValnonorSDKAppService.userInfo = null;
    }
}
