// Stand-in for Tencent IM (com.tencent.imsdk.v2, a cloud service not served here): a plain in-process IM service.
// Message listeners of this process and the messages they were handed.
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

    /**
     * Listeners run on whatever thread delivers, not on the main thread as in the cloud SDK.
     */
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
