/*
 * Sends one form-encoded POST per call to the base URL plus the given path, then hands the status
 * code and body text to a callback. The request runs either on the caller's thread or on a new
 * thread, depending on the constructor flag. The callback is always called exactly once: either
 * with the server's answer or with -1 and the error text. The base URL is worked out again on
 * every request, so changing the system property affects the next post.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The watch SDK's client of its device-info server: a form POST to base URL + path, answered with
 * the HTTP status and body. The setting vp.sdk.url (a system property) points the base URL elsewhere,
 * e.g. at a server on this machine.
 */
public class HttpClient {
    /**
     * Public so that tests can set it to redirect requests and clear it afterwards.
     */
    public static final String URL_SETTING = "vp.sdk.url";
    /**
     * Used whenever the system property is unset or empty.
     */
    private static final String SERVER_URL = "https://sdk.vendor.example/";

    public interface HttpCallback {
        void onResult(int code, String body);
    }

    /**
     * Fixed for the lifetime of the instance, so each client always uses one threading mode.
     */
    private final boolean synchronous;

    /** synchronous: run the request on the caller's thread; else on a thread of its own. */
    public HttpClient(boolean synchronous) {
        this.synchronous = synchronous;
    }

    /**
     * If the property is null or empty, the default is used. A trailing slash is added only when
     * missing, so a base of "x" and a base of "x/" both become "x/", and the path is appended
     * straight after it.
     */
    static String baseUrl() {
        String url = System.getProperty(URL_SETTING);
        url = url == null || url.isEmpty() ? SERVER_URL : url;
        return url.endsWith("/") ? url : url + "/";
    }

    /** Posts the fields form-encoded; a failed connection answers code -1 with the error's text. */
    public void post(String path, Map<String, String> fields, HttpCallback callback) {
        Runnable request = () -> {
            int code;
            String body;
            try {
                StringBuilder form = new StringBuilder();
                // The first pair gets no '&' before it. Keys and values are both UTF-8
                // URL-encoded, so a field a with value "1 2" becomes "a=1+2". A null value is sent
                // as the text "null" because of String.valueOf.
                for (Map.Entry<String, String> e : fields.entrySet()) {
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The body has to be written and the stream closed before getResponseCode, which
                // is what sends the request and waits for the reply.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                code = connection.getResponseCode();
                // For statuses of 400 and above HttpURLConnection keeps the body on the error
                // stream. That stream can be null when the server sent no body, which gives "".
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                body = in == null ? "" : read(in);
                connection.disconnect();
            } catch (IOException e) {
                // Covers every IOException, including a bad URL and a refused connection. A null
                // message becomes the text "null".
                code = -1;
                body = String.valueOf(e.getMessage());
            }
            // Runs on the same thread as the request, so in asynchronous mode the callback is off
            // the caller's thread.
            callback.onResult(code, body);
        };
        if (synchronous) {
            request.run();
        } else {
            // Each asynchronous post starts its own thread, and nothing here limits how many run
            // at once.
            new Thread(request, "HttpClient").start();
        }
    }

    private static String read(InputStream in) throws IOException {
        // The try-with-resources closes the stream the caller passed in, whether reading succeeds
        // or fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            stream.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
