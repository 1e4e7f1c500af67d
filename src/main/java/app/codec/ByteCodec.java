package app.codec;

import java.nio.charset.StandardCharsets;

/**
 * Byte-level integer/hex conversion utilities: integer read/write, hex string ↔ byte arrays
 */
public class ByteCodec {

    // ─────────────────────────── Integer read/write ───────────────────────────

    /**
     * Write the low 16 bits of an int to a 2-byte array, low byte first: [low byte, high byte]
     */
    public static byte[] int16ToBytes(int s) {
        // Low byte first. Bits above 16 are dropped, so 0x1234 gives [0x34, 0x12] and 0x11234
        // gives the same bytes.
        byte[] ret = new byte[2];
        ret[1] = (byte) ((s >> 8) & 0xFF); // high byte stored at array index 1
        ret[0] = (byte) ((s) & 0xFF);      // low byte stored at array index 0
        return ret;
    }

    /**
     * Write a 16-bit short to a 2-byte array in Big-Endian order.
     * If the value exceeds the range of a signed 16-bit integer, returns null.
     */
    public static byte[] checkedInt16ToBytes(int s) {
        // Accepts -32768 to 32767. Anything outside returns null rather than wrapping, so callers
        // must check for null before use.
        if (s < Short.MIN_VALUE || s > Short.MAX_VALUE) {
            return null;
        } else {
            // Big-endian, the opposite order to int16ToBytes: 0x1234 gives [0x12, 0x34] and -1
            // gives [0xFF, 0xFF]. The byte casts keep only the low 8 bits.
            return new byte[]{(byte) (s >> 8), (byte) (s)};
        }
    }

    /**
     * Write a 32-bit int to a 4-byte array, least significant byte first.
     */
    public static byte[] int32ToBytes(int value) {
        // Little-endian. 0x12345678 gives [0x78, 0x56, 0x34, 0x12]. Each cast keeps only the low 8
        // bits, so the sign-extending shift does no harm.
        byte[] ret = new byte[4];
        ret[3] = (byte) (value >> 24);
        ret[2] = (byte) (value >> 16);
        ret[1] = (byte) (value >> 8);
        ret[0] = (byte) value;
        return ret;
    }

    /**
     * Combine two bytes into an unsigned 16-bit value (returned as int) using Big-Endian order.
     *
     * @param b1 high byte  @param b2 low byte
     */
    public static int packBigEndian(byte b1, byte b2) {
        // Both bytes are masked before shifting so a negative byte cannot sign-extend. (byte)0x80,
        // (byte)0x01 gives 0x8001 = 32769, never a negative number.
        return ((b1 & 0xFF) << 8) | (b2 & 0xFF);
    }

    /**
     * Interpret two bytes as an unsigned 16-bit integer using Big-Endian order.
     * Both bytes are masked as unsigned (0–255), shifted, and combined with OR.
     * Note: the return type is int, NOT short.
     *
     * @param b1 high byte  @param b2 low byte
     */
    public static int packBigEndianUnsigned(byte b1, byte b2) {
        return ((b1 & 0xFF) << 8) | (b2 & 0xFF);
    }

    /**
     * Combine two bytes using Big-Endian order.
     * The high byte is shifted directly and the result masked to 16 bits,
     * so the value is always in the range 0–65535, the same as packBigEndianUnsigned.
     *
     * @param b1 high byte  @param b2 low byte
     */
    public static int packSigned(byte b1, byte b2) {
        // b1 << 8 sign-extends for negative bytes, and the 0xFFFF mask clears it: b1 = -1 gives
        // 0xFFFFFF00 & 0xFFFF = 0xFF00.
        return ((b1 << 8) & 0xFFFF) | (b2 & 0xFF);
    }

    /**
     * Get the high byte of a 16-bit short (equivalent to short >> 8)
     */
    public static byte highByte(short s) {
        // The shift sign-extends, but the cast keeps only bits 8 to 15, so (short)-1 gives 0xFF.
        return (byte) (s >> 8);
    }

    /**
     * Get the low byte of a 16-bit short (equivalent to short & 0xFF)
     */
    public static byte lowByte(short s) {
        return (byte) (s & 0xFF);
    }

    // ─────────────────────────── Basic byte conversion ───────────────────────────

    /**
     * Zero-extend a (possibly negative) byte to an int in the 0–255 range.
     * Java bytes are signed; ANDing with 0xFF strips the sign extension to give a positive int.
     */
    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    // ─────────────────────────── Hex string parsing ───────────────────────────

