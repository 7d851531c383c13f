package com.tencent.connect.auth;

/**
 * Stand-in for the QQ open SDK's QQToken: the app id and the signed-in player's token.
 */
public class QQToken {
    public final String appId;
    public String openId;
    public String accessToken;
    public String expiresIn;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
