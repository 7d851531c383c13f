package com.valnonor.sdk.domain;

/**
 * What the game's logout listener receives: the name of the player who logged out.
 */
public class LogoutcallBack {
    /**
     * The account that was logged out.
     */
    public String username;
}
