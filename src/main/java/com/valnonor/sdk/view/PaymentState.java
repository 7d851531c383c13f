package com.valnonor.sdk.view;

/**
 * Whether the last payment in the pay center succeeded; the pay screens set it when they report.
 */
public class PaymentState {
    /**
     * Process-wide and shared by every screen; false until a pay screen sets it.
     */
    public static boolean paySuccess = false;
}
