/*
 * Encrypts and decrypts strings with a key, algorithm and charset taken from HHDesConfig. encode
 * encrypts the text's bytes and then Base64-encodes them; decode reverses those steps in the
 * opposite order. A string only round-trips when both sides use the same key, IV and flags.
 */
package com.galmenix.android.sdk.base.utils.cache;

import android.util.Base64;

import com.galmenix.android.sdk.base.utils.secret.HHDesConfig;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class HHDes {

    /**
     * Both methods use this array, each wrapping it in a new IvParameterSpec, so changing it would
     * leave earlier output undecodable.
     */
    private static byte[] iv = new byte[] { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

    static String encode(String message) throws Exception {
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(HHDesConfig.getSIMPLE().getBytes(HHDesConfig.getENCODING()), HHDesConfig.getDES());
        Cipher cipher = Cipher.getInstance(HHDesConfig.getDES());
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
        byte[] encryptedData = cipher.doFinal(message.getBytes(HHDesConfig.getENCODING()));
        // NO_PADDING drops trailing '=' characters, and without NO_WRAP long output gets line
        // breaks; decode must pass the same flag.
        return Base64.encodeToString(encryptedData, Base64.NO_PADDING);
    }


    static String decode(String message) throws Exception {
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(HHDesConfig.getSIMPLE().getBytes(HHDesConfig.getENCODING()), HHDesConfig.getDES());
        Cipher cipher = Cipher.getInstance(HHDesConfig.getDES());
        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
        // Malformed Base64 or ciphertext makes Base64.decode or doFinal throw, and the exception
        // goes to the caller.
        byte[] decryptData = cipher.doFinal(Base64.decode(message, Base64.NO_PADDING));
        return new String(decryptData, HHDesConfig.getENCODING());
    }

}
