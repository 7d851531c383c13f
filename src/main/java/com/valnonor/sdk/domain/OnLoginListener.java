package com.valnonor.sdk.domain;

/**
 * The game's login listener, handed to ValnonorSDKManager.showLogin: told of a login that
 * succeeded or of the server's refusal.
 */
public interface OnLoginListener {
    /**
     * Called with the account, login time and sign.
     */
    void loginSuccess(LogincallBack callBack);

    void loginError(LoginErrorMsg errorMsg);
}
