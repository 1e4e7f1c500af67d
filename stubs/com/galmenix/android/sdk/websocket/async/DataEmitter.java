// Stand-in for the websocket library the SDK carries under websocket.async (see ByteBufferList): what hands
// out received data; the websocket is one.
package com.galmenix.android.sdk.websocket.async;

public interface DataEmitter {
}
