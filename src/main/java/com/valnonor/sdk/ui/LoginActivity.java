package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.domain.PermissionListener;
import com.valnonor.sdk.domain.ValnonorUserInfo;
import com.valnonor.sdk.util.SdkConfig;
import com.valnonor.sdk.view.LoginView;
import com.valnonor.sdk.view.RegisterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The login screen, opened by ValnonorSDKManager.showLogin. It asks for the permissions first
 * (LoginPermissionListener decides), then shows a stack of views: the login form at the bottom,
 * registration and the user agreement pushed on it. The QQ app's answer comes back as an activity
 * result. Closing with the player logged in starts the SDK's service with "login_success".
 */
public class LoginActivity extends Activity {
    /**
     * These are only checked on API 23 and up. Below that they are granted at install, so nothing
     * is missing and login goes straight on.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECEIVE_SMS"};
    private static final int PERMISSION_REQUEST = 1;

    /** The game's login listener. */
    public static OnLoginListener loginListener;
    LoginClickListener clickListener;
    LoginView loginView;
    RegisterView registerView;
    ValnonorUserInfo userInfo;
    Tencent tencent;
    Runnable userInfoRunnable;
    Thread userInfoThread;
    private final Stack<View> viewStack = new Stack<View>();
    private FrameLayout container;
    private PermissionListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout, and sensor-driven within the side the game asked for. Portrait is
        // used when "landscape" is absent.
        setRequestedOrientation(getIntent().getBooleanExtra("landscape", false)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        container = new FrameLayout(this);
        setContentView(container);
        clickListener = new LoginClickListener(this);
        // Made once per screen, on the application context, with the QQ app id from SdkConfig.
        tencent = Tencent.createInstance(SdkConfig.QQ_APP_ID, getApplicationContext());
        userInfoRunnable = new QqUserInfoRunnable(this);
        permissionListener = new LoginPermissionListener(this);
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, the listener hears onGranted at once, the same as after a full
        // grant.
        if (missing.isEmpty()) {
            permissionListener.onGranted();
        } else {
            requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every refused permission is collected, so the listener decides on the exact set, not
        // just a yes or no.
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            permissionListener.onGranted();
        } else {
            permissionListener.onDenied(denied);
        }
    }

    /** Shows the view on top of the stack. */
    public void pushView2Stack(View view) {
        // The container holds one view at a time. The old view is removed, not hidden.
        viewStack.push(view);
        container.removeAllViews();
        container.addView(view);
    }

    /** Takes the top view off and shows the one under it; the login form at the bottom stays. */
    public void popViewFromStack() {
        // size > 1 keeps the bottom login form. A pop with only that form left does nothing.
        if (viewStack.size() > 1) {
            viewStack.pop();
            container.removeAllViews();
            container.addView(viewStack.peek());
        }
    }

    /** Asks QQ for the signed-in player's nickname and avatar (called off the main thread). */
    void getQqUserInfo() {
        new UserInfo(this, tencent.getQQToken()).getUserInfo(new QqUserInfoListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to Tencent, with QqLoginListener to receive the QQ login's outcome.
        Tencent.onActivityResultData(requestCode, resultCode, data, new QqLoginListener(this));
    }

    @Override
    public void finish() {
        // The check runs after super.finish(). A close while logged out starts nothing, and a
        // close while logged in always starts the service with "login_success".
        super.finish();
        if (ValnonorSDKAppService.isLogin) {
            startService(new Intent(this, ValnonorSDKAppService.class).putExtra("login_success", true));
        }
    }
}
