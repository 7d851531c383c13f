package com.valnonor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the platform server's pay-center actions. A player (server.users) keeps its
 * platform-coin balance in "ptb", its voucher balance in "djq" and its deductions in "deductions"
 * ([{"id", "name", "money", "minmoney"}], a used one gets "used": true). Paying takes from those
 * balances; every paid order is kept in orders.
 */
public class PayRoutes {
    /** Paid orders by order id: the request, with "way" (how it was paid) added. */
    public static final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private static final AtomicInteger nextOrder = new AtomicInteger(1);

    static void register(SdkStubServer server) {
        server.route("getPtbBalance", request -> balance(server.users.get(request.get("b").getAsString()), "ptb"));
        server.route("refreshCoupon", request -> balance(server.users.get(request.get("b").getAsString()), "djq"));
        server.route("getDeductions", request -> deductions(server.users.get(request.get("z").getAsString()),
                request.get("mm").getAsDouble()));
        server.route("pay/ptb", request -> pay(server.user(request), "ptb", request.get("paymoney").getAsDouble(),
                request, "平台币余额不足"));
        server.route("pay/djq", request -> pay(server.user(request), "djq", request.get("money").getAsDouble(),
                request, "代金券余额不足"));
        for (String action : new String[]{"createAliPayOrder", "createWeChatOrder", "payWithPlatformCoin"}) {
            server.route(action, request -> zeroPay(server.user(request), action, request));
        }
    }

    private static JsonObject balance(JsonObject user, String field) {
        if (user == null) {
            return SdkStubServer.reply(-2, "账号不存在", (JsonElement) null);
        }
        return SdkStubServer.reply(1, "刷新成功", String.valueOf(number(user, field)));
    }

    /** The player's deductions, each marked available ("av" "1") when unused and the order money reaches its minimum. */
    private static JsonObject deductions(JsonObject user, double orderMoney) {
        JsonArray list = new JsonArray();
        if (user != null && user.has("deductions")) {
            for (JsonElement element : user.getAsJsonArray("deductions")) {
                JsonObject deduction = element.getAsJsonObject().deepCopy();
                boolean available = !deduction.has("used") && orderMoney >= number(deduction, "minmoney");
                deduction.addProperty("av", available ? "1" : "0");
                list.add(deduction);
            }
        }
        JsonObject data = new JsonObject();
        data.add("Dedumdatas", list);
        return SdkStubServer.reply(1, "获取成功", data);
    }

    /** Pays the amount from the player's balance in field and uses up the deduction "cid" the order names. */
    private static synchronized JsonObject pay(JsonObject user, String field, double amount, JsonObject request,
                                               String tooLow) {
        if (user == null) {
            return SdkStubServer.reply(-2, "账号不存在", (JsonElement) null);
        }
        if (number(user, field) < amount) {
            return SdkStubServer.reply(-1, tooLow, (JsonElement) null);
        }
        user.addProperty(field, number(user, field) - amount);
        if (request.has("cid") && user.has("deductions")) {
            for (JsonElement deduction : user.getAsJsonArray("deductions")) {
                if (deduction.getAsJsonObject().get("id").getAsString().equals(request.get("cid").getAsString())) {
                    deduction.getAsJsonObject().addProperty("used", true);
                }
            }
        }
        return SdkStubServer.reply(1, "支付成功", keep(request, field));
    }

    /** Confirms an order a deduction pays in full: 11 only when nothing is left to pay. */
    private static JsonObject zeroPay(JsonObject user, String action, JsonObject request) {
        if (user == null) {
            return SdkStubServer.reply(-2, "账号不存在", (JsonElement) null);
        }
        double left = request.get("money").getAsDouble();
        if (left > 0) {
            return SdkStubServer.reply(-1, "订单还需支付" + left + "元", (JsonElement) null);
        }
        return SdkStubServer.reply(11, "支付成功", keep(request, action));
    }

    private static String keep(JsonObject request, String way) {
        String orderId = request.has("orderid") ? request.get("orderid").getAsString() : "P" + nextOrder.getAndIncrement();
        JsonObject order = request.deepCopy();
        order.addProperty("way", way);
        orders.put(orderId, order);
        return orderId;
    }

    private static double number(JsonObject object, String field) {
        return object.has(field) ? object.get(field).getAsDouble() : 0;
    }
}
