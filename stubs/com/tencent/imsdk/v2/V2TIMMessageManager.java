// Stand-in for Tencent IM (com.tencent.imsdk.v2, a cloud service not served here): a plain in-process IM service.
// Message listeners of this process, and C2C custom messages between its users.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    private final List<V2TIMMessage> unread = new CopyOnWriteArrayList<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /** Sends a custom message from the logged-in user to userID; the listeners hear it while userID is logged in. */
    public void sendC2CCustomMessage(byte[] data, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        String sender = im.getLoginUser();
        if (sender == null) {
            if (callback != null) callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMMessage msg = new V2TIMMessage(sender, userID, data, null);
        if (callback != null) callback.onSuccess(msg);
        if (userID.equals(im.getLoginUser())) deliver(msg);
        else im.queue(msg);
    }

    void deliver(V2TIMMessage msg) {
        unread.add(msg);
        for (V2TIMAdvancedMsgListener l : listeners) l.onRecvNewMessage(msg);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        for (V2TIMMessage m : unread) {
            if (m.sender.equals(userID)) {
                m.read = true;
                unread.remove(m);
            }
        }
        if (callback != null) callback.onSuccess();
    }
}
