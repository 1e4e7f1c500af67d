package com.galmenix.android.sdk.lego.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests and HMACs for the translation services' signatures.
 */
public class EncryptUtil {

    /** MD5 of the UTF-8 bytes as lower-case hex. */
    public static String encryptMD5ToString(String data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] encryptHmacSHA1(byte[] data, byte[] key) {
        return hmac(data, key, "HmacSHA1");
    }

    public static byte[] encryptHmacSHA256(byte[] data, byte[] key) {
        return hmac(data, key, "HmacSHA256");
    }

    private static byte[] hmac(byte[] data, byte[] key, String algorithm) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
