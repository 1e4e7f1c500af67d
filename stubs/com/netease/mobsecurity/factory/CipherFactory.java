// Stand-in for the security SDK's native part (com.netease.mobsecurity; its .so cannot be had): encrypt/decrypt, here the plain cipher.
package com.netease.mobsecurity.factory;

import android.content.Context;

import com.netease.mobsecurity.SecException;

public class CipherFactory {
    public CipherFactory(Context context) {
    }

    public String encrypt(String[] input) throws SecException {
        return PlainCipher.encrypt(input);
    }

    public String decrypt(String[] input) throws SecException {
        return PlainCipher.decrypt(input);
    }
}
