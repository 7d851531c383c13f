package com.valnonor.sdk.domain;

/**
 * The logged-in player: the account name and the sub-account (trumpet) in use.
 */
public class ValnonorUserInfo {
    public String username;
    /**
     * The sub-account in use, beside the main account name.
     */
    public String trumpetusername;
}
