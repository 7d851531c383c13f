package com.valnonor.sdk.domain;

/**
 * A paid order as the game's payment listener receives it: the money and a message.
 */
public class PaymentCallbackInfo {
    /**
     * The order's money.
     */
    public double money;
    public String msg;
}
