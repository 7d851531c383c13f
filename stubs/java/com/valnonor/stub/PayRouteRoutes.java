package com.valnonor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SDK server's pay-route actions and for the pay gateways' pages. Alipay ("pay/zfb")
 * and WeChat ("pay/wx") orders and the JZ and HaiBei gateway orders are kept in the player's
 * "orders"; queryConfirmStatus answers whether the player's latest order is paid. Nothing here bills
 * anybody: an order stays unpaid until a test marks it paid (markPaid). The pages under /page/ show
 * the order they are given with links to the WeChat and Alipay apps; YY's page reports "unpaid".
 */
public class PayRouteRoutes {
    private static final AtomicInteger orderNumbers = new AtomicInteger(1000);

    static void register(SdkStubServer server) {
        server.route("pay/zfb", request -> order(server, request, "zfb", request.get("paymoney")));
        server.route("pay/wx", request -> order(server, request, "wx", request.get("paymoney")));
        server.route("createJZOrder", request -> order(server, request, "jz", request.get("realprice")));
        server.route("createHaiBeiOrder", request -> order(server, request, "haibei", request.get("realprice")));
        server.route("queryConfirmStatus", request -> {
            JsonObject user = server.user(request);
            JsonArray orders = user == null ? null : user.getAsJsonArray("orders");
            if (orders == null || orders.size() == 0) {
                return SdkStubServer.reply(0, "没有订单", (JsonElement) null);
            }
            JsonObject last = orders.get(orders.size() - 1).getAsJsonObject();
            return last.get("paid").getAsBoolean() ? SdkStubServer.reply(1, "订单已确认", last.get("orderid").getAsString())
                    : SdkStubServer.reply(0, "订单未确认", last.get("orderid").getAsString());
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

    /** Marks the player's latest order paid, as the payment's notice to the server would. */
    public static void markPaid(SdkStubServer server, String username) {
        JsonArray orders = server.users.get(username).getAsJsonArray("orders");
        orders.get(orders.size() - 1).getAsJsonObject().addProperty("paid", true);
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
