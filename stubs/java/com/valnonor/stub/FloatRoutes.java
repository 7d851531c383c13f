package com.valnonor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the platform server's user-center actions (float ball area): the open-server list,
 * the account deals and the red-spot counts, all computed from the catalogue in
 * float_catalogue.json and the page asked for.
 */
final class FloatRoutes {
    static final int PAGE_SIZE = 5;

    static void register(SdkStubServer server) {
        JsonObject catalogue = JsonParser.parseReader(new InputStreamReader(
                FloatRoutes.class.getResourceAsStream("/float_catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server.route("getServerList", request -> page(servers(catalogue, request.get("type").getAsString()), request));
        server.route("getDeals", request -> page(catalogue.getAsJsonArray("deals"), request));
        // The gifts (card) and the guides (posts) are counted in the home and welfare pages' catalogue.
        HomeRoutes home = new HomeRoutes();
        server.route("getRedSpot", request -> SdkStubServer.reply(1, "ok", JsonParser.parseString(String.format(
                "{\"server\": {\"open\": %d, \"future\": %d}, \"transaction\": {\"log\": %d},"
                        + " \"card\": {\"total\": %d, \"log\": 0}, \"posts\": {\"log\": %d}}",
                servers(catalogue, "1").size(), servers(catalogue, "0").size(), catalogue.getAsJsonArray("deals").size(),
                home.catalogue.getAsJsonArray("gifts").size(), home.guides(request.get("gameid")).size()))));
    }

    private static JsonArray servers(JsonObject catalogue, String type) {
        JsonArray servers = new JsonArray();
        for (JsonElement server : catalogue.getAsJsonArray("servers")) {
            if (server.getAsJsonObject().get("type").getAsString().equals(type)) {
                servers.add(server);
            }
        }
        return servers;
    }

    /** The page asked for (from 1) of PAGE_SIZE items, with now_page and total_page. */
    private static JsonObject page(JsonArray all, JsonObject request) {
        int page = Integer.parseInt(request.get("page").getAsString());
        JsonArray lists = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            lists.add(all.get(i));
        }
        JsonObject c = new JsonObject();
        c.add("lists", lists);
        c.addProperty("now_page", page);
        c.addProperty("total_page", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return SdkStubServer.reply(1, "ok", c);
    }
}
