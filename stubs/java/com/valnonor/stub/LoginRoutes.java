package com.valnonor.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the platform server's login actions: register, login and third-party (QQ/WeChat)
 * login, over the players in server.users ("password"; "openid", "nickname", "avatar" for a
 * third-party player; "logintime" of the last login). A login answers code 1 with the username,
 * the login time (seconds) and sign = md5(username + logintime).
 */
class LoginRoutes {

    static void register(SdkStubServer server) {
        server.route("register", request -> {
            String username = text(request, "username");
            String password = text(request, "password");
            if (username.isEmpty() || password.isEmpty()) {
                return SdkStubServer.reply(2, "账号和密码不能为空", (JsonElement) null);
            }
            JsonObject user = new JsonObject();
            user.addProperty("username", username);
            user.addProperty("password", password);
            if (server.users.putIfAbsent(username, user) != null) {
                return SdkStubServer.reply(3, "该账号已被注册", (JsonElement) null);
            }
            return SdkStubServer.reply(1, "注册成功", (JsonElement) null);
        });
        server.route("login", request -> {
            JsonObject user = server.users.get(text(request, "username"));
            if (user == null) {
                return SdkStubServer.reply(4, "账号不存在", (JsonElement) null);
            }
            if (!user.has("password") || !user.get("password").getAsString().equals(text(request, "password"))) {
                return SdkStubServer.reply(5, "密码错误", (JsonElement) null);
            }
            return loggedIn(user);
        });
        server.route("thirdPartyLogin", request -> {
            String openid = text(request, "g");
            String type = text(request, "l");
            String expiresIn = text(request, "i");
            if (openid.isEmpty() || text(request, "h").isEmpty() || expiresIn.isEmpty() || Long.parseLong(expiresIn) <= 0) {
                return SdkStubServer.reply(6, "授权无效或已过期", (JsonElement) null);
            }
            String username = type + "_" + md5(type + openid).substring(0, 10);
            JsonObject user = server.users.computeIfAbsent(username, name -> new JsonObject());
            user.addProperty("username", username);
            user.addProperty("openid", openid);
            user.addProperty("nickname", text(request, "j"));
            user.addProperty("avatar", text(request, "k"));
            return loggedIn(user);
        });
    }

    private static JsonObject loggedIn(JsonObject user) {
        String username = user.get("username").getAsString();
        String logintime = String.valueOf(System.currentTimeMillis() / 1000);
        user.addProperty("logintime", logintime);
        JsonObject data = new JsonObject();
        data.addProperty("username", username);
        data.addProperty("logintime", logintime);
        data.addProperty("sign", md5(username + logintime));
        return SdkStubServer.reply(1, "登录成功", data);
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
