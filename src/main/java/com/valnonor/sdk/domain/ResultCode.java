package com.valnonor.sdk.domain;

import java.util.List;

/**
 * A server answer as the tasks read it: code ("a"), msg ("b") and data ("c"), plus the typed
 * parts that some answers carry.
 */
public class ResultCode {
    /**
     * An int here, while TrumpetResult keeps its code as text.
     */
    public int code;
    public String msg;
    /** The answer's "c" as text: a string as it is, an object or list as JSON. */
    public String data;

    // login
    public String username;
    /**
     * Filled only for a login answer.
     */
    public String logintime;
    public String sign;

    // sub-accounts and phone binding
    /** The sub-account answer as TrumpetResult reads it, and its list. */
    public TrumpetResult datas;
    public List<TrumpetResult.DataBean> mdatas;

    // pay center
    /** The deductions getDeductions lists for an order. */
    public List<DeductionInfo> Dedumdatas;
}
