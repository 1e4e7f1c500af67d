// Stand-in for the websocket library the SDK carries under websocket.async (see ByteBufferList): the callback
// of a binary message.
package com.galmenix.android.sdk.websocket.async.callback;

import com.galmenix.android.sdk.websocket.async.ByteBufferList;
import com.galmenix.android.sdk.websocket.async.DataEmitter;

public interface DataCallback {
    void onDataAvailable(DataEmitter emitter, ByteBufferList bb);
}
