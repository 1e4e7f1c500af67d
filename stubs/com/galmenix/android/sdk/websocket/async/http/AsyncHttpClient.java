// Stand-in for the websocket library the SDK carries under websocket.async (see ByteBufferList): opens
// websockets over okhttp (a real jar), handing text and binary messages and the end to the WebSocket's callbacks.
package com.galmenix.android.sdk.websocket.async.http;

import com.galmenix.android.sdk.websocket.async.ByteBufferList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class AsyncHttpClient {
    public interface WebSocketConnectCallback {
        void onCompleted(Exception ex, WebSocket webSocket);
    }

    private static AsyncHttpClient instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized AsyncHttpClient getDefaultInstance() {
        if (instance == null) instance = new AsyncHttpClient();
        return instance;
    }

    /**
     * Returns nothing, where the library's websocket() returns a Future of the WebSocket that can
     * be cancelled.
     */
    public void websocket(String uri, String protocol, final WebSocketConnectCallback callback) {
        Request.Builder request = new Request.Builder().url(uri);
        if (protocol != null) request.header("Sec-WebSocket-Protocol", protocol);
        final WebSocket ws = new WebSocket();
        ws.socket = client.newWebSocket(request.build(), new WebSocketListener() {
            private boolean open;

            @Override
            public void onOpen(okhttp3.WebSocket socket, Response response) {
                open = true;
                ws.socket = socket;
                callback.onCompleted(null, ws);
            }

            @Override
            public void onMessage(okhttp3.WebSocket socket, String text) {
                if (ws.stringCallback != null) ws.stringCallback.onStringAvailable(text);
            }

            @Override
            public void onMessage(okhttp3.WebSocket socket, ByteString bytes) {
                if (ws.dataCallback != null) ws.dataCallback.onDataAvailable(ws, new ByteBufferList(bytes.toByteArray()));
            }

            @Override
            public void onClosing(okhttp3.WebSocket socket, int code, String reason) {
                socket.close(1000, null);
            }

            @Override
            public void onClosed(okhttp3.WebSocket socket, int code, String reason) {
                if (ws.closedCallback != null) ws.closedCallback.onCompleted(null);
            }

            @Override
            public void onFailure(okhttp3.WebSocket socket, Throwable t, Response response) {
                Exception e = t instanceof Exception ? (Exception) t : new Exception(t);
                if (!open) callback.onCompleted(e, null);
                else if (ws.closedCallback != null) ws.closedCallback.onCompleted(e);
            }
        });
    }
}
