/*
 * Handles the deduction dialog's box link: launches the box app with actionId 9, or opens its
 * download page in the browser when that app isn't installed. It reads the context the dialog
 * stores in onCreateDialog, so it only works once that dialog exists.
 */
package com.valnonor.sdk.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.util.AppUtil;

import java.util.List;

class DeductionBoxClickListener implements View.OnClickListener {
    final DeductionDialogFragment fragment;

    DeductionBoxClickListener(DeductionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (AppUtil.isAppInstalled(fragment.context, "com.huanye666.gamebox")) {
            if (AppUtil.isAppRunning(fragment.context, "com.huanye666.gamebox")) {
                ActivityManager activityManager = (ActivityManager) fragment.context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // A running box process is matched by exact name and killed, so the launch below
                // starts it fresh with the new extras.
                List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                    if (processInfo.processName.equals("com.huanye666.gamebox")) {
                        android.os.Process.killProcess(processInfo.pid);
                    }
                }
            }
            intent = fragment.context.getPackageManager()
                    .getLaunchIntentForPackage("com.huanye666.gamebox");
            Bundle bundle = new Bundle();
            // Unlike the deal listeners, only actionId is sent, with no deal or gid extra.
            bundle.putInt("actionId", 9);
            intent.putExtras(bundle);
            fragment.startActivity(intent);
        } else {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://box.sdk-host.example/cdcloud/welcome/box?ag=" + ValnonorSDKAppService.agentId));
            fragment.startActivity(intent);
        }
    }
}
