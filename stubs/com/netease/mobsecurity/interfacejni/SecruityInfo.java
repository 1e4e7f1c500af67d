// Stand-in for the security SDK's native part (com.netease.mobsecurity; its .so cannot be had): its public face. Text to and from the server goes through the Rjsb cipher
// of the service registry; a failure gives "" (callers then send no signature / read the raw text).
package com.netease.mobsecurity.interfacejni;

import android.content.Context;

import com.netease.mobsecurity.a.SecurityManager;

public class SecruityInfo {
    private final SecurityManager manager;

    public SecruityInfo(Context context) {
        manager = SecurityManager.getInstance(context);
    }

    public String encryptStringToServer(String content) {
        try {
            return manager.getRjsbModule().encrypt(new String[]{content});
        } catch (Exception e) {
            return "";
        }
    }

    public String decryptStringFromServer(String content) {
        try {
            return manager.getRjsbModule().decrypt(new String[]{content});
        } catch (Exception e) {
            return "";
        }
    }
}
