/*
 * Restarts the instant messaging SDK on each init call. It shuts down any running instance, starts
 * it again with a listener for connection and session events, and moves the one shared custom
 * message listener onto the message manager. It then starts automatic login and NewMessage setup.
 * Kicked-offline and expired-signature events are logged, passed to HHUserObserver or
 * HHRtcAccount, and reported through SystemNetLog. An exception anywhere in the sequence is logged
 * and swallowed, so the steps after it are skipped.
 */
package com.galmenix.android.sdk.tim;

import android.content.Context;

import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.log.SystemNetLog;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

public class Tim {
    private static final String ACTION = "action";

    //腾讯IM
    public static final int APP_ID = 0;
    /**
     * Shared across init calls and created once by getCustomMessageListener, so every init works
     * with the same instance.
     */
    private static HHTimCustomMsgListener customMessageListener;

    public static void init(final Context context) {
        try {
            // Shutting down first lets init run again and rebuild the SDK state instead of
            // starting a second time on top of the old one.
            V2TIMManager.getInstance().unInitSDK();
            V2TIMManager.getInstance().initSDK(context, APP_ID, new V2TIMSDKConfig(), new V2TIMSDKListener() {
                @Override
                public void onConnecting() {
                    super.onConnecting();
                }

                @Override
                public void onConnectSuccess() {
                    super.onConnectSuccess();
                }

                @Override
                public void onConnectFailed(int code, String error) {
                    Logger.e("TIM:onDisconnected");
                }

                @Override
                public void onKickedOffline() {
                    Logger.e("user onForceOffline");
                    // Each event notifies the observer first and then sends a log record tagged
                    // with the event name under the action key.
                    HHUserObserver.onForceOffline();
                    SystemNetLog.send(context, Maps.of(ACTION, "onForceOffline"));
                }

                @Override
                public void onUserSigExpired() {
                    Logger.e("user onUserSigExpired");
                    HHRtcAccount.doAutoLoginWhenSigExpired(context);//尝试重新登陆
                    SystemNetLog.send(context, Maps.of(ACTION, "onUserSigExpired"));
                }

                @Override
                public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                    super.onSelfInfoUpdated(info);
                }
            });

            // The listener is removed before it is added again, so repeated init calls leave
            // exactly one registration of the shared instance.
            if (customMessageListener != null) {
                V2TIMManager.getMessageManager().removeAdvancedMsgListener(customMessageListener);
            }

            V2TIMManager.getMessageManager().addAdvancedMsgListener(getCustomMessageListener(context));

            //自动登录
            HHRtcAccount.getInstance().doAutoLogin(context);
            NewMessage.getInstance(context).init();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Creates the listener under a class lock on first use; later calls get that first instance,
     * which keeps the context passed the first time.
     */
    private static HHTimCustomMsgListener getCustomMessageListener(Context context) {
        synchronized (Tim.class){
            if(customMessageListener == null){
                customMessageListener = new HHTimCustomMsgListener(context);
            }
        }
        return customMessageListener;
    }

}
