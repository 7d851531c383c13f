/*
 * Works like GameBoxLaunchListener but passes actionId 7. When the game box package is installed
 * it kills any process named after it and starts its launch activity with that extra. Otherwise it
 * opens the game box welcome page in a browser, with the agent id as ag.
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

// 游戏盒子启动二级监听器
class GameBoxLaunchSecondListener implements View.OnClickListener {
    // 持有外部TrumpetActivity实例的引用，用于访问
    final TrumpetActivity activity;

    GameBoxLaunchSecondListener(TrumpetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // 检查游戏盒子是否安装
        // 返回值：true-安装，false-未安装
        if (AppUtil.isAppInstalled(this.activity, "com.huanye666.gamebox")) {
            // 游戏盒子是否运行，true-运行，false-未运行
            if (AppUtil.isAppRunning(this.activity, "com.huanye666.gamebox")) {
                // 获取所有运行中的进程信息
                for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
                    // The process name must equal the package exactly; a process such as one
                    // ending in ":remote" is not matched and keeps running.
                    if (info.processName.equals("com.huanye666.gamebox")) {
                        android.os.Process.killProcess(info.pid);// 系统调用，强制关闭指定进程
                    }
                }
            }

            // 启动游戏盒子应用的主Activity，并传递actionId参数 7
            Intent launchIntent = this.activity.getPackageManager().getLaunchIntentForPackage("com.huanye666.gamebox");
            // The extra goes into a Bundle first, and putExtras copies it into the launch intent,
            // so actionId is the only value added.
            Bundle bundle = new Bundle(); 
            bundle.putInt("actionId", 7); // 启动游戏盒子应用的Activity，并传递actionId参数 7
            launchIntent.putExtras(bundle);
            this.activity.startActivity(launchIntent);
        } else {
            // 构造打开游戏盒子下载页面的Intent，并传入渠道参数
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW); // 打开游戏盒子下载页面
            intent.setData(Uri.parse("http://gamebox.example/welcome/box?ag=" + ValnonorSDKAppService.agentId)); // 传入渠道参数
            this.activity.startActivity(intent);
        }
    }
}
