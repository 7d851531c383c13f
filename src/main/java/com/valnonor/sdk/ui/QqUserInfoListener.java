/*
 * Receives QQ profile data and stores the nickname, avatar URL and the "qq" login type in
 * BaseApplication. It then starts LoginRequestTask, which reads those fields.
 */
package com.valnonor.sdk.ui;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.valnonor.sdk.util.BaseApplication;
import com.valnonor.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class QqUserInfoListener implements IUiListener {
    final LoginActivity activity;

    QqUserInfoListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel()
    {
        Logger.msg("用户取消获取qq用户数据");
    }

    @Override
    public void onComplete(Object paramObject)
    {
        try
        {
            JSONObject object = (JSONObject)paramObject;
            // The fields are set before execute so that requestLogin sees them. A missing key
            // throws, and no login request is sent.
            BaseApplication.nickname = object.getString("nickname");
            BaseApplication.avatarUrl = object.getString("figureurl_qq_2");
            BaseApplication.loginType = "qq";
            new LoginRequestTask(activity).execute();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError paramUiError)
    {
        Logger.msg("获取qq用户数据错误");
    }
}
