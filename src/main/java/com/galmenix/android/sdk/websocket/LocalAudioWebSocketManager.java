/*
 * Holds at most one recognition socket. connect opens it asynchronously, send streams audio bytes
 * over it, and close sends the end marker and then closes it. Replies arrive on the socket's
 * string callback and reach the listener as plain text. A pending-attempt token is checked under
 * the same lock that close takes, so a socket that opens after close, or after a newer connect,
 * closes at once.
 */
package com.galmenix.android.sdk.websocket;

import android.text.TextUtils;
import android.util.Log;

import com.galmenix.android.sdk.translate.api.TranslateApi;
import com.galmenix.android.sdk.websocket.async.http.AsyncHttpClient;
import com.galmenix.android.sdk.websocket.async.http.WebSocket;

import org.json.JSONObject;

/**
 * Speech recognition of the local user speaking "kka" (TranslateWebSocketManager's sibling for that
 * target): 16000 Hz PCM goes out as binary messages, and each recognised sentence comes back in
 * Chinese to the listener.
 */
public class LocalAudioWebSocketManager {
    private final String TAG = getClass().getSimpleName();
    private final String websocketUrl = "wss://rtasr.xfyun.cn/v1/ws?";
    private LocalAudioListenListener listener;
    private volatile WebSocket mWebSocket;
    private volatile Object mPendingAttempt;

    public interface LocalAudioListenListener {
        void onListen(String text);
    }

    public void setListener(LocalAudioListenListener listener) {
        this.listener = listener;
    }

    public void connect() {
        // A connect while a socket is open does nothing. A connect while an attempt is pending
        // starts a new attempt, and the earlier attempt's socket is closed when it arrives.
        if (mWebSocket != null) return;
        final Object attempt = new Object();
        mPendingAttempt = attempt;
        AsyncHttpClient.getDefaultInstance().websocket(TranslateApi.serviceUrl(websocketUrl) + "lang=kka&targetLang=cn&pd=medical", null, (e, webSocket) -> {
            // A failed attempt sets no socket, so isConnected stays false.
            if (e != null) {
                e.printStackTrace();
                return;
            }
            synchronized (this) {
                if (mPendingAttempt != attempt) {
                    webSocket.close();
                    return;
                }
                mPendingAttempt = null;
                mWebSocket = webSocket;
            }
            webSocket.setClosedCallback(ex -> {
                // Only the current socket is cleared, so an older socket that closes late cannot
                // drop a newer one.
                if (mWebSocket == webSocket) mWebSocket = null;
            });
            webSocket.setStringCallback(this::parseBackData);
        });
    }

    private void parseBackData(String backStr) {
        try {
            JSONObject result = new JSONObject(backStr);
            // Only "result" actions count. Their data field is itself a JSON string whose dst text
            // is trimmed, and blank text is skipped.
            if (!"result".equals(result.optString("action"))) return;
            String text = new JSONObject(result.optString("data", "{}")).optString("dst", "").trim();
            if (!TextUtils.isEmpty(text) && listener != null) listener.onListen(text);
        } catch (Exception e) {
            Log.i(TAG, "socket--result not parsed - " + backStr);
        }
    }

    public boolean isConnected() {
        return mWebSocket != null;
    }

    public void send(byte[] data) {
        // The socket is read once into a local, so a concurrent close cannot clear it between the
        // check and the send. Data is dropped while not connected.
        WebSocket socket = mWebSocket;
        if (data != null && socket != null) socket.send(data);
    }

    /** The end marker goes out before the socket closes, so the last sentence is still answered. */
    public void close() {
        WebSocket socket;
        synchronized (this) {
            // The socket is taken and cleared under the lock, which also cancels a pending
            // attempt; the end marker and the close run outside the lock.
            socket = mWebSocket;
            mWebSocket = null;
            mPendingAttempt = null;
        }
        if (socket != null) {
            socket.send("{\"end\": true}".getBytes());
            socket.close();
        }
    }
}
