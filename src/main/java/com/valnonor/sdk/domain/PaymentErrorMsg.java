package com.valnonor.sdk.domain;

/**
 * A failed payment as the game's payment listener receives it: the code, the message and the
 * order's money.
 */
public class PaymentErrorMsg {
    public int code;
    public String msg;
    /**
     * The money of the order that failed.
     */
    public double money;
}
