/*
 * Handles taps on the deal list's header. It follows the same flow as a row tap but sends deal 2
 * instead of 1. If the box app is installed and running, its processes are killed before the
 * launch. If it isn't installed, the browser opens the download page with the agent id.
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

class DealOpenGameListener implements View.OnClickListener {
    final DealFragment fragment;

    DealOpenGameListener(DealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        if (AppUtil.isAppInstalled(fragment.getActivity(), "com.huanye666.gamebox")) {
            // This check only gates the kill loop; the launch below runs whether or not the app
            // was running.
            if (AppUtil.isAppRunning(fragment.getActivity(), "com.huanye666.gamebox")) {
                ActivityManager activityManager = (ActivityManager) fragment.getActivity()
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    if (processInfo.processName.equals("com.huanye666.gamebox")) {
                        android.os.Process.killProcess(processInfo.pid);
                    }
                }
            }

            intent = fragment.getActivity().getPackageManager()
                    .getLaunchIntentForPackage("com.huanye666.gamebox");
            Bundle bundle = new Bundle();
            // actionId and gid match the row-tap extras, so deal is the only value that differs
            // between header and row taps.
            bundle.putInt("actionId", 3);
            bundle.putInt("deal", 2);
            bundle.putString("gid", ValnonorSDKAppService.gameId);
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
