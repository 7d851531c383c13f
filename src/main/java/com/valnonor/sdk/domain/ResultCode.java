package com.valnonor.sdk.domain;

import java.util.List;

/**
 * A server answer as the tasks read it: code ("a"), msg ("b") and data ("c"), plus the typed
 * parts that some answers carry.
 */
public class ResultCode {
    public int code;
    public String msg;
    /** The answer's "c" as text: a string as it is, an object or list as JSON. */
    public String data;

    // ---- login ----
    public String username;
    public String logintime;
    public String sign;
    // ---- end of login ----

    // ---- float ball and user center ----

    // ---- end of float ball and user center ----

    // ---- home and welfare pages ----

    // ---- end of home and welfare pages ----

    // ---- sub-accounts and phone binding ----

    // ---- end of sub-accounts and phone binding ----

    // ---- pay center ----
    /** The deductions getDeductions lists for an order. */
    public List<DeductionInfo> Dedumdatas;
    // ---- end of pay center ----

    // ---- pay routes ----

    // ---- end of pay routes ----
}
