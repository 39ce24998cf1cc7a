/*
 * Stands in for the Cytavel backend API server, which cannot be had here: a small working replacement for the
 * user.* actions this module sends, served by the JDK HttpServer on 127.0.0.1. A request is an HTTP POST whose JSON
 * body holds the request's fields plus "action" and "token"; the reply is {"code":0,"msg":"...","data":...}, or a
 * non-zero code and a message. Configuration (messages, card set, activities and awards per order, share texts)
 * comes from api-data.json beside this class; what earlier requests did (cards drawn, awards claimed) is kept per
 * token.
 */
package com.cytavel.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiServer {
    public static final int CODE_OK = 0, CODE_BAD_REQUEST = 400, CODE_NOT_LOGGED_IN = 401, CODE_UNKNOWN_ACTION = 404,
            CODE_SERVER_ERROR = 500;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    // AliRedPacketInfo.type values
    private static final int ALI_AWARD_GOT = 2, ALI_NO_AWARD = 4, ALI_HAS_AWARD = 5;
    // actions answered without a token (their request classes extend corebundle ApiRequest)
    private static final Set<String> OPEN_ACTIONS = new HashSet<>(Arrays.asList(
            "user.account.getHomePageMessage", "user.account.getMessageList"));
    private static final Set<String> ACTIONS = new HashSet<>(Arrays.asList("user.account.getHomePageMessage",
            "user.account.getMessageList", "user.collect.card.getCard", "user.collect.card.getShareInfo",
            "user.activity.getActiveActivity", "user.activity.getActivityAward",
            "user.activity.getAliRedEnvelopeActivityAward", "user.ride.award", "user.award.share",
            "user.invite.sendSmsForInvite"));

    private final JsonObject data;
    private final List<JsonObject> messages = new ArrayList<>(); // newest messageStartTime first
    private final Map<String, User> users = new HashMap<>();
    private HttpServer server;

    /** What one token's earlier requests did. */
    private static class User {
        final Set<Integer> cards = new HashSet<>();
        final Set<String> claimed = new HashSet<>();
        final Set<String> aliClaimed = new HashSet<>();
        final Map<String, Long> awardCreateTimes = new HashMap<>();
    }

    private static class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Serves the data file api-data.json from the class path. */
    public ApiServer() throws IOException {
        this(readResource());
    }

    /** Serves the given data (same layout as api-data.json). */
    public ApiServer(String dataJson) {
        data = JsonParser.parseString(dataJson).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("messages")) {
            messages.add(e.getAsJsonObject());
        }
        messages.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(num(b, "messageStartTime"), num(a, "messageStartTime"));
            }
        });
    }

    private static String readResource() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("api-data.json")) {
            if (in == null) throw new IOException("api-data.json not on the class path");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one). */
    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                exchange(ex);
            }
        });
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void exchange(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            if (!"POST".equals(ex.getRequestMethod())) throw new Failure(CODE_BAD_REQUEST, "POST a JSON body");
            JsonObject req;
            try {
                req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Failure(CODE_BAD_REQUEST, "the body is not a JSON object");
            }
            JsonElement result = handle(req);
            reply.addProperty("code", CODE_OK);
            reply.addProperty("msg", "success");
            reply.add("data", result);
        } catch (Failure f) {
            reply.addProperty("code", f.code);
            reply.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("code", CODE_SERVER_ERROR);
            reply.addProperty("msg", "server error: " + e);
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonElement handle(JsonObject req) throws Failure {
        String action = str(req, "action");
        String token = str(req, "token");
        if (!ACTIONS.contains(action)) throw new Failure(CODE_UNKNOWN_ACTION, "unknown action: " + action);
        if (token == null && !OPEN_ACTIONS.contains(action)) throw new Failure(CODE_NOT_LOGGED_IN, "please log in first");
        User user = token == null ? null : users.get(token);
        if (token != null && user == null) {
            user = new User();
            users.put(token, user);
        }
        switch (action) {
            case "user.account.getHomePageMessage":
                return homeMessage(num(req, "timeStart"));
            case "user.account.getMessageList":
                return messagePage((int) num(req, "start"), (int) num(req, "limit"));
            case "user.collect.card.getCard":
                return drawCard(user, str(req, "bikeNo"));
            case "user.collect.card.getShareInfo":
                return cardShare(user);
            case "user.activity.getActiveActivity":
                return activeActivity(user, str(req, "orderGuid"));
            case "user.activity.getActivityAward":
                return activityAward(user, str(req, "orderGuid"), str(req, "activityId"));
            case "user.activity.getAliRedEnvelopeActivityAward":
                return aliRedPacket(user, str(req, "orderGuid"));
            case "user.ride.award":
                return rideAward(str(req, "orderGuid"));
            case "user.award.share":
                return redPacketShare(str(req, "amount"), str(req, "maxAmount"));
            case "user.invite.sendSmsForInvite":
                return inviteSms(str(req, "phone"));
            default:
                throw new IllegalStateException(action);
        }
    }

    /** The newest message started after timeStart, with its start time as pullTime; null when there is none. */
    private JsonElement homeMessage(long timeStart) {
        if (messages.isEmpty() || num(messages.get(0), "messageStartTime") <= timeStart) return JsonNull.INSTANCE;
        JsonObject m = messages.get(0);
        JsonObject out = pick(m, "canClick", "homePageImageUrl", "messageGuid", "url", "pureImageUrl", "title",
                "content", "messageName");
        out.addProperty("pullTime", num(m, "messageStartTime"));
        return out;
    }

    /** Messages newest first, limit of them from start (limit 0: all from start). */
    private JsonElement messagePage(int start, int limit) {
        JsonArray page = new JsonArray();
        int end = limit > 0 ? Math.min(messages.size(), start + limit) : messages.size();
        for (int i = Math.max(0, start); i < end; i++) {
            page.add(pick(messages.get(i), "canClick", "content", "listImageUrl", "messageGuid", "messageTime",
                    "messageStartTime", "title", "url", "messageName"));
        }
        return page;
    }

    /** Draws the lowest card the user lacks into the collection until the set is complete. */
    private JsonElement drawCard(User user, String bikeNo) throws Failure {
        if (bikeNo == null) throw new Failure(CODE_BAD_REQUEST, "bikeNo is missing");
        JsonObject set = data.getAsJsonObject("cardSet");
        JsonArray cards = set.getAsJsonArray("cards");
        int n = cards.size();
        int card = -1;
        for (int i = 0; i < n && card < 0; i++) if (!user.cards.contains(i)) card = i;
        if (card >= 0) user.cards.add(card);
        JsonObject out = pick(set, "guid", "title", "url", "androidIcon1", "androidIcon2", "androidIcon3",
                "noCardPicture");
        JsonObject reward = set.getAsJsonObject("reward");
        boolean all = user.cards.size() == n;
        out.addProperty("haveCollectAll", all);
        out.addProperty("collectAllNumber", n);
        out.add("rewardType", reward.get("rewardType"));
        JsonArray collected = new JsonArray();
        for (int i = 0; i < n; i++) {
            if (!user.cards.contains(i)) continue;
            JsonObject c = pick(cards.get(i).getAsJsonObject(), "cardGuid", "cardPicture");
            c.addProperty("cardNumber", i);
            collected.add(c);
        }
        out.add("collectedCards", collected);
        if (all) {
            out.add("firstTitle", reward.get("firstTitle"));
            out.add("secondTitle", reward.get("secondTitle"));
            out.add("couponPicture", reward.get("couponPicture"));
        } else {
            JsonObject drawn = cards.get(card).getAsJsonObject();
            out.addProperty("firstTitle", String.format(str(set, "firstTitle"), str(drawn, "name")));
            out.add("firstPicture", drawn.get("cardPicture"));
            out.addProperty("secondTitle", String.format(str(set, "secondTitle"), n - user.cards.size()));
        }
        return out;
    }

    /** Share texts of the card set, filled with the user's collected and total counts. */
    private JsonElement cardShare(User user) {
        JsonObject set = data.getAsJsonObject("cardSet");
        JsonObject out = set.getAsJsonObject("share").deepCopy();
        out.addProperty("desc", String.format(str(out, "desc"), user.cards.size(), set.getAsJsonArray("cards").size()));
        return out;
    }

    private JsonObject order(String orderGuid) {
        JsonObject orders = data.getAsJsonObject("orders");
        return orderGuid != null && orders.has(orderGuid) ? orders.getAsJsonObject(orderGuid) : null;
    }

    /** The order's activity until its award is claimed; no activity for other orders. */
    private JsonElement activeActivity(User user, String orderGuid) {
        JsonObject order = order(orderGuid);
        JsonObject out = new JsonObject();
        out.addProperty("redEnvelopeActivity", 0);
        if (order == null || user.claimed.contains(orderGuid)) return out;
        JsonObject activity = order.getAsJsonObject("activity").deepCopy();
        if (!user.awardCreateTimes.containsKey(orderGuid)) {
            user.awardCreateTimes.put(orderGuid, System.currentTimeMillis());
        }
        activity.addProperty("awardCreateTime", user.awardCreateTimes.get(orderGuid));
        out.add("activity", activity);
        out.add("openGiftAdvice", order.get("openGiftAdvice"));
        if (order.has("aliRedPacket")) out.addProperty("redEnvelopeActivity", 1);
        return out;
    }

    /** The order's award the first time; later claims get the no-award text. */
    private JsonElement activityAward(User user, String orderGuid, String activityId) throws Failure {
        JsonObject order = order(orderGuid);
        if (order == null || activityId == null
                || !activityId.equals(str(order.getAsJsonObject("activity"), "activityId"))) {
            throw new Failure(CODE_BAD_REQUEST, "no such activity for this order");
        }
        if (!user.claimed.add(orderGuid) || !order.has("award")) {
            JsonObject out = new JsonObject();
            out.add("noAwardText", data.get("noAwardText"));
            return out;
        }
        return order.getAsJsonObject("award").deepCopy();
    }

    /** The order's Alipay red packet once; afterwards "already got"; none configured: "no award". */
    private JsonElement aliRedPacket(User user, String orderGuid) {
        JsonObject order = order(orderGuid);
        if (order == null || !order.has("aliRedPacket")) {
            JsonObject out = new JsonObject();
            out.addProperty("type", ALI_NO_AWARD);
            return out;
        }
        JsonObject out = order.getAsJsonObject("aliRedPacket").deepCopy();
        out.addProperty("type", user.aliClaimed.add(orderGuid) ? ALI_HAS_AWARD : ALI_AWARD_GOT);
        return out;
    }

    private JsonElement rideAward(String orderGuid) throws Failure {
        JsonObject order = order(orderGuid);
        if (order == null || !order.has("rideAward")) throw new Failure(CODE_BAD_REQUEST, "no ride award for this order");
        JsonObject out = new JsonObject();
        out.add("amount", order.get("rideAward"));
        return out;
    }

    /** The red packet share template with {amount} and {maxAmount} filled in. */
    private JsonElement redPacketShare(String amount, String maxAmount) throws Failure {
        if (amount == null) throw new Failure(CODE_BAD_REQUEST, "amount is missing");
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("redPacketShare").entrySet()) {
            out.addProperty(e.getKey(), e.getValue().getAsString().replace("{amount}", amount)
                    .replace("{maxAmount}", maxAmount == null ? amount : maxAmount));
        }
        return out;
    }

    /** Accepts an 11-digit phone number; the SMS itself is not sent anywhere. */
    private JsonElement inviteSms(String phone) throws Failure {
        if (phone == null || !phone.matches("\\d{11}")) throw new Failure(CODE_BAD_REQUEST, "invalid phone number");
        return JsonNull.INSTANCE;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (src.has(k)) out.add(k, src.get(k).deepCopy());
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }
}
