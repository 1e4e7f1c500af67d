/*
 * Starts VideoAct in a new task with the call's bundle under the key that VideoAct reads. start
 * passes a placed Call, and launch passes an order and a doctor marked INCOMING.
 */
package com.galmenix.android.sdk.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.video.VideoBundle;
import com.galmenix.android.sdk.module.video.VideoSource;
import com.orhanobut.logger.Logger;

/**
 * Opens the 1:1 call screen (VideoAct): for a call placed here, or for a doctor's incoming call.
 */
public class VideoCall {
    /**
     * The bundle is built from the Call alone; the source it gets is decided inside VideoBundle.
     */
    public static void start(Context context, Call call) {
        forAct(context, VideoBundle.createBundle(call));
    }

    /** The doctor calls this user for an order: the screen opens ringing, to accept or refuse. */
    public static void launch(Context context, String orderId, HHDoctorInfo doctor) {
        LocalState.getInstance().lockCall();
        forAct(context, VideoBundle.createBundle(orderId, doctor, VideoSource.INCOMING));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as an application or a service,
     * open the screen. Any exception while starting is logged and swallowed, so callers never see
     * a failure.
     */
    public static void forAct(Context context, Bundle bundle) {
        try {
            Intent intent = new Intent(context, VideoAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("hh_video_data", bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }
}
