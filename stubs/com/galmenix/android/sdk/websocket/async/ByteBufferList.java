// Stand-in for the websocket library the SDK carries under websocket.async (a renamed copy of an open-source
// async HTTP/websocket library that no registry serves as a jar): the bytes of one binary message, with the
// members the code calls.
package com.galmenix.android.sdk.websocket.async;

import java.nio.charset.StandardCharsets;

public class ByteBufferList {
    private byte[] data;

    public ByteBufferList(byte[] data) {
        this.data = data;
    }

    public String readString() {
        String s = new String(data, StandardCharsets.UTF_8);
        data = new byte[0];
        return s;
    }

    public void recycle() {
        data = new byte[0];
    }
}
