// Stand-in for the security SDK's HTTP requests of its risk reporter (com.netease.mobsecurity; not served):
// GET of the config and POST of the collected data, each tried up to `retries` times; the JSON reply, or null.
package com.netease.mobsecurity.rjsb;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RequestBuilder2 {
    public static JSONObject fetchConfig(String url, int retries) {
        return request(url, null, retries);
    }

    public static JSONObject sendData(String host, String data, int retries) {
        return request(host, data, retries);
    }

    private static JSONObject request(String url, String body, int retries) {
        for (int i = 0; i < retries; i++) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                if (body != null) {
                    c.setDoOutput(true);
                    c.setRequestMethod("POST");
                    try (OutputStream os = c.getOutputStream()) {
                        os.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                try (InputStream in = c.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    return new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
                }
            } catch (Exception e) {
                // tried again
            }
        }
        return null;
    }
}
