/*
 * Receives the QQ login result. On completion it stores openid, access token and expiry in
 * BaseApplication, starts the activity's user-info thread, and hands the token and openid to the
 * activity's Tencent instance. Cancel and error only show a toast.
 */
package com.valnonor.sdk.ui;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.valnonor.sdk.util.BaseApplication;
import com.valnonor.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener implements IUiListener {
    final LoginActivity activity;

    QqLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel()
    {
        Toast.makeText(activity, "用户取消了登录", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Object paramObject)
    {
        try
        {
            Logger.msg("qq第三方登录返回数据已收到");
            // Each getString or getInt throws JSONException for a missing key. That skips the rest
            // of the block, including the thread start.
            BaseApplication.openId = ((JSONObject)paramObject).getString("openid");
            BaseApplication.accessToken = ((JSONObject)paramObject).getString("access_token");

            // expires_in is stored as an int here and passed as a string to setAccessToken below.
            BaseApplication.expiresIn = ((JSONObject)paramObject).getInt("expires_in");
            if (BaseApplication.accessToken != null) {
                activity.userInfoThread = new Thread(activity.userInfoRunnable);
                activity.userInfoThread.start();
            }
            Logger.msg("qq第三方登录openid=" + BaseApplication.openId);
            activity.tencent.setAccessToken(BaseApplication.accessToken, ((JSONObject)paramObject).getString("expires_in"));
            activity.tencent.setOpenId(BaseApplication.openId);
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
        }
    }

    @Override
    public void onError(UiError paramUiError)
    {
        //登录失败回调
        Toast.makeText(activity, "登录错误" + paramUiError.errorMessage, Toast.LENGTH_SHORT).show();
    }
}
