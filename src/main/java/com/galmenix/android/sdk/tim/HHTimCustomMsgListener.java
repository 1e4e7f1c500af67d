/*
 * Handles each incoming V2TIM message. It first logs the message remotely together with server and
 * message timestamps, then drops it if it is more than 80 seconds older than server time. If it is
 * kept, a custom-element payload is passed with the sender id to NewMessage, and the C2C
 * conversation with the sender is marked read when the message is unread. Any exception is logged
 * and the message is otherwise ignored.
 */
package com.galmenix.android.sdk.tim;

import android.content.Context;

import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.log.SystemNetLog;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

public class HHTimCustomMsgListener extends V2TIMAdvancedMsgListener {
    /**
     * Context used for remote logging and for the NewMessage lookup, held for the listener's whole
     * lifetime.
     */
    private Context mContext;

    public HHTimCustomMsgListener(Context ctx) {
        this.mContext = ctx;
    }

    @Override
    public void onRecvNewMessage(V2TIMMessage msg) {
        try {
            long serverTime = V2TIMManager.getInstance().getServerTime();
            long messageTime = msg.getTimestamp();
            Logger.e("serverTime ----->" + serverTime + "     messageTime ---->" + messageTime +"  current --->" + (System.currentTimeMillis() / 1000));
            // A separate try so that a failure in remote logging does not stop the message from
            // being processed. This log is sent for every message, before the age check.
            try {
                SystemNetLog.send(mContext, Maps.of("action", "RECEIVE_NEW_MESSAGE_LONG_TIME", "message", msg.getCloudCustomData(), "serverTime", serverTime, "messageTime", messageTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both values are V2TIM timestamps in seconds. For example, server time 1000 with
            // message time 915 gives 85, which is dropped, while 930 gives 70, which is kept.
            if(serverTime - messageTime > 80) {
                Logger.e("message time is long drop it");
                return;
            }
            // Only custom elements are forwarded. Other element types skip this step but are still
            // marked read.
            if(msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                NewMessage.getInstance(mContext).onNewMessage(msg.getUserID(), msg.getCustomElem().getData());
            }
            if(!msg.isRead()) {
                // Marks the whole C2C conversation with the sender as read, not just this message.
                // The result is only logged.
                V2TIMManager.getMessageManager().markC2CMessageAsRead(msg.getUserID(), new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        Logger.e("markC2CMessageAsRead error:" + code);
                    }

                    @Override
                    public void onSuccess() {
                        Logger.e("markC2CMessageAsRead success");
                    }
                });
            }
        } catch (Exception e) {
            Logger.e("onRecvNewMessage error:" + e.getMessage());
        }
    }
}
