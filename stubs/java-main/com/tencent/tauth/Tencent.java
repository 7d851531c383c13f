package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's Tencent (QQ sign-in is not served by Maven Central). It signs
 * nobody in: onActivityResultData passes on the answer the QQ app returned in the activity
 * result, the JSON in its "response" extra (or "error_code" and "error_msg").
 */
public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public QQToken getQQToken() {
        return token;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.getIntExtra("error_code", 0) != 0) {
            listener.onError(new UiError(data.getIntExtra("error_code", 0), data.getStringExtra("error_msg"), null));
        } else {
            try {
                listener.onComplete(new JSONObject(data.getStringExtra("response")));
            } catch (JSONException | NullPointerException e) {
                listener.onError(new UiError(-4, "bad answer from QQ", String.valueOf(e)));
            }
        }
        return true;
    }
}
