package com.galmenix.android.sdk.module.call;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.listener.HHVideoNotification;
import com.galmenix.android.sdk.module.call.data.CallDC;
import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;
import com.galmenix.android.sdk.module.video.VideoBundle;
import com.galmenix.android.sdk.video.VideoCall;
import com.galmenix.android.sdk.video.multi.MultiVideo;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

/**
 * Places a call to a doctor: asks the server for it (CallDC), then hands the call to the next step
 * (CallNotify's OnCallNext or this one's), or opens the call screen. The host's call listener hears
 * onStart, onLineUp when the call waits in the queue, and onFail when the server refuses it.
 */
public class HHCall {
    private final Context mContext;
    private String mCallScene;
    private OnCallNext mNext;

    public interface OnCallNext {
        void onStartCall(Call call);

        void onLineUp(String scheduleId, long expired);

        void onMultiCall(Call call, HHOverHearer hearer);
    }

    private HHCall(Context context) {
        mContext = context;
    }

    public static HHCall create(Context context) {
        return new HHCall(context);
    }

    public HHCall setCallScene(String scene) {
        mCallScene = scene;
        return this;
    }

    public HHCall addNext(OnCallNext next) {
        mNext = next;
        return this;
    }

    /** A call for the patient (the user or a family member) of this token. */
    public void call(String patientUserToken) {
        doCall(Maps.of("patientUserToken", patientUserToken), CallType.all.getCode(), null);
    }

    public void call(long uuid) {
        doCall(Maps.of("uuid", uuid), CallType.all.getCode(), null);
    }

    public void call(int callType) {
        doCall(new HashMap<>(), callType, null);
    }

    public void call(int callType, HHOverHearer hearer) {
        doCall(new HashMap<>(), callType, hearer);
    }

    private void doCall(HashMap<String, Object> params, final int callType, final HHOverHearer hearer) {
        if (!Caches.checkLogin(mContext)) {
            Logger.e("not logged in, can not call");
            HHVideoNotification.onFail(callType);
            return;
        }
        LocalState.getInstance().lockCall();
        params.put("callType", callType);
        params.put("orderType", HHConfig.isCloseCameraCall ? "voice" : "video");
        params.put("sdkProductId", BaseConfig.getPid());
        if (!TextUtils.isEmpty(mCallScene)) params.put("scene", mCallScene);
        if (hearer != null && !TextUtils.isEmpty(hearer.userToken)) params.put("hearerToken", hearer.userToken);
        HHVideoNotification.onStart(HHConfig.isCloseCameraCall ? "voice" : "video");
        final CallDC dc = new CallDC(mContext);
        dc.call(params, (success, msg) -> {
            Call call = dc.mData;
            if (!success || call == null || call.order == null) {
                Logger.e("call refused: " + msg);
                HHVideoNotification.onCallError(msg);
                HHVideoNotification.onFail(callType);
                return;
            }
            if (call.isEnterWaitRoom) {
                HHVideoNotification.onLineUp();
                if (mNext != null) mNext.onLineUp(call.order.orderid, 0);
                else CallNotify.onLineUp(call.order.orderid, 0);
            }
            if (hearer != null) {
                if (mNext != null) mNext.onMultiCall(call, hearer);
                else if (!CallNotify.onMultiStartCall(call, hearer)) MultiVideo.startMulti(mContext, call, hearer);
                return;
            }
            if (mNext != null) mNext.onStartCall(call);
            else if (!CallNotify.onStartCall(call)) VideoCall.start(mContext, call);
        });
    }

    /** Waits for the expert of an order to call: the call screen in the waiting state. */
    public static void waitExpert(Context context, String orderId) {
        VideoCall.forAct(context, VideoBundle.createBundle(orderId, null, com.galmenix.android.sdk.module.video.VideoSource.WAIT));
    }

    /**
     * Goes into the video of an order: a health-manager consultation (source HEALTH, type its begin
     * time), rejoining an unfinished call (REIN) or an appointment (APPOINTIN).
     */
    public static void goVideo(Context context, String orderId, String type, int source, boolean closeCamera) {
        if (LocalState.getInstance().isCall()) {
            Logger.e("in a call, can not go to video " + orderId);
            return;
        }
        LocalState.getInstance().lockCall();
        VideoCall.forAct(context, VideoBundle.createBundle(orderId, type, source, closeCamera));
    }
}
