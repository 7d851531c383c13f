/*
 * Opens the box app when a deal row is tapped, or opens its download page in the browser when that
 * app isn't installed. If the box app is running, its processes are killed first, so the launch
 * starts it fresh with these extras. The launch Bundle carries actionId 3, deal 1 and the current
 * game id. The tapped position isn't read, so every row leads to the same place.
 */
package com.valnonor.sdk.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.util.AppUtil;

import java.util.List;

class DealItemClickListener implements AdapterView.OnItemClickListener {
    final DealFragment fragment;

    DealItemClickListener(DealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent;

        if (AppUtil.isAppInstalled(fragment.getActivity(), "com.huanye666.gamebox")) {
            if (AppUtil.isAppRunning(fragment.getActivity(), "com.huanye666.gamebox")) {
                ActivityManager activityManager = (ActivityManager) fragment.getActivity()
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
                // Only a process whose name equals the package name exactly is matched; names with
                // a suffix are left alone.
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    if (processInfo.processName.equals("com.huanye666.gamebox")) {
                        android.os.Process.killProcess(processInfo.pid);
                    }
                }
            }
            intent = fragment.getActivity().getPackageManager()
                    .getLaunchIntentForPackage("com.huanye666.gamebox");
            Bundle bundle = new Bundle();
            bundle.putInt("actionId", 3);
            bundle.putInt("deal", 1);
            bundle.putString("gid", ValnonorSDKAppService.gameId);
            intent.putExtras(bundle);
            fragment.startActivity(intent);
        } else {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The agent id is appended as the ag query value without encoding.
            intent.setData(Uri.parse("http://box.sdk-host.example/cdcloud/welcome/box?ag=" + ValnonorSDKAppService.agentId));
            fragment.startActivity(intent);
        }
    }
}
