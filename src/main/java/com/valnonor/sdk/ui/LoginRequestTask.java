/*
 * Sends the third-party (QQ or WeChat) login to the server off the main thread and reports the
 * outcome on it. doInBackground delegates to requestLogin, which packs the login data held in
 * BaseApplication and ValnonorSDKAppService into a JSON payload and posts it through
 * ApiClient.thirdPartyLogin. onPostExecute then delegates to onLoginResult. The static fields must
 * be filled before execute, as QqUserInfoListener does.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.LoginErrorMsg;
import com.valnonor.sdk.domain.LogincallBack;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.domain.ValnonorUserInfo;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.BaseApplication;
import com.valnonor.sdk.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRequestTask extends AsyncTask<Void, Void, ResultCode> {

    final LoginActivity activity;
    /**
     * Built on the background thread in requestLogin and only sent from there.
     */
    private JSONObject payload;

    LoginRequestTask(LoginActivity lActivity)
    {
        activity=lActivity;
    }


    protected ResultCode requestLogin(Void[] paramArrayOfVoid){
        // The payload is filled only when a third-party login callback has stored an openId.
        if (BaseApplication.openId != null){
            try
            {
                //通过QQ登录或微信登录
                payload = new JSONObject();
                //openid
                payload.put("g", BaseApplication.openId);
                //access_token
                payload.put("h", BaseApplication.accessToken);
                payload.put("m", BaseApplication.unionId);
                //过期时长
                payload.put("i", String.valueOf(BaseApplication.expiresIn));
                //昵称
                payload.put("j", BaseApplication.nickname);
                //头像地址
                payload.put("k", BaseApplication.avatarUrl);
                //qq或者微信登陆标识
                payload.put("l", BaseApplication.loginType);
                payload.put("c", String.valueOf(ValnonorSDKAppService.deviceMsg.device));
                payload.put("d", ValnonorSDKAppService.appId);
                payload.put("e", ValnonorSDKAppService.deviceMsg);
                payload.put("f", ValnonorSDKAppService.agentId);
                payload.put("x", ValnonorSDKAppService.gameId);
            }
            catch (JSONException localJSONException)
            {

            }

        }
        return ApiClient.getInstance(activity).thirdPartyLogin(payload.toString());
    }
    protected void onLoginResult(ResultCode paramResultCode)
    {
        // A null result triggers neither callback. Code 1 is success, and any other code is
        // reported as an error.
        super.onPostExecute(paramResultCode);
        //登录结果回调
        if (paramResultCode != null)
            if (paramResultCode.code == 1)
            {
                // On success, the user info is published in ValnonorSDKAppService and the login
                // type is saved before the game's listener hears of it. The activity then closes.
                activity.userInfo= new ValnonorUserInfo();
                activity.userInfo.username=paramResultCode.username;
                //设置登录的类型为第三方登录
                DeviceInfo.getInstance(activity).save( "LoginType", BaseApplication.loginType);
                LogincallBack log=new LogincallBack();
                ValnonorSDKAppService.userInfo= activity.userInfo;
                ValnonorSDKAppService.isLogin = true;
                log.logintime=paramResultCode.logintime;
                log.sign=paramResultCode.sign;
                log.username=paramResultCode.username;
                LoginActivity.loginListener.loginSuccess(log);
                activity.finish();
            }
            else
            {
                // The server's code and message go to the listener, while the toast always shows
                // the same fixed text.
                LoginErrorMsg error=new LoginErrorMsg(paramResultCode.code,paramResultCode.msg);
                LoginActivity.loginListener.loginError(error);
                Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();

            }
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        return requestLogin(params);
    }

    @Override
    protected void onPostExecute(ResultCode resultCode) {
        onLoginResult(resultCode);
    }
}
