// Stand-in for the doctor SDK's server API (a remote service that can't be had): a small HTTP server on
// loopback holding the users of a data file, {"users":[{"userToken","uuid","name",...}], "config":{...}}.
// Every answer is the SDK's envelope {status, data, error_msg}, computed from the request and the state:
//   /login/sdkInitTime               the server time
//   /sdkConfig/getConfig             the file's "config" (remote SDK config)
//   /user/userInfo                   the user of userToken (loginUserToken), with an IM signature made here;
//                                    an unknown or missing token is refused with a message
//   /api/user/thirdPart/getUserInfo  the userToken of the user whose "thirdId" the partner data names
//   /informationFlow/log, the stat log /common-log/logo.png and the point log /point-log/: kept per path
//   /user/newLocation                the user's location (longitude, latitude); 0,0 turns it off
//   /wmp/healthroom/generateUploadQrCode  the upload QR code's URL for the orderId
//   /wmp/healthroom/generateOrderQrCode, /orderQr, /checkLogin  the TV's exit QR (its picture); the phone that
//                                    scans it opens /wmp/healthroom/scanOrderQr, which /checkLogin then reports
//   /wmp/wmp/shareWmpCard            a share record (name, path) taken
//   /user/memberList, /product/activeCode1, /orderapp/system/getConfirmContentVersion.do,
//   /wmp/trtc/queryOrderStatus, /kcmenu/face/authToken   the screens' paths (see screens()); an order's room
//                                    status also from the calls placed (CallOrders)
//   /order/orderDetail               the booked time of the user's expert order (the file's "expertOrders")
// Any other path of the API needs a session: a userToken the server doesn't know gets status 401.
// The setting hh.sdk.ext.url points the SDK's other hosts (log, mini-program, service) here as well.
// Drug orders, real-name records and medical-record files: SdkRecords.java.
// /order/info: the multi-party call an invitation is for (CallOrders.inviteInfo).
// A request signed with the header "encryptString" (the security SDK's cipher of a timestamp) gets its
// answer in that cipher too (the plain cipher of stubs/com/netease/mobsecurity/factory: Base64 text).
package com.galmenix.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkServer {
    /** The setting that points the SDK's base URL at a server (HHNetConfig.URL_SETTING). */
    public static final String URL_SETTING = "hh.sdk.url";
    /** The setting that points the SDK's other hosts at a server (HHNetConfig.EXT_URL_SETTING). */
    public static final String EXT_URL_SETTING = "hh.sdk.ext.url";
    /** The parameters the SDK adds to every request (the line printed shows a request's own ones). */
    private static final List<String> EVERY_REQUEST = List.of("userToken", "pid", "random", "sdkProductId", "videoType",
            "os_version", "sdk_version", "language", "packageName", "mobile_model", "actionSource");
    private static final List<String> LOG_PATHS = List.of("/informationFlow/log", "/common-log/logo.png", "/point-log/");
    private static final List<String> OPEN_PATHS = List.of("/login/sdkInitTime", "/sdkConfig/getConfig",
            "/user/userInfo", "/api/user/thirdPart/getUserInfo", "/informationFlow/log", "/common-log/logo.png", "/point-log/");

    private final Map<String, JsonObject> usersByToken = new HashMap<>();
    private final JsonObject config;
    private final JsonObject data;
    private final byte[] secret = new byte[16];
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> locations = new HashMap<>();
    private final java.util.Set<String> scannedQr = new java.util.HashSet<>();
    private final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    private String url;
    private final PrintStream out;
    private HttpServer http;

    public SdkServer(Path dataFile, PrintStream out) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        JsonArray users = data.has("users") ? data.getAsJsonArray("users") : new JsonArray();
        for (JsonElement u : users) {
            usersByToken.put(u.getAsJsonObject().get("userToken").getAsString(), u.getAsJsonObject());
        }
        config = data.has("config") ? data.getAsJsonObject("config") : new JsonObject();
        this.data = data;
        CallOrders.load(data);
        SdkRecords.load(data);
        new SecureRandom().nextBytes(secret);
        this.out = out;
    }

    /** Starts on a free loopback port and points the SDK at it; returns the base URL. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty(URL_SETTING, url);
        System.setProperty(EXT_URL_SETTING, url);
        return url;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** "METHOD /path" of each request so far. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** "longitude,latitude" the user of this token last sent, null when none or turned off. */
    public synchronized String location(String userToken) {
        return locations.get(userToken);
    }

    /** Path and parameters of each log taken so far. */
    public List<String> logs() {
        return new ArrayList<>(logs);
    }

    /** The IM signature this server gives the user uuid. */
    public String userSig(String uuid) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(secret);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(md.digest(uuid.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(ex.getRequestMethod() + " " + path);
        Map<String, String> own = new java.util.TreeMap<>(query);
        own.keySet().removeAll(EVERY_REQUEST);
        out.println("server: " + ex.getRequestMethod() + " " + path + " userToken=" + query.get("userToken")
                + " pid=" + query.get("pid") + (own.isEmpty() ? "" : " " + own));
        String sign = ex.getRequestHeaders().getFirst("encryptString");
        JsonObject reply;
        if (sign != null && !validSign(sign)) {
            reply = envelope(403, null, "bad encryptString");
        } else if (!OPEN_PATHS.contains(path)) {
            String token = query.get("userToken");
            reply = token != null && !usersByToken.containsKey(token) ? envelope(401, null, "please log in again") : null;
            if (reply == null) reply = CallOrders.answer(path, query, token == null ? null : usersByToken.get(token), usersByToken);
            if (reply == null) reply = answer(path, query, body);
            if (reply == null && token != null) reply = screens(path, query);
            if (reply == null && token != null) reply = SdkRecords.answer(path, query, body, usersByToken.get(token), usersByToken);
        } else {
            reply = answer(path, query, body);
        }
        if (reply == null) {
            send(ex, 404, "no such API: " + path);
            return;
        }
        String json = new Gson().toJson(reply);
        send(ex, 200, sign == null ? json : Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
    }

    private JsonObject answer(String path, Map<String, String> query, String body) {
        if (LOG_PATHS.contains(path)) {
            logs.add(path + " " + query);
            return envelope(200, new JsonObject(), null);
        }
        switch (path) {
            case "/user/newLocation": {
                String lon = query.get("longitude"), lat = query.get("latitude");
                if (lon == null || lat == null) return envelope(400, null, "longitude and latitude are needed");
                synchronized (this) {
                    if (Double.parseDouble(lon) == 0 && Double.parseDouble(lat) == 0) locations.remove(query.get("userToken"));
                    else locations.put(query.get("userToken"), lon + "," + lat);
                }
                return envelope(200, new JsonObject(), null);
            }
            case "/wmp/healthroom/generateUploadQrCode": {
                String orderId = query.get("orderId");
                if (orderId == null || orderId.isEmpty()) return envelope(400, null, "orderId is missing");
                JsonObject qr = new JsonObject();
                qr.addProperty("codeUrl", url + "/wmp/healthroom/upload?orderId="
                        + java.net.URLEncoder.encode(orderId, StandardCharsets.UTF_8));
                return envelope(200, qr, null);
            }
            case "/wmp/healthroom/generateOrderQrCode": {
                String token = query.get("userToken");
                if (token == null) return envelope(400, null, "userToken is missing");
                JsonObject qr = new JsonObject();
                qr.addProperty("qrCode", url + "/wmp/healthroom/orderQr?userToken="
                        + java.net.URLEncoder.encode(token, StandardCharsets.UTF_8));
                return envelope(200, qr, null);
            }
            case "/wmp/healthroom/orderQr":
                return envelope(200, new JsonObject(), null);
            case "/wmp/healthroom/scanOrderQr":
                synchronized (this) {
                    scannedQr.add(query.get("userToken"));
                }
                return envelope(200, new JsonObject(), null);
            case "/wmp/healthroom/checkLogin":
                synchronized (this) {
                    return scannedQr.contains(query.get("userToken")) ? envelope(200, new JsonObject(), null)
                            : envelope(201, null, "not scanned yet");
                }
            case "/wmp/wmp/shareWmpCard":
                if (query.get("name") == null || query.get("path") == null) return envelope(400, null, "name and path are needed");
                return envelope(200, new JsonObject(), null);
            case "/login/sdkInitTime": {
                JsonObject time = new JsonObject();
                time.addProperty("time", System.currentTimeMillis());
                return envelope(200, time, null);
            }
            case "/sdkConfig/getConfig":
                return envelope(200, config, null);
            case "/user/userInfo": {
                String token = query.containsKey("loginUserToken") ? query.get("loginUserToken") : query.get("userToken");
                if (token == null || token.isEmpty()) return envelope(400, null, "userToken is missing");
                JsonObject user = usersByToken.get(token);
                if (user == null) return envelope(400, null, "no user has the userToken " + token);
                JsonObject info = user.deepCopy();
                info.remove("userToken");
                info.addProperty("tencentUserSign", userSig(user.get("uuid").getAsString()));
                return envelope(200, info, null);
            }
            case "/api/user/thirdPart/getUserInfo": {
                JsonObject partner = JsonParser.parseString(
                        JsonParser.parseString(body).getAsJsonObject().get("jsonBody").getAsString()).getAsJsonObject();
                for (JsonObject user : usersByToken.values()) {
                    if (user.has("thirdId") && partner.has("thirdId") && user.get("thirdId").equals(partner.get("thirdId"))) {
                        JsonObject data = new JsonObject();
                        data.add("userToken", user.get("userToken"));
                        return envelope(200, data, null);
                    }
                }
                return envelope(400, null, "no user for this partner data");
            }
            default:
                return null;
        }
    }

    /**
     * The paths of the SDK's screens: the user's family members, an activation code (the file's
     * "activeCodes": code -> the product it gives, each taken once), the agreement newer than the
     * version asked for (the file's "protocol"), an order's room status (the file's "orders") and a
     * new token of the face service.
     */
    private synchronized JsonObject screens(String path, Map<String, String> query) {
        JsonObject user = usersByToken.get(query.get("userToken"));
        switch (path) {
            case "/user/memberList": {
                JsonObject data = new JsonObject();
                JsonObject self = user.deepCopy();
                JsonArray members = self.has("members") ? self.remove("members").getAsJsonArray() : new JsonArray();
                data.add("user", self);
                data.add("memberList", members);
                data.addProperty("memberLimit", self.has("memberLimit") ? self.get("memberLimit").getAsInt() : 0);
                return envelope(200, data, null);
            }
            case "/product/activeCode1": {
                String code = query.getOrDefault("code", "").toUpperCase();
                JsonObject codes = data.has("activeCodes") ? data.getAsJsonObject("activeCodes") : new JsonObject();
                if (!codes.has(code)) return envelope(400, null, "激活码无效或已被使用");
                JsonObject product = codes.remove(code).getAsJsonObject();
                user.add("product", product);
                JsonObject result = new JsonObject();
                result.addProperty("tips", "激活成功，会员有效期：" + product.get("productStatusDescn").getAsString());
                return envelope(200, result, null);
            }
            case "/orderapp/system/getConfirmContentVersion.do": {
                JsonObject protocol = data.has("protocol") ? data.getAsJsonObject("protocol") : null;
                boolean newer = protocol != null
                        && Long.parseLong(protocol.get("version").getAsString()) > Long.parseLong(query.getOrDefault("version", "0"));
                return envelope(200, newer ? protocol : new JsonObject(), null);
            }
            case "/kcmenu/face/authToken": {
                JsonObject token = new JsonObject();
                byte[] bytes = new byte[12];
                new SecureRandom().nextBytes(bytes);
                token.addProperty("access_token", Base64.getUrlEncoder().withoutPadding().encodeToString(bytes));
                return envelope(200, token, null);
            }
            case "/order/orderDetail": {
                JsonObject orders = data.has("expertOrders") ? data.getAsJsonObject("expertOrders") : new JsonObject();
                JsonObject order = orders.has(query.getOrDefault("orderId", "")) ? orders.getAsJsonObject(query.get("orderId")) : null;
                if (order == null || !order.get("uuid").getAsString().equals(user.get("uuid").getAsString())) {
                    return envelope(400, null, "no such order of this user");
                }
                JsonObject info = new JsonObject();
                info.add("orderInfo", order);
                return envelope(200, info, null);
            }
            case "/wmp/trtc/queryOrderStatus": {
                JsonObject orders = data.has("orders") ? data.getAsJsonObject("orders") : new JsonObject();
                String id = query.getOrDefault("famOrderId", "");
                // a call placed here is still in its room while the user's call rings or goes on
                CallOrders.Order placed = CallOrders.get(id);
                boolean inRoom = placed != null && placed.userUuid == user.get("uuid").getAsLong()
                        && (placed.status.equals("calling") || placed.status.equals("talking"));
                JsonObject status = new JsonObject();
                status.addProperty("orderStatus", orders.has(id) ? orders.get(id).getAsString() : inRoom ? "calling" : "hangup");
                return envelope(200, status, null);
            }
            case "/order/info":
                return CallOrders.inviteInfo(query.get("orderId"), user, usersByToken.values());
            default:
                return null;
        }
    }

    /** The plain cipher's text of a millisecond time. */
    private static boolean validSign(String sign) {
        try {
            return new String(Base64.getDecoder().decode(sign), StandardCharsets.UTF_8).matches("\\d+");
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    static JsonObject envelope(int status, JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (data != null) o.add("data", data);
        if (message != null) o.addProperty("error_msg", message);
        return o;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
