/*
 * Runs the account request off the main thread and handles its result on the main thread.
 * doInBackground optionally registers and then logs in through ApiClient. onPostExecute turns the
 * ResultCode into the SDK's login state and the listener's callback, or into a toast. Callers go
 * through start, which checks the fields first.
 */
package com.valnonor.sdk.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.LogincallBack;
import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.domain.ValnonorUserInfo;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.MResource;

/**
 * Logs an account in from LoginView, or registers it from RegisterView and then logs it in. On
 * success the player is the SDK's user, the game's listener gets the login and the screen
 * closes; otherwise the server's message shows.
 */
class LoginTask extends AsyncTask<Void, Void, ResultCode> {
    private final Activity activity;
    private final OnLoginListener listener;
    private final String username;
    private final String password;
    private final boolean register;

    LoginTask(Activity activity, OnLoginListener listener, String username, String password, boolean register) {
        this.activity = activity;
        this.listener = listener;
        this.username = username;
        this.password = password;
        this.register = register;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        ApiClient api = ApiClient.getInstance(activity);
        // A failed registration or a null answer is returned as is, so no login is tried; only
        // code 1 lets it go on.
        if (register) {
            ResultCode registered = api.register(username, password);
            if (registered == null || registered.code != 1) {
                return registered;
            }
        }
        return api.login(username, password);
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        // A null result shows the generic net_error string, since there is no server message to
        // show.
        if (result == null) {
            Toast.makeText(activity, MResource.getIdByName(activity, "string", "net_error"), Toast.LENGTH_SHORT).show();
        } else if (result.code == 1) {
            // The user info is set before the listener is called, so the game sees the SDK logged
            // in when loginSuccess runs.
            ValnonorSDKAppService.userInfo = new ValnonorUserInfo();
            ValnonorSDKAppService.userInfo.username = result.username;
            ValnonorSDKAppService.isLogin = true;
            LogincallBack callBack = new LogincallBack();
            callBack.username = result.username;
            callBack.logintime = result.logintime;
            callBack.sign = result.sign;
            listener.loginSuccess(callBack);
            // The login screen closes only after a success; on failure it stays open for another
            // try.
            activity.finish();
        } else {
            Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Starts the task, or refuses an empty name or password with a toast. */
    static void start(Activity activity, OnLoginListener listener, String username, String password, boolean register) {
        // Checked here, so an empty field never starts a request.
        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(activity, "账号和密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        new LoginTask(activity, listener, username, password, register).execute();
    }
}
