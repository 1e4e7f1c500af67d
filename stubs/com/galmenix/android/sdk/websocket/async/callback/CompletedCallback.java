// Stand-in for the websocket library the SDK carries under websocket.async (see ByteBufferList): the callback
// of an end (a websocket closed), with the error if it failed.
package com.galmenix.android.sdk.websocket.async.callback;

public interface CompletedCallback {
    void onCompleted(Exception ex);
}
