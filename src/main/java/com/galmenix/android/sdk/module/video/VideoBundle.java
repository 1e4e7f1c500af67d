/*
 * Builds the Bundle that VideoViewModel.init reads back with these same keys. The Call overload
 * and the home-page overload both start from the order/doctor/source overload and then add their
 * own keys.
 */
package com.galmenix.android.sdk.module.video;

import android.os.Bundle;

import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;

/**
 * What the call screen is started with (the "hh_video_data" extra).
 */
public class VideoBundle {
    public static final String ORDER_ID = "hh_video_order_id";
    public static final String DOCTOR = "hh_video_doctor";
    public static final String SOURCE = "hh_video_source";
    public static final String ROOM_ID = "hh_video_room_id";
    public static final String ORDER_TYPE = "hh_video_order_type";
    public static final String WAIT_ROOM = "hh_video_wait_room";
    public static final String CLOSE_CAMERA = "hh_video_close_camera";
    public static final String HEALTH_BEGIN_TIME = "hh_video_health_begin_time";

    /** A call this side placed (VideoSource.CALL). */
    public static Bundle createBundle(Call call) {
        // Starts from the base bundle, then adds what a placed call already knows. A roomId above
        // 0 here lets the call skip the server's room lookup.
        Bundle b = createBundle(call.order.orderid, call.doctor, VideoSource.CALL);
        b.putInt(ROOM_ID, call.order.roomId);
        b.putString(ORDER_TYPE, call.order.orderType);
        b.putBoolean(WAIT_ROOM, call.isEnterWaitRoom);
        return b;
    }

    /** A call of an existing order; its room comes from the server. */
    public static Bundle createBundle(String orderId, HHDoctorInfo doctor, int source) {
        Bundle b = new Bundle();
        b.putString(ORDER_ID, orderId);
        // A null doctor leaves the key out, so the reader gets null and fetches the doctor by
        // order id.
        if (doctor != null) b.putSerializable(DOCTOR, doctor);
        b.putInt(SOURCE, source);
        return b;
    }

    /** Going into an order's video from the home page; for HEALTH the type is the begin time. */
    public static Bundle createBundle(String orderId, String type, int source, boolean closeCamera) {
        Bundle b = createBundle(orderId, null, source);
        b.putBoolean(CLOSE_CAMERA, closeCamera);
        // For other sources the type argument is dropped. It is never stored as ORDER_TYPE, so
        // audio then comes only from closeCamera.
        if (source == VideoSource.HEALTH) b.putString(HEALTH_BEGIN_TIME, type);
        return b;
    }
}
