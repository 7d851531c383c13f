package com.valnonor.sdk.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ResultCode;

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
    private static ApiClient instance;
    private final Gson gson = new Gson();

    private ApiClient(Context context) {
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /** POSTs the body to the action and returns the answer, or null when the server can't be reached. */
    JsonObject post(String action, String body) {
        try {
            JsonObject request = body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            if (ValnonorSDKAppService.userInfo != null && !request.has("username")) {
                request.addProperty("username", ValnonorSDKAppService.userInfo.username);
            }
            request.addProperty("appid", ValnonorSDKAppService.appId);
            request.addProperty("gameid", ValnonorSDKAppService.gameId);
            HttpURLConnection connection = (HttpURLConnection) new URL(SdkConfig.baseUrl + "/" + action).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return JsonParser.parseString(answer.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            Logger.msg("request " + action + " failed: " + e);
            return null;
        }
    }

    /** The answer as a ResultCode, with its "c" as text and, for an object, its fields. */
    ResultCode toResultCode(JsonObject answer) {
        if (answer == null) {
            return null;
        }
        JsonElement c = answer.get("c");
        ResultCode result = c != null && c.isJsonObject() ? gson.fromJson(c, ResultCode.class) : new ResultCode();
        result.code = answer.has("a") ? answer.get("a").getAsInt() : 0;
        result.msg = answer.has("b") && !answer.get("b").isJsonNull() ? answer.get("b").getAsString() : null;
        result.data = c == null || c.isJsonNull() ? null : c.isJsonPrimitive() ? c.getAsString() : c.toString();
        return result;
    }

    /** The answer's "c" read as the given bean, or null. */
    <T> T dataAs(JsonObject answer, Class<T> type) {
        return answer == null || answer.get("c") == null ? null : gson.fromJson(answer.get("c"), type);
    }

    /** The whole answer read as the given bean (for the beans with their own getA, getB, getC). */
    <T> T answerAs(JsonObject answer, Class<T> type) {
        return answer == null ? null : gson.fromJson(answer, type);
    }

    // ---- login ----
    /** Logs the account in: code 1 with username, logintime and sign, or the server's refusal. */
    public ResultCode login(String username, String password) {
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

    private JsonObject account(String username, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", password);
        if (ValnonorSDKAppService.deviceMsg != null) {
            body.addProperty("imei", ValnonorSDKAppService.deviceMsg.imeil);
            body.addProperty("device", ValnonorSDKAppService.deviceMsg.device);
        }
        body.addProperty("agentid", ValnonorSDKAppService.agentId);
        return body;
    }

    // ---- end of login ----

    // ---- float ball and user center ----

    /** One page of the servers of a type: "1" opened, "0" coming. */
    public com.valnonor.sdk.domain.ServerResult getServerList(String page, String type) {
        JsonObject body = new JsonObject();
        body.addProperty("page", page);
        body.addProperty("type", type);
        return dataAs(post("getServerList", body.toString()), com.valnonor.sdk.domain.ServerResult.class);
    }

    /** One page of the account deals. */
    public com.valnonor.sdk.domain.DealResult getDeals(String page) {
        JsonObject body = new JsonObject();
        body.addProperty("page", page);
        return dataAs(post("getDeals", body.toString()), com.valnonor.sdk.domain.DealResult.class);
    }

    /** The red-spot counts of the user center's sections. */
    public com.valnonor.sdk.domain.RedSoptResult getRedSpot() {
        return answerAs(post("getRedSpot", null), com.valnonor.sdk.domain.RedSoptResult.class);
    }

    // ---- end of float ball and user center ----

    // ---- home and welfare pages ----

    /** The home page: the logged-in player, the game's rebate text and its activity. */
    public com.valnonor.sdk.domain.MainfragmentResult getMainInfo() {
        return answerAs(post("mainInfo", null), com.valnonor.sdk.domain.MainfragmentResult.class);
    }

    /** A page of guides; type is how many a page holds (3 for the home rows, 6 for the guide list). */
    public com.valnonor.sdk.domain.GongLueResult getGongLueList(String type, String page) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("page", page);
        return dataAs(post("gongLueList", body.toString()), com.valnonor.sdk.domain.GongLueResult.class);
    }

    /** Sends the player's real name ("r") and id card number ("id"); the answer's text is shown. */
    public ResultCode submitRealName(String body) {
        return toResultCode(post("realName", body));
    }

    /** A page of the game's gifts, with the player's claims. */
    public com.valnonor.sdk.domain.GiftResult getGiftList(String page) {
        JsonObject body = new JsonObject();
        body.addProperty("page", page);
        return dataAs(post("giftList", body.toString()), com.valnonor.sdk.domain.GiftResult.class);
    }

    /** Claims the gift with this id for the player. */
    public com.valnonor.sdk.domain.GiftReceiveResult receiveGift(String id) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        return answerAs(post("receiveGift", body.toString()), com.valnonor.sdk.domain.GiftReceiveResult.class);
    }

    // ---- end of home and welfare pages ----

    // ---- sub-accounts and phone binding ----

    // ---- end of sub-accounts and phone binding ----

    // ---- pay center ----

    // ---- end of pay center ----

    // ---- pay routes ----

    // ---- end of pay routes ----
}
