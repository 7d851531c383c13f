/*
 * Exit dialog offering four actions, each tied to a fixed companion app package. The icon launches
 * that app, or opens its download page in a browser with the agent id when the app is not
 * installed. The guide text does the same when the app is missing; otherwise it stops the app's
 * running processes and launches it with action id 3 and the game id. The exit button recycles the
 * SDK manager and ends this process, and the cancel button dismisses the dialog.
 */
package com.valnonor.sdk.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.MResource;

import java.util.List;

public class SignOutDialog extends AlertDialog implements View.OnClickListener {
    private TextView signOutGuideText;
    private TextView exitButton;
    private Context context;
    private ImageView gameBoxIcon;
    private ImageView cancelButton;

    public SignOutDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Call only after setContentView, since findViewById searches the dialog's content; onCreate
     * keeps this order.
     */
    public void initViews() {
        signOutGuideText = (TextView) findViewById(MResource.getIdByName(context, "id", "sign_out_gonglue"));
        exitButton = (TextView) findViewById(MResource.getIdByName(context, "id", "sign_out_gameout"));
        cancelButton = (ImageView) findViewById(MResource.getIdByName(context, "id", "sign_out_cancle"));
        gameBoxIcon = (ImageView) findViewById(MResource.getIdByName(context, "id", "sign_out_img"));

        gameBoxIcon.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        signOutGuideText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All four checks run for each tap, not as else branches; with distinct view ids only one
        // matches.
        if (gameBoxIcon.getId() == v.getId()) {
            boolean isBoxInstalled = AppUtil.isAppInstalled(context, "com.huanye666.gamebox");
            if (isBoxInstalled) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.huanye666.gamebox");
                Bundle bundle = new Bundle();
                // An empty bundle is attached, so this launch carries no action id, unlike the
                // guide-text path.
                launchIntent.putExtras(bundle);
                context.startActivity(launchIntent);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://box.example/cdcloud/welcome/box?ag=" + ValnonorSDKAppService.agentId);
                intent.setData(content_url);
                context.startActivity(intent);
            }
        }

        if (signOutGuideText.getId() == v.getId()) {
            boolean isBoxInstalled = AppUtil.isAppInstalled(context, "com.huanye666.gamebox");
            if (!isBoxInstalled) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://box.example/cdcloud/welcome/box?ag=" + ValnonorSDKAppService.agentId);
                intent.setData(content_url);
                context.startActivity(intent);
                // Returns early, so the launch below runs only when the app is installed.
                return;
            }

            boolean isBoxRunning = AppUtil.isAppRunning(context, "com.huanye666.gamebox");
            if (isBoxRunning) {

                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                //获得当前运行的进程
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                    //结束正在运行的盒子进程，再重新启动
                    if (processInfo.processName.equals("com.huanye666.gamebox")) {
                        android.os.Process.killProcess(processInfo.pid);
                    }
                }
            }
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.huanye666.gamebox");
            Bundle bundle = new Bundle();
            // The launched app receives actionId 3 and, under gid, the game id as intent extras.
            bundle.putInt("actionId", 3);
            bundle.putString("gid", ValnonorSDKAppService.gameId);
            launchIntent.putExtras(bundle);
            context.startActivity(launchIntent);
        }
        if (exitButton.getId() == v.getId()) {
            // Recycles SDK state first, because System.exit(0) then ends the whole process.
            ValnonorSDKManager.getInstance(context).recycle();
            System.exit(0);
        }
        if (cancelButton.getId() == v.getId()) {
            // Only dismisses the dialog; no other state changes.
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(MResource.getIdByName(context, "layout", "dialog_sign_out"), null);
        setContentView(view);
        initViews();
    }
}
