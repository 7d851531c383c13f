package com.valnonor.sdk.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.DealResult;
import com.valnonor.sdk.domain.GiftReceiveResult;
import com.valnonor.sdk.domain.GiftResult;
import com.valnonor.sdk.domain.GongLueResult;
import com.valnonor.sdk.domain.MainfragmentResult;
import com.valnonor.sdk.domain.RedSpotResult;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.domain.ServerResult;
import com.valnonor.sdk.domain.TrumpetResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's calls to its server. Each call POSTs a JSON body to SdkConfig.baseUrl + "/" + action;
 * the server answers {"a": code, "b": message, "c": data}. The logged-in player's name and the
 * game's ids go with every call. A call that fails to reach the server returns null.
 */
public class ApiClient {
    /**
     * Shared by every screen. The first getInstance creates it, and later contexts change nothing.
     */
    private static ApiClient instance;
    private final Gson gson = new Gson();

    private ApiClient(Context context) {
    }

    /**
     * Synchronized so two threads asking at once get the same client.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /** POSTs the body to the action and returns the answer, or null when the server can't be reached. */
    JsonObject post(String action, String body) {
        try {
            // A null or empty body becomes an empty object. A body that is not a JSON object
            // throws here, inside the try, so the call returns null just as when the server is
            // unreachable.
            JsonObject request = body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            // A "username" already in the body wins. The logged-in player's name is added only
            // when the body has none and someone is logged in, so login and register send the
            // typed name.
            if (ValnonorSDKAppService.userInfo != null && !request.has("username")) {
                request.addProperty("username", ValnonorSDKAppService.userInfo.username);
            }
            // appid and gameid are always set here and replace any the body carried.
            request.addProperty("appid", ValnonorSDKAppService.appId);
            request.addProperty("gameid", ValnonorSDKAppService.gameId);
            HttpURLConnection connection = (HttpURLConnection) new URL(SdkConfig.baseUrl + "/" + action).openConnection();
            // The connect timeout is 10 s and the read timeout 15 s. Running past either ends the
            // call with null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The whole body is written and the stream closed before the answer is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // For an HTTP error status getInputStream throws, so such an answer also comes back as
            // null, not as a ResultCode.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, n);
                }
            }
            // An answer that is not a JSON object, such as an empty body, an array or an HTML
            // page, throws and yields null.
            return JsonParser.parseString(answer.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            // Any exception ends here, so callers can't tell an unreachable server from an
            // unreadable answer. Either way they get null.
            Logger.msg("request " + action + " failed: " + e);
            return null;
        }
    }

    /** The answer as a ResultCode, with its "c" as text and, for an object, its fields. */
    ResultCode toResultCode(JsonObject answer) {
        // Null stays null, which keeps "not reached" apart from a refusal that carries a code.
        if (answer == null) {
            return null;
        }
        JsonElement c = answer.get("c");
        // Only an object "c" fills the bean's fields (such as username, logintime and sign). Any
        // other "c" leaves them at their defaults.
        ResultCode result = c != null && c.isJsonObject() ? gson.fromJson(c, ResultCode.class) : new ResultCode();
        // A missing "a" reads as 0, never 1, so it counts as a failure wherever callers test for
        // code 1.
        result.code = answer.has("a") ? answer.get("a").getAsInt() : 0;
        result.msg = answer.has("b") && !answer.get("b").isJsonNull() ? answer.get("b").getAsString() : null;
        // data examples: "c": 12.5 gives "12.5", "c": "ok" gives "ok", "c": {"x":1} gives {"x":1}
        // as text, and an absent or null "c" gives null.
        result.data = c == null || c.isJsonNull() ? null : c.isJsonPrimitive() ? c.getAsString() : c.toString();
        return result;
    }

    /** The answer's "c" read as the given bean, or null. */
    <T> T dataAs(JsonObject answer, Class<T> type) {
        // The code "a" and the message "b" are dropped. A refusal without "c" therefore reads as
        // null, the same as a failed call.
        return answer == null || answer.get("c") == null ? null : gson.fromJson(answer.get("c"), type);
    }

    /** The whole answer read as the given bean (for the beans with their own getA, getB, getC). */
    <T> T answerAs(JsonObject answer, Class<T> type) {
        // Unlike dataAs, this keeps "a", "b" and "c" for the bean to read.
        return answer == null ? null : gson.fromJson(answer, type);
    }

    // login
    /** Logs the account in: code 1 with username, logintime and sign, or the server's refusal. */
    public ResultCode login(String username, String password) {
        // The body holds username, password, the device fields and agentid; post adds appid and
        // gameid.
        return toResultCode(post("login", account(username, password).toString()));
    }

    /** Makes a new account; code 1, or the server's refusal (a taken name). */
    public ResultCode register(String username, String password) {
        return toResultCode(post("register", account(username, password).toString()));
    }

    /** Logs in with a QQ or WeChat account (the body LoginRequestTask builds); answers as login. */
    public ResultCode thirdPartyLogin(String body) {
        return toResultCode(post("thirdPartyLogin", body));
    }

    /**
     * imei and device go only once device info has been gathered. agentid always goes.
     */
    private JsonObject account(String username, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", password);
        if (ValnonorSDKAppService.deviceMsg != null) {
            body.addProperty("imei", ValnonorSDKAppService.deviceMsg.imei);
            body.addProperty("device", ValnonorSDKAppService.deviceMsg.device);
        }
        body.addProperty("agentid", ValnonorSDKAppService.agentId);
        return body;
    }

    // float ball and user center

    /** One page of the servers of a type: "1" opened, "0" coming. */
    public ServerResult getServerList(String page, String type) {
        JsonObject body = new JsonObject();
        body.addProperty("page", page);
        body.addProperty("type", type);
        // page and type are sent as strings, exactly as given.
        return dataAs(post("getServerList", body.toString()), ServerResult.class);
    }

    /** One page of the account deals. */
    public DealResult getDeals(String page) {
        JsonObject body = new JsonObject();
        body.addProperty("page", page);
        return dataAs(post("getDeals", body.toString()), DealResult.class);
    }

    /** The red-spot counts of the user center's sections. */
    public RedSpotResult getRedSpot() {
        // With no body, the request carries only what post adds: the player's name and the game's
        // ids.
        return answerAs(post("getRedSpot", null), RedSpotResult.class);
    }

    // home and welfare pages

    /** The home page: the logged-in player, the game's rebate text and its activity. */
    public MainfragmentResult getMainInfo() {
        return answerAs(post("mainInfo", null), MainfragmentResult.class);
    }

    /** A page of guides; type is how many a page holds (3 for the home rows, 6 for the guide list). */
    public GongLueResult getGongLueList(String type, String page) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("page", page);
        return dataAs(post("gongLueList", body.toString()), GongLueResult.class);
    }

    /** Sends the player's real name ("r") and id card number ("id"); the answer's text is shown. */
    public ResultCode submitRealName(String body) {
        return toResultCode(post("realName", body));
    }

    /** A page of the game's gifts, with the player's claims. */
    public GiftResult getGiftList(String page) {
        JsonObject body = new JsonObject();
        body.addProperty("page", page);
        return dataAs(post("giftList", body.toString()), GiftResult.class);
    }

    /** Claims the gift with this id for the player. */
    public GiftReceiveResult receiveGift(String id) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        return answerAs(post("receiveGift", body.toString()), GiftReceiveResult.class);
    }

    // sub-accounts and phone binding
    public ResultCode getTrumpetList(String body) {
        // The list comes back through trumpetAnswer, both as a ResultCode and as a TrumpetResult.
        return trumpetAnswer(post("getTrumpetList", body));
    }

    public ResultCode addTrumpet(String body) {
        return trumpetAnswer(post("addTrumpet", body));
    }

    /**
     * The one answer is read twice: as a ResultCode for code and message, and as a TrumpetResult
     * whose list becomes mdatas.
     */
    private ResultCode trumpetAnswer(JsonObject answer) {
        ResultCode result = toResultCode(answer);
        if (result != null) {
            result.datas = answerAs(answer, TrumpetResult.class);
            result.mdatas = result.datas.getData();
        }
        return result;
    }

    public ResultCode requestIdentifyCode(String body) {
        return toResultCode(post("requestIdentifyCode", body));
    }

    public ResultCode bindVisitorPhone(String body) {
        return toResultCode(post("bindVisitorPhone", body));
    }

    // pay center
    /** The balance of the player's platform coins ("z" appId, "b" username); "c" is the balance. */
    public ResultCode getPtbBalance(String body) {
        return toResultCode(post("getPtbBalance", body));
    }

    /** The balance of the player's vouchers ("z" appId, "c" gameId, "b" username); "c" is the balance. */
    public ResultCode refreshCoupon(String body) {
        return toResultCode(post("refreshCoupon", body));
    }

    /** The player's deductions for the order money "mm", in Dedumdatas. */
    public ResultCode getDeductions(String body) {
        return toResultCode(post("getDeductions", body));
    }

    /** Pays the order from the player's platform coins ("ptb"): paymoney is what is left after the deduction cid. */
    public ResultCode pay(String type, double paymoney, String serverId, double money, String imei, String appId,
                          String agentId, String username, String trumpetUsername, String roleId, String productName,
                          String gameId, String productDesc, String callbackUrl, String attach, String productTag,
                          String cid) {
        // type is part of the path, so "ptb" posts to baseUrl + "/pay/ptb". The three pay
        // overloads differ only by their parameter lists, and here paymoney comes before money.
        return toResultCode(post("pay/" + type, jsonBody("paymoney", paymoney, "serverid", serverId,
                "money", money, "imei", imei, "agentid", agentId, "username", username,
                "trumpetusername", trumpetUsername, "roleid", roleId, "productname", productName,
                "productdesc", productDesc, "fcallbackurl", callbackUrl, "attach", attach,
                "producttag", productTag, "cid", cid)));
    }

    /** Pays money from the player's vouchers ("djq"). */
    public ResultCode pay(String type, double money, String imei, String appId, String agentId, String username,
                          String trumpetUsername, String channel, String orderId, String gameId, String ext1,
                          String ext2, String ext3, String ext4) {
        // type is part of the path, so "djq" posts to baseUrl + "/pay/djq".
        return toResultCode(post("pay/" + type, jsonBody("money", money, "imei", imei, "agentid", agentId,
                "username", username, "trumpetusername", trumpetUsername, "channel", channel,
                "orderid", orderId, "ext1", ext1, "ext2", ext2, "ext3", ext3, "ext4", ext4)));
    }

    /** Confirms an order a deduction pays in full, chosen with Alipay; the server answers 11. */
    public ResultCode createAliPayOrder(String type, String productName, String productDesc, String username,
                                        String trumpetUsername, String attach, String roleId, double totalMoney,
                                        double money, String gameId, String orderId, String imei, String agentId,
                                        String appId, String serverId, String roleName, String serverName,
                                        String extraInfo) {
        return zeroPay("createAliPayOrder", type, productName, productDesc, username, trumpetUsername, attach,
                roleId, totalMoney, money, orderId, imei, agentId, serverId, roleName, serverName, extraInfo);
    }

    /** Confirms an order a deduction pays in full, chosen with WeChat; the server answers 11. */
    public ResultCode createWeChatOrder(String type, String productName, String productDesc, String username,
                                        String trumpetUsername, String attach, String roleId, double totalMoney,
                                        double money, String gameId, String orderId, String imei, String agentId,
                                        String appId, String payer, String roleName, String serverName,
                                        String extraInfo) {
        return zeroPay("createWeChatOrder", type, productName, productDesc, username, trumpetUsername, attach,
                roleId, totalMoney, money, orderId, imei, agentId, null, roleName, serverName, extraInfo);
    }

    /** Confirms an order a deduction pays in full, chosen with platform coins; the server answers 11. */
    public ResultCode payWithPlatformCoin(String type, String productName, double totalMoney, double money,
                                          String imei, String agentId, String appId, String username,
                                          String trumpetUsername, String attach, String roleId, String gameId,
                                          String serverId, String roleName, String extraInfo, String serverName,
                                          String productDesc) {
        return zeroPay("payWithPlatformCoin", type, productName, productDesc, username, trumpetUsername, attach,
                roleId, totalMoney, money, null, imei, agentId, serverId, roleName, serverName, extraInfo);
    }

    /**
     * One body for the three full-deduction confirmations. Null values are left out, so the WeChat
     * one sends no serverid and the platform-coin one sends no orderid.
     */
    private ResultCode zeroPay(String action, String type, String productName, String productDesc, String username,
                               String trumpetUsername, String attach, String roleId, double totalMoney, double money,
                               String orderId, String imei, String agentId, String serverId, String roleName,
                               String serverName, String extraInfo) {
        return toResultCode(post(action, jsonBody("type", type, "productname", productName,
                "productdesc", productDesc, "username", username, "trumpetusername", trumpetUsername,
                "attach", attach, "roleid", roleId, "totalmoney", totalMoney, "money", money, "orderid", orderId,
                "imei", imei, "agentid", agentId, "serverid", serverId, "rolename", roleName,
                "servername", serverName, "extrainfo", extraInfo)));
    }

    /** A request body of the given keys and values; a null value is left out. */
    private String jsonBody(Object... keysAndValues) {
        JsonObject body = new JsonObject();
        // Keys and values must come in pairs, key at the even index. An odd count throws past the
        // last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Each key must be a String. Doubles go as JSON numbers, so jsonBody("money", 6.0,
            // "cid", null) gives {"money":6.0}.
            if (keysAndValues[i + 1] != null) body.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        }
        return body.toString();
    }

    // pay routes

    /** Creates an Alipay ("zfb") or WeChat ("wx") order of money, paymoney left to pay; "c" is what to hand to the app. */
    public ResultCode pay(String type, String roleId, String serverId, String username, String trumpetUsername,
                          String productName, String productDesc, double money, double paymoney, String appId,
                          String sign, String imei, String gameId, String agentId, String roleName, String serverName,
                          String productId, String extraInfo) {
        // Same action as the other pay overloads. Here money comes before paymoney, so swapped
        // arguments still compile.
        return toResultCode(post("pay/" + type, jsonBody("roleid", roleId, "serverid", serverId,
                "username", username, "trumpetusername", trumpetUsername, "productname", productName,
                "productdesc", productDesc, "money", money, "paymoney", paymoney, "sign", sign, "imei", imei,
                "agentid", agentId, "rolename", roleName, "servername", serverName, "productid", productId,
                "extrainfo", extraInfo)));
    }

    /** Creates a JZ order at the gateway url; "c" is the pay page to load. */
    public ResultCode createJZOrder(String url, String token, String productId, String trumpetUsername,
                                    String productName, String productDesc, double realPrice, double price,
                                    String gameId, String payId, String imei, String appId, String agentId,
                                    String fasspwd, String fcallbackurl, String sdkVer, String payType, String attach) {
        return toResultCode(post("createJZOrder", gatewayOrderBody(url, token, productId, trumpetUsername,
                productName, productDesc, realPrice, price, payId, imei, agentId, fasspwd, fcallbackurl, sdkVer,
                payType, attach)));
    }

    /** Creates a HaiBei order at the gateway url; "c" is the pay page to load. */
    public ResultCode createHaiBeiOrder(String url, String token, String productId, String trumpetUsername,
                                        String productName, String productDesc, double realPrice, double price,
                                        String gameId, String payId, String imei, String appId, String agentId,
                                        String fasspwd, String fcallbackurl, String sdkVer, String payType,
                                        String attach) {
        return toResultCode(post("createHaiBeiOrder", gatewayOrderBody(url, token, productId, trumpetUsername,
                productName, productDesc, realPrice, price, payId, imei, agentId, fasspwd, fcallbackurl, sdkVer,
                payType, attach)));
    }

    /**
     * The gateway url travels in the body. The request itself still goes to baseUrl + "/" +
     * action.
     */
    private String gatewayOrderBody(String url, String token, String productId, String trumpetUsername,
                                    String productName, String productDesc, double realPrice, double price,
                                    String payId, String imei, String agentId, String fasspwd, String fcallbackurl,
                                    String sdkVer, String payType, String attach) {
        return jsonBody("url", url, "token", token, "productid", productId, "trumpetusername", trumpetUsername,
                "productname", productName, "productdesc", productDesc, "realprice", realPrice, "price", price,
                "payid", payId, "imei", imei, "agentid", agentId, "fasspwd", fasspwd, "fcallbackurl", fcallbackurl,
                "sdkver", sdkVer, "paytype", payType, "attach", attach);
    }

    /** Whether the player's latest order is paid: code 1 when the server has confirmed it. */
    public ResultCode queryConfirmStatus() {
        // An empty body is treated like null: only the player's name and the game's ids go.
        return toResultCode(post("queryConfirmStatus", ""));
    }
}
