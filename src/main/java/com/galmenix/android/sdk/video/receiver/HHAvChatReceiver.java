/*
 * Handles an incoming call described by a Body. The static accept defers the work on the shared
 * handler; the singleton then fetches doctor details for the body's uuid and order, and either
 * launches VideoCall or answers busy through Signalling. isIncoming rejects a second body while a
 * fetch is in flight, and mBody keeps the last accepted body for the callback and for sendLog
 * records.
 */
package com.galmenix.android.sdk.video.receiver;

import android.content.Context;
import android.widget.Toast;

import com.galmenix.android.sdk.HHDoctor;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.video.data.DoctorDetailDC;
import com.galmenix.android.sdk.module.video.data.Log;
import com.galmenix.android.sdk.tim.Body;
import com.galmenix.android.sdk.tim.Signalling;
import com.galmenix.android.sdk.uikit.Handlers;
import com.galmenix.android.sdk.video.VideoCall;
import com.orhanobut.logger.Logger;

public class HHAvChatReceiver {
    private Context mContext;
    private Signalling mSignalling;
    private static HHAvChatReceiver instance;
    private boolean isIncoming = false;
    private DoctorDetailDC mUserData;
    //last body
    private Body mBody;

    private HHAvChatReceiver(Context context) {
        mContext = context;
        mSignalling = new Signalling(context);
    }

    /**
     * The first caller's context is kept for the singleton's lifetime; contexts passed later are
     * ignored.
     */
    public static HHAvChatReceiver getInstance( Context context) {
        synchronized (HHAvChatReceiver.class) {
            if (instance == null) {
                instance = new HHAvChatReceiver(context);
            }
            return instance;
        }
    }

    /**
     * Retries every 200 ms: while the main task is still launching, the runnable reposts itself
     * through this method, so the body is handled only after launch ends.
     */
    public static void accept(final Context context, final Body body) {
        Runnable runnable = () -> {
            if (!HHDoctor.isMainTaskLaunching()){
                getInstance(context).accept(body);
            } else {
                accept(context, body);
            }
        };
        Handlers.sharedHandler(context).postDelayed(runnable, 200);
    }

    private void accept(final Body body) {
       Logger.e("enter callback --->");
        if (body == null)
            return;
        // The busy reply targets the new body, but the log above carries the previous mBody's
        // order id, because mBody is replaced only after this check.
        if (isIncoming) {
            Logger.e("have new incoming ,but can not deal");
            sendLog("有其他视频正在处理");
            mSignalling.setOrderId(body.orderId).setReceiverId(body.uuid).sendBusy();
            return;
        }
        mBody = body;
        isIncoming = true;
        // isIncoming clears when the fetch answers. If a call is already active, the busy reply
        // goes to mBody instead of starting a second call.
        getUser().simpleDetail(body.uuid, body.orderId, (success, msg) -> {
            isIncoming = false;
            if (success) {
                if (LocalState.getInstance().isCall()){
                    if  (mBody != null) {
                        sendLog("有其他视频正在处理,放弃");
                        mSignalling.setOrderId(mBody.orderId).setReceiverId(mBody.uuid).sendBusy();
                    }
                }else {
                    VideoCall.launch(mContext, mBody.orderId, getUser().mData);
                }
            } else {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                sendLog("获取医生信息失败");
            }
        });
    }

    private void sendLog(String action){
        String orderId = mBody != null ? mBody.orderId : "";
        Log.sendVideoRecord(mContext, orderId, Maps.of("action" ,action));
    }

    private DoctorDetailDC getUser(){
        if (mUserData == null)
            mUserData = new DoctorDetailDC(mContext);
        return mUserData;
    }
}
