// Stand-in for Tencent IM (com.tencent.imsdk.v2, a cloud service not served here): a plain in-process IM service.
// One login at a time for this process: a user id with a non-empty signature. Messages sent to a user
// who is not logged in wait until that user logs in.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class V2TIMManager {
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_USER_SIG_INVALID = 70003;
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGES = new V2TIMMessageManager();

    private boolean initialized;
    private V2TIMSDKListener listener;
    private String loginUser;
    private final List<V2TIMMessage> waiting = new ArrayList<>();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGES;
    }

    /**
     * Connection callbacks run at once on the calling thread, before initSDK returns; the cloud
     * SDK reports them later, asynchronously.
     */
    public synchronized boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        initialized = true;
        this.listener = listener;
        if (listener != null) {
            listener.onConnecting();
            listener.onConnectSuccess();
        }
        return true;
    }

    public synchronized void unInitSDK() {
        initialized = false;
        listener = null;
        loginUser = null;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        List<V2TIMMessage> arrived = new ArrayList<>();
        synchronized (this) {
            if (!initialized) {
                if (callback != null) callback.onError(ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
                return;
            }
            // Any non-empty signature is accepted; the cloud SDK checks the signature on its
            // server.
            if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
                if (callback != null) callback.onError(ERR_USER_SIG_INVALID, "userSig invalid");
                return;
            }
            loginUser = userID;
            for (V2TIMMessage m : new ArrayList<>(waiting)) {
                if (m.receiver.equals(userID)) {
                    waiting.remove(m);
                    arrived.add(m);
                }
            }
        }
        Log.i("IM", "login " + userID);
        if (callback != null) callback.onSuccess();
        for (V2TIMMessage m : arrived) MESSAGES.deliver(m);
    }

    public void logout(V2TIMCallback callback) {
        String user;
        synchronized (this) {
            user = loginUser;
            loginUser = null;
        }
        Log.i("IM", "logout " + user);
        if (callback != null) callback.onSuccess();
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** Server time in seconds. */
    public long getServerTime() {
        // Device clock, unlike the cloud SDK, which calibrates against its server.
        return System.currentTimeMillis() / 1000;
    }

    /** A custom message from the logged-in user to userID; heard at once if userID is the one logged in, else at its login. */
    public void sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage msg;
        boolean now;
        synchronized (this) {
            if (loginUser == null) {
                if (callback != null) callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            msg = new V2TIMMessage(loginUser, userID, customData, null);
            now = userID.equals(loginUser);
            if (!now) waiting.add(msg);
        }
        if (callback != null) callback.onSuccess(msg);
        if (now) MESSAGES.deliver(msg);
    }

    /** The other side of the cloud (a doctor played by the start): a custom message from fromUserID to userID. */
    public void sendFrom(String fromUserID, byte[] customData, String userID) {
        V2TIMMessage msg = new V2TIMMessage(fromUserID, userID, customData, null);
        boolean now;
        synchronized (this) {
            now = userID.equals(loginUser);
            if (!now) waiting.add(msg);
        }
        if (now) MESSAGES.deliver(msg);
    }

    /** Takes the messages waiting for userID (a user not logged in here, e.g. the doctor), oldest first. */
    public synchronized List<V2TIMMessage> takeWaiting(String userID) {
        List<V2TIMMessage> taken = new ArrayList<>();
        for (V2TIMMessage m : new ArrayList<>(waiting)) {
            if (m.receiver.equals(userID)) {
                waiting.remove(m);
                taken.add(m);
            }
        }
        return taken;
    }
}
