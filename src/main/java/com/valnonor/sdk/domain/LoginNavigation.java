package com.valnonor.sdk.domain;

/**
 * How the register view hands navigation back to the login screen: jump leaves registration;
 * nothing calls goin.
 */
public interface LoginNavigation {
    void goin();

    /**
     * Leaves registration and goes back to the login form.
     */
    void jump();
}
