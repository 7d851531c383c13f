package com.valnonor.sdk.domain;

/**
 * What the game gets for a login: the account, the server's login time and its sign of both.
 */
public class LogincallBack {
    public String username;
    /**
     * The login time comes as text, not as a number.
     */
    public String logintime;
    public String sign;
}
