// Stand-in for the security SDK's native part (com.netease.mobsecurity; its .so cannot be had): the plain cipher that stands for the native one: UTF-8 text as Base64,
// which the stand-in server (stubs/com/galmenix/server) reads and writes alike.
package com.netease.mobsecurity.factory;

import android.util.Base64;

import com.netease.mobsecurity.SecException;

import java.nio.charset.StandardCharsets;

final class PlainCipher {
    private PlainCipher() {
    }

    static String encrypt(String[] input) throws SecException {
        if (input == null || input.length == 0 || input[0] == null) throw new SecException(3);
        return Base64.encodeToString(input[0].getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    static String decrypt(String[] input) throws SecException {
        if (input == null || input.length == 0 || input[0] == null) throw new SecException(3);
        try {
            return new String(Base64.decode(input[0], Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new SecException(4);
        }
    }
}
