package com.valnonor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * Stand-in for the platform server's sub-account (trumpet) and phone-binding actions. A player's
 * sub-accounts are kept in the player's object under "trumpets". The SMS code is made and kept
 * by this server in the player's object ("smsPhone", "smsCode"): no SMS is sent, a test reads
 * the code from there.
 */
class TrumpetRoutes {
    private static final SecureRandom random = new SecureRandom();

    static void register(SdkStubServer server) {
        server.route("getTrumpetList", request -> {
            JsonObject user = server.users.get(request.get("z").getAsString());
            return user == null ? SdkStubServer.reply(0, "用户不存在", (JsonElement) null) : SdkStubServer.reply(1, "", trumpets(user));
        });
        server.route("addTrumpet", request -> {
            JsonObject user = server.users.get(request.get("z").getAsString());
            if (user == null) {
                return SdkStubServer.reply(0, "用户不存在", (JsonElement) null);
            }
            String nickname = request.get("x").getAsString();
            for (JsonElement trumpet : trumpets(user)) {
                if (trumpet.getAsJsonObject().get("nickname").getAsString().equals(nickname)) {
                    return SdkStubServer.reply(0, "小号昵称已存在", (JsonElement) null);
                }
            }
            JsonObject trumpet = new JsonObject();
            trumpet.addProperty("nickname", nickname);
            trumpets(user).add(trumpet);
            return SdkStubServer.reply(1, "添加成功", trumpets(user));
        });
        server.route("requestIdentifyCode", request -> {
            JsonObject user = server.user(request);
            String phone = request.get("phone").getAsString();
            if (user == null) {
                return SdkStubServer.reply(0, "用户不存在", (JsonElement) null);
            }
            if (!phone.matches("1\\d{10}")) {
                return SdkStubServer.reply(0, "手机号格式不正确", (JsonElement) null);
            }
            user.addProperty("smsPhone", phone);
            user.addProperty("smsCode", String.format("%06d", random.nextInt(1000000)));
            return SdkStubServer.reply(1, "验证码已发送", (JsonElement) null);
        });
        server.route("bindVisitorPhone", request -> {
            JsonObject user = server.user(request);
            if (user == null || !user.has("smsCode") || !request.get("phone").getAsString().equals(user.get("smsPhone").getAsString())
                    || !request.get("code").getAsString().equals(user.get("smsCode").getAsString())) {
                return SdkStubServer.reply(0, "验证码错误", (JsonElement) null);
            }
            user.addProperty("phone", user.remove("smsPhone").getAsString());
            user.remove("smsCode");
            return SdkStubServer.reply(1, "绑定成功", (JsonElement) null);
        });
    }

    private static JsonArray trumpets(JsonObject user) {
        if (!user.has("trumpets")) {
            user.add("trumpets", new JsonArray());
        }
        return user.getAsJsonArray("trumpets");
    }
}
