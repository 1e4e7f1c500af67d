/*
 * Builds lowercase hex digests. getCheckSum runs SHA-1 over appSecret + nonce + curTime, and
 * getMD5 runs MD5 over a request body. Both go through encode, which digests the string's bytes
 * and formats them with getFormattedText.
 */
package com.galmenix.android.sdk.base.utils.secret;

import java.security.MessageDigest;

/**
 * 用于获取各事件接口中所需的checkSum
 */
public class HHCheckSumBuilder {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * @return SHA1(AppSecret + Nonce + CurTime)，三个参数拼接的字符串，进行SHA1哈希计算，转化成16进制字符(String，小写)
     */
    public static String getCheckSum(String appSecret, String nonce, String curTime) {
        return encode("sha1", appSecret + nonce + curTime);
    }

    public static String getMD5(String requestBody) {
        return encode("md5", requestBody);
    }

    private static String encode(String algorithm, String value) {
        // A null argument yields null; getCheckSum never reaches this, since Java turns null parts
        // of the concatenation into the text "null".
        if (value == null) {
            return null;
        }
        try {
            MessageDigest messageDigest
                = MessageDigest.getInstance(algorithm);
            // getBytes() uses the platform default charset, so digests of non-ASCII text depend on
            // it.
            messageDigest.update(value.getBytes());
            return getFormattedText(messageDigest.digest());
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm name, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    private static String getFormattedText(byte[] bytes) {
        int len = bytes.length;
        StringBuilder buf = new StringBuilder(len * 2);
        for (int j = 0; j < len; j++) {
            // Each byte becomes two digits, high nibble first; masking with 0x0f handles negative
            // bytes, so 0xAB (-85) gives "a" then "b".
            buf.append(HEX_DIGITS[(bytes[j] >> 4) & 0x0f]);
            buf.append(HEX_DIGITS[bytes[j] & 0x0f]);
        }
        return buf.toString();
    }
}
