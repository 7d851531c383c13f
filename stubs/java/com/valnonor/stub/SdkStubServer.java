package com.valnonor.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Stand-in for the game platform's SDK server, for the tests and the example: a small HTTP server
 * on a free 127.0.0.1 port. Each action (the path after "/") takes the JSON body the SDK POSTs and
 * answers {"a": code, "b": message, "c": data}, computed from the state it keeps in memory.
 * Each part of the SDK registers its own actions (see the *Routes classes beside this one).
 */
public class SdkStubServer {
    private final HttpServer http;
    private final Map<String, Function<JsonObject, JsonObject>> routes = new ConcurrentHashMap<>();
    /** Players by username; each area keeps its fields (password, balances, ...) in the player's object. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();

    private SdkStubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server with every area's actions on a free port. */
    public static SdkStubServer start() throws IOException {
        SdkStubServer server = new SdkStubServer();

        // login
        LoginRoutes.register(server);

        // float ball and user center
        FloatRoutes.register(server);

        // home and welfare pages
        HomeRoutes.register(server);

        // sub-accounts and phone binding
        TrumpetRoutes.register(server);

        // pay center
        PayRoutes.register(server);

        // pay routes
        PayRouteRoutes.register(server);
        server.http.createContext("/page/", PayRouteRoutes::page);

        server.http.start();
        return server;
    }

    /** The base URL to point SdkConfig.baseUrl at. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String action, Function<JsonObject, JsonObject> handler) {
        routes.put(action, handler);
    }

    public static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("a", code);
        answer.addProperty("b", message);
        answer.add("c", data);
        return answer;
    }

    public static JsonObject reply(int code, String message, String data) {
        JsonObject answer = reply(code, message, (JsonElement) null);
        answer.addProperty("c", data);
        return answer;
    }

    /** The player named in the request, or null. */
    public JsonObject user(JsonObject request) {
        return request.has("username") ? users.get(request.get("username").getAsString()) : null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring(1);
        JsonObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            Function<JsonObject, JsonObject> handler = routes.get(action);
            answer = handler == null ? reply(404, "unknown action " + action, (JsonElement) null) : handler.apply(request);
        } catch (RuntimeException e) {
            answer = reply(500, String.valueOf(e), (JsonElement) null);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
