package com.valnonor.sdk.domain;

/**
 * One of the player's deductions as the server lists it for an order: its id, name, the money it
 * takes off, the least order money it needs, and "av" ("1" when it can be used on this order).
 */
public class DeductionInfo {
    private String id;
    private String name;
    /**
     * Both amounts are doubles; the adapter shows them with a decimal, such as 5.0.
     */
    private double money;
    private double minmoney;
    /**
     * Compared as text with "1".
     */
    private String av;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getMoney() {
        return money;
    }

    public double getMinmoney() {
        return minmoney;
    }

    public String getAv() {
        return av;
    }
}
