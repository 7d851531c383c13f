package com.valnonor.sdk.domain;

/**
 * How the register view hands navigation back to the login screen: goin enters the game, jump
 * leaves registration.
 */
public interface LoginInface {
    void goin();

    void jump();
}
