package com.valnonor.sdk.domain;

/**
 * What the game gets for a refused login: the server's code and message.
 */
public class LoginErrorMsg {
    /**
     * The server's code, passed through to the game.
     */
    public int code;
    public String msg;

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
