/*
 * A lazily created singleton that wraps the SecruityInfo native helper for encrypting and
 * decrypting text exchanged with the server. create should supply a context. If it was not called,
 * the helper is built on first use from HHRequestQueue.mContext. Without either, encrypt returns
 * "" and decrypt returns "". On empty input, decrypt returns null instead. HHGsonRequest treats an
 * empty result as a cue to use the raw text.
 */
package com.galmenix.android.sdk.base.net;

import android.content.Context;
import android.util.Log;

import com.netease.mobsecurity.interfacejni.SecruityInfo;

public class HHSecurityInfo {
    private static HHSecurityInfo instance;
    private SecruityInfo mInfo;

    /**
     * Replaces any existing helper.
     */
    public void create(Context context) {
        mInfo = new SecruityInfo(context);
    }

    public static HHSecurityInfo getInstance() {
        // Creates only the wrapper; mInfo stays null until create or first use.
        synchronized (HHSecurityInfo.class) {
            if (instance == null) {
                instance = new HHSecurityInfo();
            }
            return instance;
        }
    }

    //加密
    public String encrypt(String content) {
        if (content == null || content.isEmpty()) return "";
        if (mInfo == null) {
            Log.e("HHSecurityInfo", "mInfo 是空的============");
            if (HHRequestQueue.mContext == null) {
                return "";
            } else {
                mInfo = new SecruityInfo(HHRequestQueue.mContext);
            }
        }
        // HHNetConstants leaves out the header when this returns an empty string.
        return mInfo.encryptStringToServer(content);
    }

    //解密
    public String decrypt(String content) {
        if (content == null || content.isEmpty()) return null;
        if (mInfo == null) {
            Log.e("HHSecurityInfo", "mInfo 是空的============");
            if (HHRequestQueue.mContext == null) {
                return "";
            } else {
                mInfo = new SecruityInfo(HHRequestQueue.mContext);
            }
        }
        return mInfo.decryptStringFromServer(content);
    }
}