    /**
     * Convert a byte array to an int array of unsigned byte values (via 2-character hex strings).
     * E.g. [0xA3, 0xFF] → [163, 255].
     * Returns null if the input array is null or empty.
     */
    public static int[] hexStringsToIntArray(byte[] bytes) {
        // Null and empty input both give null, not an empty array.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        String[] hexString = bytesToHexPairs(bytes);
        int[] data = new int[hexString.length];
        for (int i = 0; i < hexString.length; i++) {
            // Each piece comes from bytesToHexPairs and is always two digits, so every value is 0
            // to 255: "A3" gives 163.
            data[i] = Integer.valueOf(hexString[i], 16); // base-16 conversion
        }
        return data;
    }

    /**
     * Parse a hex string into an integer.
     * E.g. "1A" → 26 (0x1A = 1*16+10 = 26)
     */
    public static int parseHexInt(String hexString) {
        // Throws NumberFormatException for non-hex text or values above 0x7FFFFFFF. A leading
        // minus is accepted: "-1A" gives -26.
        return Integer.valueOf(hexString, 16);
    }

    // ─────────────────────────── Byte array / hex string conversion ───────────────────────────

    /**
     * Convert a byte array to a hex string (without separators).
     * E.g. [0xA3, 0xFF, 0x00] → "A3FF00"
     * Uppercase letters are used (e.g. A-F); lowercase cannot be produced here.
     */
    public static String bytesToHex(byte[] byteArr) {
        char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // Null input throws NullPointerException here. An empty array gives "".
        char[] buf = new char[byteArr.length * 2]; // each byte = 2 hex chars
        for (int j = 0; j < byteArr.length; j++) {
            // Masking before the shift keeps the index in 0 to 15 even for negative bytes:
            // (byte)0xA3 gives 'A' then '3'.
            buf[j * 2]     = HEX_DIGITS[(byteArr[j] & 0xF0) >> 4]; // high nibble
            buf[j * 2 + 1] = HEX_DIGITS[(byteArr[j] & 0x0F)];      // low nibble
        }
        return new String(buf);
    }

    /**
     * Uppercase hex digit table.
     */
    static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Convert a byte array to a hex string with a space after each byte.
     * E.g. [0xA3, 0xFF] → "A3 FF "
     */
    public static String bytesToSpacedHex(byte[] byteArr) {
        // The separator follows every byte, including the last. An empty array gives "".
        return joinHexPairs(bytesToHex(byteArr), " ");
    }

    /**
     * Convert a byte array to a hex string with a comma after each byte.
     * Returns "null" if the input is null; returns "[]" for an empty array.
     */
    public static String toHexListString(byte[] value) {
        if (value == null) {
            return "null";
        }
        // An empty array makes iMax -1. It must be handled before the loop, which has no end
        // condition of its own.
        int iMax = value.length - 1;
        if (iMax == -1) {
            return "[]";
        }

        char[] arr = new char[value.length * 2];
        // The loop exits only through the break at the last index.
        for (int i = 0; ; i++) {
            arr[i * 2] = ByteCodec.HEX_DIGITS[(value[i] & 0xF0) >> 4];
            arr[i * 2 + 1] = ByteCodec.HEX_DIGITS[(value[i] & 0x0F)];
            if (i == iMax) {
                break;
            }
        }
        // Output has no brackets and ends with a comma: [0xA3, 0xFF] gives "A3,FF,". Only the
        // empty case returns "[]".
        return joinHexPairs(new String(arr), ",");
    }

    // ─────────────────────────── Hex pair splitting ───────────────────────────

    /**
     * Split a hex string into 2-character pieces, returned as an array (each piece is a 2-character hex string).
     * If the string length is odd, the last piece has only 1 character.
     * E.g. "A3FF" → ["A3", "FF"]
     */
    public static String[] splitHexPairs(String src) {
        // Rounds the piece count up. "A3F" gives 2 pieces, ["A3", "F"]. An empty string gives an
        // empty array.
        int len = src.length() / 2;
        if (len * 2 < src.length()) {
            len += 1; // odd-length string: extra piece for the last hex character
        }
        String[] nums = new String[len];
        int quantityIndex = 0;
        for (int i = 0; i < src.length(); i++) {
            if (i % 2 == 0) {
                nums[quantityIndex] = "" + src.charAt(i); // first char of this pair
            } else {
                nums[quantityIndex] = nums[quantityIndex] + src.charAt(i); // append second char
                quantityIndex++;
            }
        }
        return nums;
    }

    /**
     * Convert a byte array to a String array where each element is a 2-character hex string.
     * E.g. [0xA3, 0x01] → ["A3", "01"]
     */
    public static String[] bytesToHexPairs(byte[] byteArr) {
        char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hex = new char[byteArr.length * 2];
        for (int j = 0; j < byteArr.length; j++) {
            hex[j * 2]     = HEX_DIGITS[(byteArr[j] & 0xF0) >> 4];
            hex[j * 2 + 1] = HEX_DIGITS[(byteArr[j] & 0x0F)];
        }
        return splitHexPairs(new String(hex));
    }

