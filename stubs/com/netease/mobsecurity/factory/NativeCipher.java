// Stand-in for the security SDK's native part (com.netease.mobsecurity; its .so cannot be had): the network encode, here the plain cipher.
package com.netease.mobsecurity.factory;

import android.content.Context;

import com.netease.mobsecurity.SecException;

public class NativeCipher {
    public NativeCipher(Context context) {
    }

    public String encode(String[] input, String action, int type, int level) throws SecException {
        return PlainCipher.encrypt(input);
    }
}
