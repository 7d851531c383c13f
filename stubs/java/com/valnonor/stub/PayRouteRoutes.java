package com.valnonor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SDK server's pay-route actions and for the pay gateways' pages. Alipay ("pay/zfb")
 * and WeChat ("pay/wx") orders and the JZ and HaiBei gateway orders wait in the player's "orders".
 * Nothing here bills anybody: an order stays unpaid until a test marks it paid (markPaid), which
 * moves it to the paid orders (PayRoutes.orders, where the pay center's payments are kept too).
 * queryConfirmStatus confirms (1) when the player's latest order here is not waiting and the player
 * has a paid order. The pages under /page/ show the order they are given with links to the WeChat
 * and Alipay apps; YY's page reports "unpaid" (6001).
 */
public class PayRouteRoutes {
    private static final AtomicInteger orderNumbers = new AtomicInteger(1000);

    static void register(SdkStubServer server) {
        server.route("pay/zfb", request -> order(server, request, "zfb", request.get("paymoney")));
        server.route("pay/wx", request -> order(server, request, "wx", request.get("paymoney")));
        server.route("createJZOrder", request -> order(server, request, "jz", request.get("price")));
        server.route("createHaiBeiOrder", request -> order(server, request, "haibei", request.get("price")));
        server.route("queryConfirmStatus", request -> {
            JsonObject user = server.user(request);
            JsonArray pending = user == null || !user.has("orders") ? new JsonArray() : user.getAsJsonArray("orders");
            JsonObject last = pending.size() == 0 ? null : pending.get(pending.size() - 1).getAsJsonObject();
            if (last != null && !last.get("paid").getAsBoolean()) {
                return SdkStubServer.reply(0, "订单未确认", last.get("orderid").getAsString());
            }
            for (Map.Entry<String, JsonObject> paid : PayRoutes.orders.entrySet()) {
                if (user != null && request.get("username").equals(paid.getValue().get("username"))) {
                    return SdkStubServer.reply(1, "订单已确认", paid.getKey());
                }
            }
            return SdkStubServer.reply(0, "没有订单", (JsonElement) null);
        });
    }

    /** Creates an unpaid order for the player; answers what the SDK hands on: the app's order or the page to load. */
    private static JsonObject order(SdkStubServer server, JsonObject request, String type, JsonElement money) {
        JsonObject user = server.user(request);
        if (user == null) {
            return SdkStubServer.reply(0, "用户不存在", (JsonElement) null);
        }
        if (money == null || money.getAsDouble() <= 0) {
            return SdkStubServer.reply(0, "支付金额错误", (JsonElement) null);
        }
        String id = type + orderNumbers.incrementAndGet();
        JsonObject order = request.deepCopy();
        order.addProperty("orderid", id);
        order.addProperty("way", type);
        order.addProperty("paid", false);
        if (!user.has("orders")) {
            user.add("orders", new JsonArray());
        }
        user.getAsJsonArray("orders").add(order);
        String amount = money.getAsString();
        String data = type.equals("zfb") ? "out_trade_no=" + id + "&total_amount=" + amount
                : type.equals("wx") ? "weixin://wap/pay?prepayid=" + id
                : server.url() + "/page/" + type + "?orderid=" + id + "&price=" + amount;
        return SdkStubServer.reply(1, "下单成功", data);
    }

    /** Marks the player's latest order paid, as the payment's notice would: it joins the paid orders (PayRoutes.orders). */
    public static void markPaid(SdkStubServer server, String username) {
        JsonArray pending = server.users.get(username).getAsJsonArray("orders");
        JsonObject order = pending.get(pending.size() - 1).getAsJsonObject();
        order.addProperty("paid", true);
        PayRoutes.orders.put(order.get("orderid").getAsString(), order);
    }

    /** A gateway's pay page for the order in its query. */
    static void page(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String order = exchange.getRequestURI().getQuery();
        String html = "<html><meta charset='utf-8'><body><h3>" + exchange.getRequestURI().getPath() + "</h3><p>"
                + (order == null ? "" : order.replace("&", "<br>").replace("<", "&lt;")) + "</p>"
                + "<p><a href='weixin://wap/pay?" + query + "'>微信支付</a></p>"
                + "<p><a href='alipays://platformapi/startapp?" + query + "'>支付宝支付</a></p>"
                + "<p><a href='queryordertz.asp?" + query + "'>查询订单</a></p>"
                + "<script>if (window.yypay) document.write(\"<button onclick='yypay.payResult(6001)'>返回游戏</button>\");</script>"
                + "</body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