    /**
     * Join a hex string in 2-character segments, each followed by the given separator.
     * E.g. joinHexPairs("A3FF01", ":") → "A3:FF:01:"
     * Note: the result has a trailing separator; trim off the last one if needed.
     */
    public static String joinHexPairs(String src, String joinStr) {
        int len = src.length() / 2;
        if (len * 2 < src.length()) {
            len += 1; // odd-length string: extra segment for the last hex character
        }
        String[] nums = new String[len];
        int quantityIndex = 0;
        for (int i = 0; i < src.length(); i++) {
            if (i % 2 == 0) {
                nums[quantityIndex] = "" + src.charAt(i);
            } else {
                nums[quantityIndex] = nums[quantityIndex] + src.charAt(i);
                quantityIndex++;
            }
        }
        // Every segment gets the separator, including the last.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(nums[i]).append(joinStr);
        }
        return sb.toString();
    }

    // ─────────────────────────── UTF-8 truncation ───────────────────────────

    /**
     * Truncate a UTF-8 string to at most maxLength bytes, avoiding a trailing incomplete multi-byte character.
     * UTF-8 encoding: ASCII characters = 1 byte; Chinese characters = 3 bytes; emoji = 4 bytes.
     * If truncation lands in the middle of a multi-byte character, the decoder turns the dangling bytes
     * into U+FFFD replacement characters, which are then removed.
     *
     * @param text         input string
     * @param maxByteCount maximum allowed byte count
     * @return the truncated UTF-8 byte array (may be shorter due to dangling stripping)
     */
    public static byte[] truncateUtf8Bytes(String text, int maxByteCount) {
        byte[] encodedBytes = text.getBytes(StandardCharsets.UTF_8);
        // A negative maxByteCount with non-empty text reaches new byte[negative] and throws
        // NegativeArraySizeException.
        if (encodedBytes.length > maxByteCount) {
            // Hard truncation to maxByteCount
            byte[] tempBytes = new byte[maxByteCount];
            // The cut may split a character. "a中" is 61 E4 B8 AD, and a limit of 2 keeps 61 E4,
            // leaving a lone lead byte.
            System.arraycopy(encodedBytes, 0, tempBytes, 0, maxByteCount);

            // Convert back to String and re-encode to detect trailing dangling bytes
            String truncatedString = new String(tempBytes, StandardCharsets.UTF_8);
            byte[] utf8Bytes = truncatedString.getBytes();
            int byteLength = utf8Bytes.length;

            // Strip two trailing U+FFFD characters (EF BF BD EF BF BD)
            if (utf8Bytes.length > 6 &&
                    utf8Bytes[byteLength - 6] == -17 && utf8Bytes[byteLength - 5] == -65 && utf8Bytes[byteLength - 4] == -67 &&
                    utf8Bytes[byteLength - 3] == -17 && utf8Bytes[byteLength - 2] == -65 && utf8Bytes[byteLength - 1] == -67) {
                byte[] fixedUtf8Bytes = new byte[byteLength - 6];
                System.arraycopy(utf8Bytes, 0, fixedUtf8Bytes, 0, fixedUtf8Bytes.length);
                return fixedUtf8Bytes;
            }

            // Strip a single U+FFFD (EF BF BD)
            if (utf8Bytes.length > 3 &&
                    utf8Bytes[byteLength - 3] == -17 && utf8Bytes[byteLength - 2] == -65 && utf8Bytes[byteLength - 1] == -67) {
                byte[] fixedUtf8Bytes = new byte[byteLength - 3];
                System.arraycopy(utf8Bytes, 0, fixedUtf8Bytes, 0, fixedUtf8Bytes.length);
                return fixedUtf8Bytes;
            }

            // Strip a trailing partial replacement sequence (EF BF)
            if (utf8Bytes.length > 2 &&
                    utf8Bytes[byteLength - 2] == -17 && utf8Bytes[byteLength - 1] == -65) {
                byte[] fixedUtf8Bytes = new byte[byteLength - 2];
                System.arraycopy(utf8Bytes, 0, fixedUtf8Bytes, 0, fixedUtf8Bytes.length);
                return fixedUtf8Bytes;
            }

            return utf8Bytes;
        }
        // Text already within the limit is returned as encoded, unchanged.
        return encodedBytes;
    }

    /**
     * Variant of truncateUtf8Bytes that returns a String.
     * Internally calls the byte version and decodes back to a UTF-8 String.
     */
    public static String truncateUtf8String(String text, int maxByteCount) {
        // Null text throws NullPointerException from getBytes.
        byte[] utf8BytesArr = truncateUtf8Bytes(text, maxByteCount);
        return new String(utf8BytesArr, StandardCharsets.UTF_8);
    }
}
