package com.valnonor.sdk.util;

/**
 * The third-party (QQ) login in progress: what the QQ app and its user info answered, sent to the
 * server by the login request.
 */
public class BaseApplication {
    /**
     * Static, so only one third-party login can be in progress at a time.
     */
    public static String openId;
    public static String accessToken;
    public static String unionId;
    public static int expiresIn;
    public static String nickname;
    public static String avatarUrl;
    /** "qq" for a QQ login. */
    public static String loginType;
}
