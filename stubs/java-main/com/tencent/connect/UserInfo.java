package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's UserInfo (QQ sign-in is not served by Maven Central). It asks
 * nobody: getUserInfo passes on, on the main thread as the QQ SDK does, the get_user_info answer
 * handed to {@link #response} by whoever stands in for QQ's server (a test, the example); with
 * none, or without a token, it answers an error.
 */
public class UserInfo {
    /** The JSON of QQ's get_user_info answer (nickname, figureurl_qq_2, ...). */
    public static String response;
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final String answer = response;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (answer == null || token.accessToken == null) {
                        listener.onError(new UiError(-1, "no user info", null));
                    } else {
                        listener.onComplete(new JSONObject(answer));
                    }
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, "bad user info", answer));
                }
            }
        });
    }
}
