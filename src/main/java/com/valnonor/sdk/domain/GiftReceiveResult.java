package com.valnonor.sdk.domain;

/**
 * The answer to a gift claim: "1" when claimed, else the server's message.
 */
public class GiftReceiveResult {
    /**
     * a is "1" for a claim; b holds the message.
     */
    private String a;
    private String b;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
