/*
 * Opens the game box app from TrumpetActivity. If its package is installed, any running process
 * named after it is killed and its launch activity is started with actionId 6 in the extras.
 * Otherwise an ACTION_VIEW intent opens the game box welcome page, with the agent id as the ag
 * query parameter.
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

// 游戏盒子启动监听器
class GameBoxLaunchListener implements View.OnClickListener {
    // 持有外部TrumpetActivity实例的引用，用于访问方法和视图
    final TrumpetActivity activity;

    // 构造函数，传入TrumpetActivity实例
    GameBoxLaunchListener(TrumpetActivity activity) {
        this.activity = activity;
    }

    // 点击启动游戏盒子按钮，启动游戏盒子
    public void onClick(View view) {
        // 调用AppUtil的isAppInstalled方法，检查游戏盒子是否安装
        if (AppUtil.isAppInstalled(this.activity, "com.huanye666.gamebox")) {
            // 游戏盒子正在运行时，先结束其进程
            if (AppUtil.isAppRunning(this.activity, "com.huanye666.gamebox")) {
                for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
                    // Only a process named exactly after the package matches; a process with a
                    // suffix such as ":remote" is not killed.
                    if (info.processName.equals("com.huanye666.gamebox")) {
                        // 关闭游戏盒子
                        android.os.Process.killProcess(info.pid);
                    }
                }
            }
            // 启动游戏盒子
            Intent launchIntent = this.activity.getPackageManager().getLaunchIntentForPackage("com.huanye666.gamebox");
            Bundle bundle = new Bundle();
            bundle.putInt("actionId", 6);
            launchIntent.putExtras(bundle);
            this.activity.startActivity(launchIntent);
        } else {
            // 游戏盒子未安装，跳转到游戏盒子下载页面
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The agent id is appended as it is, without URL encoding.
            intent.setData(Uri.parse("http://gamebox.example/welcome/box?ag=" + ValnonorSDKAppService.agentId));
            this.activity.startActivity(intent);
        }
    }
}
