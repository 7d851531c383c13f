/*
 * Handles the permission request result at login. It records device details through
 * AppUtil.getDeviceMsg with a state code, then either shows the login view or closes the activity.
 */
package com.valnonor.sdk.ui;

import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.PermissionListener;
import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.view.LoginView;

import java.util.List;

class LoginPermissionListener implements PermissionListener {
    final LoginActivity activity;

    LoginPermissionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied(List<String> paramList)
    {
        // Counts how many of phone state and external storage were denied. A denied SMS permission
        // only clears canReadSms.
        int deniedCount = 0;
        for (String str : paramList)
        {
            if (str.equals("android.permission.READ_PHONE_STATE")) {
                deniedCount++;
            }
            if (str.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                deniedCount++;
            }
            if (str.equals("android.permission.RECEIVE_SMS")) {
                ValnonorSDKAppService.canReadSms=false;
            }
            Logger.msg("被拒绝的权限：" + str);
        }
        // State 1 means neither was denied and 3 means both were. A single denial gives 4, lowered
        // to 2 when the first list entry is phone state, so [READ_PHONE_STATE] gives 2 and
        // [WRITE_EXTERNAL_STORAGE] gives 4.
        int permissionState = 1;
        if (deniedCount == 2)
        {
            permissionState = 3;
        }
        if (deniedCount == 1)
        {
            permissionState = 4;
            if (paramList.get(0).equals("android.permission.READ_PHONE_STATE")) {
                permissionState = 2;
            }
        }
        ValnonorSDKAppService.deviceMsg = AppUtil.getDeviceMsg(activity, permissionState);
        // States 3 and 4 end login. States 1 and 2 continue to the login view, exactly as in
        // onGranted.
        if ((permissionState == 3) || (permissionState == 4))
        {
            Toast.makeText(activity, "您必须同意读取存储卡权限，否则无法进入游戏！", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
        else {
            activity.loginView = new LoginView(activity, LoginActivity.loginListener);
            activity.loginView.setClickListener(activity.clickListener);
            activity.pushView2Stack(activity.loginView.getContentView());

        }
    }

    @Override
    public void onGranted()
    {
        ValnonorSDKAppService.deviceMsg = AppUtil.getDeviceMsg(activity, 1);
        Logger.msg("已获取所有权限");
        activity.loginView = new LoginView(activity, LoginActivity.loginListener);
        activity.loginView.setClickListener(activity.clickListener);
        activity.pushView2Stack(activity.loginView.getContentView());
    }
}
