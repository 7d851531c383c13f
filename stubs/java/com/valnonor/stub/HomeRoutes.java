package com.valnonor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in actions of the user center's home and welfare pages: main info from the logged-in
 * player, the game's guides and the gifts paged from home_catalogue.json, gift claims per player and gift,
 * and the real-name check stored on the player ("realname", "idcard").
 */
public class HomeRoutes {
    static final int GIFTS_PER_PAGE = 5;
    /** Codes claimed here: gift id -> (username -> code). */
    final Map<String, Map<String, String>> claims = new HashMap<>();
    final JsonObject catalogue;

    HomeRoutes() {
        catalogue = JsonParser.parseReader(new InputStreamReader(
                HomeRoutes.class.getResourceAsStream("/home_catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void register(SdkStubServer server) {
        HomeRoutes home = new HomeRoutes();
        server.route("mainInfo", request -> home.mainInfo(server.user(request), name(request)));
        server.route("gongLueList", request -> SdkStubServer.reply(1, "", home.page(home.guides(request.get("gameid")),
                request.get("type").getAsInt(), request.get("page").getAsInt())));
        server.route("giftList", request -> home.giftList(name(request), request.get("page").getAsInt()));
        server.route("receiveGift", request -> home.receiveGift(server.user(request), name(request), request.get("id").getAsString()));
        server.route("realName", request -> home.realName(server.users.get(request.get("i").getAsString()),
                request.get("r").getAsString(), request.get("id").getAsString()));
    }

    static String name(JsonObject request) {
        return request.has("username") ? request.get("username").getAsString() : null;
    }

    JsonObject mainInfo(JsonObject user, String username) {
        if (user == null) {
            return SdkStubServer.reply(0, "请先登录", (JsonElement) null);
        }
        JsonObject uinfo = new JsonObject();
        uinfo.addProperty("nicename", user.has("nickname") ? user.get("nickname").getAsString() : username);
        uinfo.addProperty("avatar", user.has("avatar") ? user.get("avatar").getAsString() : "");
        uinfo.addProperty("money", user.has("ptb") ? user.get("ptb").getAsString() : "0");
        uinfo.addProperty("id_card", user.has("idcard") ? "1" : "0");
        JsonObject main = catalogue.getAsJsonObject("main");
        JsonObject ginfo = new JsonObject();
        ginfo.add("fanli", main.get("fanli"));
        JsonObject c = new JsonObject();
        c.add("uinfo", uinfo);
        c.add("ginfo", ginfo);
        c.add("post", main.get("post"));
        return SdkStubServer.reply(1, "", c);
    }

    /** The game's guides (a page holds "type" of them). */
    JsonArray guides(JsonElement gameId) {
        JsonObject all = catalogue.getAsJsonObject("guides");
        String id = gameId == null || gameId.isJsonNull() ? "" : gameId.getAsString();
        return all.has(id) ? all.getAsJsonArray(id) : new JsonArray();
    }

    /** The rows of the page asked for, size rows a page. */
    JsonObject page(JsonArray all, int size, int page) {
        JsonArray lists = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) {
            lists.add(all.get(i));
        }
        JsonObject c = new JsonObject();
        c.addProperty("now_page", page);
        c.addProperty("total_page", Math.max(1, (all.size() + size - 1) / size));
        c.add("lists", lists);
        return c;
    }

    JsonObject giftList(String username, int page) {
        JsonArray gifts = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("gifts")) {
            JsonObject gift = element.getAsJsonObject();
            Map<String, String> codes = claims.getOrDefault(gift.get("id").getAsString(), new HashMap<>());
            int total = gift.get("total").getAsInt();
            int handedOut = gift.get("given").getAsInt() + codes.size();
            String code = username == null ? null : codes.get(username);
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "name", "excerpt", "instructions"}) {
                row.add(key, gift.get(key));
            }
            row.addProperty("getstatus", code == null ? "0" : "1");
            row.addProperty("code", code == null ? "" : code);
            row.addProperty("part_num", String.valueOf(handedOut));
            row.addProperty("percentage", String.valueOf((total - handedOut) * 100 / total));
            gifts.add(row);
        }
        return SdkStubServer.reply(1, "", page(gifts, GIFTS_PER_PAGE, page));
    }

    JsonObject receiveGift(JsonObject user, String username, String id) {
        JsonObject gift = null;
        for (JsonElement element : catalogue.getAsJsonArray("gifts")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                gift = element.getAsJsonObject();
            }
        }
        if (user == null || gift == null) {
            return SdkStubServer.reply(0, user == null ? "请先登录" : "礼包不存在", (JsonElement) null);
        }
        Map<String, String> codes = claims.computeIfAbsent(id, key -> new HashMap<>());
        int handedOut = gift.get("given").getAsInt() + codes.size();
        if (codes.containsKey(username)) {
            return SdkStubServer.reply(0, "您已领取过该礼包", (JsonElement) null);
        }
        if (handedOut >= gift.get("total").getAsInt()) {
            return SdkStubServer.reply(0, "礼包已被领完", (JsonElement) null);
        }
        String code = String.format("%s%s%04d", gift.get("prefix").getAsString(), id, handedOut + 1);
        codes.put(username, code);
        return SdkStubServer.reply(1, "领取成功", code);
    }

    JsonObject realName(JsonObject user, String name, String idCard) {
        if (user == null || !idCard.matches("\\d{17}[\\dXx]")) {
            String message = user == null ? "用户不存在" : "身份证号码格式不正确";
            return SdkStubServer.reply(0, message, message);
        }
        user.addProperty("realname", name);
        user.addProperty("idcard", idCard);
        return SdkStubServer.reply(1, "实名认证成功", "实名认证成功");
    }
}
