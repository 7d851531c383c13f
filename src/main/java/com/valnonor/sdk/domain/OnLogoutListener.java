package com.valnonor.sdk.domain;

/**
 * The game's logout listener, given to ValnonorSDKManager.setLogoutListener; the user center calls
 * it when the player switches account.
 */
public interface OnLogoutListener {
    /**
     * Called when the player switches account.
     */
    void logoutSuccess(LogoutcallBack logoutcallBack);
}
