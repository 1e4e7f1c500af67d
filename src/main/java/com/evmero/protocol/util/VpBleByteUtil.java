/*
 * Static byte conversions for BLE frames; most forward to ByteCodec, and the rest use plain shifts
 * and JDK calls.
 */
package com.evmero.protocol.util;

import app.codec.ByteCodec;

import java.util.Arrays;

/**
 * The SDK's byte conversions for BLE frames. Most are app.codec.ByteCodec's conversions under the
 * names the command handlers and codecs call.
 */
public class VpBleByteUtil {

    /** Low byte of a 16-bit value. */
    public static byte loUint16(short value) {
        return ByteCodec.lowByte(value);
    }

    /** High byte of a 16-bit value. */
    public static byte hiUint16(short value) {
        return ByteCodec.highByte(value);
    }

    /** Decimal text to int: "12" gives 12. */
    public static int getInterValue(String value) {
        // Surrounding spaces are trimmed first, so " 12 " also gives 12; empty or non-decimal text
        // throws NumberFormatException.
        return Integer.parseInt(value.trim());
    }

    /** Two-character upper-case hex per byte: [0xA3, 0x01] gives ["A3", "01"]. */
    public static String[] byte2HexToStrArr(byte[] bytes) {
        return ByteCodec.bytesToHexPairs(bytes);
    }

    /** Unsigned value per byte: [0xA3, 0xFF] gives [163, 255]; null or empty gives null. */
    public static int[] byte2HexToIntArr(byte[] bytes) {
        return ByteCodec.hexStringsToIntArray(bytes);
    }

    /** Unsigned 16-bit value of a high and a low byte. */
    public static int twoByteToUnsignedInt(byte hi, byte lo) {
        return ByteCodec.packBigEndianUnsigned(hi, lo);
    }

    /** Hex with a space after each byte, for logs: [0xA3, 0xFF] gives "A3 FF ". */
    public static String byte2HexForShow(byte[] bytes) {
        return ByteCodec.bytesToSpacedHex(bytes);
    }

    /** Big-endian four bytes: element 3 is the low byte. */
    public static byte[] intToBytes(int value) {
        // Each cast keeps the low eight bits of the shifted value: 0x01020304 gives [1, 2, 3, 4],
        // and -1 gives four 0xFF bytes.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** Values in order: [1, 2] gives "[1, 2]". */
    public static String intArrtoString(int[] values) {
        // A null array gives the text "null"; an empty one gives "[]".
        return Arrays.toString(values);
    }
}
