// Stand-in for the watch SDK's device-info (licence) server, a remote service that can't be had: a small
// HTTP server on loopback. It takes the form of POST /System/AddSDKUserInfo, keeps each upload, and always
// refuses the licence: the grant it answers names the device it was given, ends today and grants no type
// ("0" for basicType, oxygenType, hrvType, femaleType and ecgDisearseType). Any other path gets 404.
package com.evmero.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfoServer {
    /** The setting that points the SDK's base URL at a server (http.HttpClient.URL_SETTING). */
    public static final String URL_SETTING = "vp.sdk.url";

    private final List<Map<String, String>> uploads = Collections.synchronizedList(new ArrayList<>());
    private final PrintStream out;
    private HttpServer http;

    public DeviceInfoServer(PrintStream out) {
        this.out = out;
    }

    /** Starts on a free loopback port and points the SDK at it; returns the base URL. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        System.setProperty(URL_SETTING, url);
        return url;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** The form fields of each upload so far. */
    public List<Map<String, String>> uploads() {
        return new ArrayList<>(uploads);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!ex.getRequestMethod().equals("POST") || !path.equals("/System/AddSDKUserInfo")) {
            out.println("device-info server: " + ex.getRequestMethod() + " " + path + " -> 404");
            send(ex, 404, "{}");
            return;
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        uploads.add(form);
        JsonObject grant = new JsonObject();
        grant.addProperty("deviceNumber", form.getOrDefault("DeviceNumber", ""));
        grant.addProperty("expire", LocalDate.now().toString());
        for (String type : new String[]{"basicType", "oxygenType", "hrvType", "femaleType", "ecgDisearseType"}) {
            grant.addProperty(type, "0");
        }
        out.println("device-info server: upload of device " + form.get("DeviceNumber") + " (" + form.get("Mac") + ") refused");
        send(ex, 200, grant.toString());
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
