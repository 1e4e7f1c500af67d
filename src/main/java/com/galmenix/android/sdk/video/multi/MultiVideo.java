/*
 * Starts multi-party video calls and opens the multi-party call screen. A call first refuses to
 * run if a call is already active or no user is logged in, then locks the call state and asks
 * HHCall to place it. When HHCall reports a multi-party call, the hearer and call data are packed
 * into a bundle and MultiVideoAct is started, and launch opens that same screen directly for an
 * existing order.
 */
package com.galmenix.android.sdk.video.multi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.module.call.CallType;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;
import com.galmenix.android.sdk.module.video.VideoBundle;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.galmenix.android.sdk.video.multi.entity.HHInviteUser;
import com.orhanobut.logger.Logger;

public class MultiVideo {

    // 群聊成员传递
    static public final String ROOM_MEMBERS = "hh.multi.room";
    // 群聊房间信息传递
    static public final String CHAT_ROOM_INFO = "hh.multi.room.info";

    // 旁听人传递
    static public final String KEY_HEARER = "hh.video.multi.hearer";

    // 旁听离开
    static public final String HEARER_IS_LEAVE = "hh.multi.room.hearer.leave";

    static public void call(final Context context, CallType type, final HHOverHearer hearer) {
        LocalState state = LocalState.getInstance();
        if (state.isCall()) {
            Log.e("HHDoctor", "is in call,do return");
            Logger.w("is in call,do return");
            return;
        }

        // 没有登录的情况直接返回，无法发起呼叫
        if (!Caches.checkLogin(context)) {
            Logger.e("not user uuid ,can not call");
            return;
        }
        // The lock is taken before the request, so a second call made meanwhile sees isCall() and
        // returns early.
        state.lockCall();
        HHCall.OnCallNext multiCallback = new HHCall.OnCallNext() {
            @Override
            public void onStartCall(Call call) {
            }

            // Queueing is not offered here; the user only gets a "doctor busy" tip.
            @Override
            public void onLineUp(String message, long waitSecond) {
                new HHTips().errorTips(context,"医生繁忙，请稍后重新呼叫");
            }

            @Override
            public void onMultiCall(Call data, HHOverHearer callHearer) {
                startMulti(context, data, callHearer);
            }
        };
        HHCall.create(context).addNext(multiCallback).call(type.getCode(), hearer);
    }

    /**
     * Copies only name, photo and token, so uuid keeps its default and is filled in later by
     * startMulti.
     */
    static public void call(final Context context, CallType type, final HHInviteUser user) {
        HHOverHearer hearer = new HHOverHearer();
        hearer.name = user.nickName;
        hearer.photourl = user.photoUrl;
        hearer.userToken = user.userToken;
        call(context, type, hearer);
    }

    public static void startMulti(Context ctx, Call callData, HHOverHearer hearer) {
        try {
            // A uuid of zero or less, e.g. 0, is replaced by the call's realPatientUuid before the
            // screen opens.
            if (hearer.uuid <= 0) {
                hearer.uuid = callData.realPatientUuid;
            }
            // Any exception from building the bundle or starting the screen is logged and the call
            // screen simply does not open.
            forAct(ctx, VideoBundle.createBundle(callData), hearer);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * 发起群聊
     */
    public static void launch(Context ctx, String orderId, HHDoctorInfo sponsor, HHOverHearer hearer) {
        try {
            forAct(ctx, VideoBundle.createBundle(orderId, sponsor, 1), hearer);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private static void forAct(Context ctx, Bundle bundle, HHOverHearer hearer) {
        try {
            // The hearer is optional; without it the bundle carries only the call data.
            if (hearer != null)
                bundle.putSerializable(MultiVideo.KEY_HEARER, hearer);
            Intent intent = new Intent(ctx, MultiVideoAct.class);
            // NEW_TASK is set because ctx may be a non-Activity context, and the camera is passed
            // as off at start.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("hh_video_data", bundle);
            intent.putExtra("hh_video_camera_state", false);
            ctx.startActivity(intent);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }
}
