/*
 * Writes byte arrays to the Android debug log under one tag, as the spaced hex text that ByteCodec
 * builds. A null array writes nothing.
 */
package util;

import android.util.Log;

import app.codec.ByteCodec;

/**
 * The SDK's debug log.
 */
public class VPLogger {
    private static final String TAG = "VPLogger";

    public static void logBytes(byte[] bytes) {
        if (bytes != null) {
            Log.d(TAG, ByteCodec.bytesToSpacedHex(bytes));
        }
    }
}
