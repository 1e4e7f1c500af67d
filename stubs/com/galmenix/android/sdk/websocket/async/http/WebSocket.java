// Stand-in for the websocket library the SDK carries under websocket.async (see ByteBufferList): an open
// websocket, here over okhttp's WebSocket (AsyncHttpClient opens it). Callbacks come on okhttp's reader thread.
package com.galmenix.android.sdk.websocket.async.http;

import com.galmenix.android.sdk.websocket.async.DataEmitter;
import com.galmenix.android.sdk.websocket.async.callback.CompletedCallback;
import com.galmenix.android.sdk.websocket.async.callback.DataCallback;

import okio.ByteString;

/**
 * A class here; in the library WebSocket is an interface.
 */
public class WebSocket implements DataEmitter {
    public interface StringCallback {
        void onStringAvailable(String s);
    }

    okhttp3.WebSocket socket;
    volatile StringCallback stringCallback;
    volatile DataCallback dataCallback;
    volatile CompletedCallback closedCallback;

    public void setStringCallback(StringCallback callback) {
        stringCallback = callback;
    }

    public void setDataCallback(DataCallback callback) {
        dataCallback = callback;
    }

    public void setClosedCallback(CompletedCallback callback) {
        closedCallback = callback;
    }

    public void send(byte[] bytes) {
        socket.send(ByteString.of(bytes));
    }

    public void send(String string) {
        socket.send(string);
    }

    public void close() {
        socket.close(1000, null);
    }
}
