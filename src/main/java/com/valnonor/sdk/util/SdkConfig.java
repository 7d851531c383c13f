package com.valnonor.sdk.util;

/**
 * The SDK's settings: the API base URL (tests and the example point it at the stand-in server)
 * and the pages and flags the screens read.
 */
public class SdkConfig {
    /** Every ApiClient call POSTs to baseUrl + "/" + its action. */
    public static String baseUrl = "https://api.valnonor.example/sdk";

    // login
    /** The game's app id at QQ's open platform, for QQ login. */
    public static String QQ_APP_ID = "1101234567";

    // float ball and user center
    /** The customer-service page of the user center; KefuFragment signs it with the player's name. */
    public static String kefuUrl = "http://box.example/appview/Kefu/index";
    /** The feedback page, opened from the customer-service page. */
    public static final String FEEDBACK_URL = "http://box.example/appview/Kefu/feedback";

    // pay center
    /** The pay center menu's pages (ChargeRecordView, CustomerServiceView, ChargeHelpView). */
    public static String chargeRecordUrl = "https://www.valnonor.example/sdk/pay/record";
    /**
     * Loaded with ?gameid and &username appended, so the URL must carry no query of its own.
     */
    public static String customerServiceUrl = "https://www.valnonor.example/sdk/pay/kefu";
    public static String chargeHelpUrl = "https://www.valnonor.example/sdk/pay/help";

    // pay routes
    /** The pay gateways: JZ and HaiBei orders are made there through the server; the others load with the order as query. */
    public static String jzPayUrl = "https://pay.valnonor.example/jz";
    public static String haiBeiPayUrl = "https://pay.valnonor.example/haibei";
    /**
     * Loaded with the order as its query through payPageUrl.
     */
    public static String huifubaoPayUrl = "https://pay.valnonor.example/huifubao";
    public static String wftPayUrl = "https://pay.valnonor.example/wft";
    public static String yyPayUrl = "https://pay.valnonor.example/yy";
    public static String wxH5PayUrl = "https://pay.valnonor.example/wxh5";
    /**
     * The SDK's version as a string.
     */
    public static String sdkVersion = "1.0";

    /** The gateway URL with the order (the pay screen's extras, the player and the game's ids) as query. */
    public static String payPageUrl(String url, android.content.Intent intent) {
        // Copies the extras, so the intent itself is left unchanged.
        android.os.Bundle order = new android.os.Bundle(intent.getExtras());
        // Only for a logged-in player: userInfo must be set. These four are put after the extras
        // and replace extras with the same keys.
        order.putString("username", com.valnonor.sdk.ValnonorSDKAppService.userInfo.username);
        order.putString("appid", com.valnonor.sdk.ValnonorSDKAppService.appId);
        order.putString("gameid", com.valnonor.sdk.ValnonorSDKAppService.gameId);
        order.putString("agentid", com.valnonor.sdk.ValnonorSDKAppService.agentId);
        android.net.Uri.Builder page = android.net.Uri.parse(url).buildUpon();
        // Every value goes as text: an int 6 gives "6" and a null extra gives "null".
        // appendQueryParameter encodes each one.
        for (String key : order.keySet()) {
            page.appendQueryParameter(key, String.valueOf(order.get(key)));
        }
        return page.build().toString();
    }
}
