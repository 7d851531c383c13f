package com.valnonor.sdk.util;

/**
 * The SDK's settings: the API base URL (tests and the example point it at the stand-in server)
 * and the pages and flags the screens read.
 */
public class SdkConfig {
    /** Every ApiClient call POSTs to baseUrl + "/" + its action. */
    public static String baseUrl = "https://api.valnonor.example/sdk";

    // ---- login ----
    /** The game's app id at QQ's open platform, for QQ login. */
    public static String QQ_APP_ID = "1101234567";

    // ---- end of login ----

    // ---- float ball and user center ----
    /** The customer-service page of the user center; KefuFragment signs it with the player's name. */
    public static String kefuUrl = "http://box.example/appview/Kefu/index";
    /** The feedback page, opened from the customer-service page. */
    public static final String FEEDBACK_URL = "http://box.example/appview/Kefu/feedback";

    // ---- end of float ball and user center ----

    // ---- home and welfare pages ----

    // ---- end of home and welfare pages ----

    // ---- sub-accounts and phone binding ----

    // ---- end of sub-accounts and phone binding ----

    // ---- pay center ----

    // ---- end of pay center ----

    // ---- pay routes ----

    // ---- end of pay routes ----
}
