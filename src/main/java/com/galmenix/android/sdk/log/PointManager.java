/*
 * Builds tracking-point maps and hands them to SystemNetLog.sendPoint, which posts them through
 * HHPointNet. Each event gets common fields: the user token as "tid", "app" as "ec", the current
 * milliseconds as "ot" and the label as "ea". Caller items are then merged on top, followed by the
 * product service id when the user info has a product. addAction records events only when the host
 * app's package is the patient app.
 */
package com.galmenix.android.sdk.log;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.Maps;

import java.util.HashMap;

/**
 * 这是埋点管理
 */
public class PointManager {
    //Push to video
    public static final String pointToVideo = "video_doctor_to_video";
    //Push to audio
    public static final String pointToVoice = "video_doctor_to_voice";
    //Voice call
    public static final String pointVoiceCall = "video_doctor_voice_call";
    //Socket fail
    public static final String translateSocketError = "video_doctor_translate_socket_error";
    //Socket connect success
    public static final String translateSocketConnected = "video_doctor_translate_socket_connected";
    public static final String translateSocketChangeTarget = "video_doctor_translate_change_target";

    /**
     * Adds a tracking action; only sent from the patient app.
     */
    public static void addAction(Context context, String label, String extend) {
        String packageName = context.getApplicationContext().getApplicationInfo().packageName;
        // Any other host package drops the event without sending anything.
        if (!TextUtils.equals(packageName, "com.galmenix.app.patient")) {
            return;
        }
        // With no extend, "ev" is the integer 1; otherwise it is the given string, so the field's
        // type varies between events.
        HashMap<String, Object> params = Maps.of("ev", extend == null ? 1 : extend);
        addCommonAction(context, label, params);
    }

    public static void addCommonAction(Context context, String label, HashMap<String, Object> mapItems) {
        HashMap<String, Object> commonMap = Maps.of("tid", Caches.getUserToken(context), "ec", "app"
                , "ot", getNow());
        // Caller items are merged after the common fields, so a key such as "ea" or "ot" in
        // mapItems replaces the common value.
        commonMap.put("ea", label);
        //合并mapItems和commonMap
        if (mapItems != null) {
            commonMap.putAll(mapItems);
        }
        // Reading user info can throw. Any exception is printed and the point is still sent, only
        // without productServiceId.
        try {
            if (Caches.getUserInfo(context) != null && Caches.getUserInfo(context).product != null)
                commonMap.put("productServiceId", Caches.getUserInfo(context).product.productServiceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //发送埋点
        SystemNetLog.sendPoint(context, commonMap);
    }

    /**
     * A null ela or ev is left out rather than sent as null. For example, (ctx, "x", null, "2")
     * adds only ev="2" to the common fields.
     */
    public static void addCommonAction(Context context, String label, String ela, String ev) {
        HashMap<String, Object> mapItems = new HashMap<>();
        if (ela != null)
            mapItems.put("el", ela);
        if (ev != null)
            mapItems.put("ev", ev);
        addCommonAction(context, label, mapItems);
    }

    public static String getNow() {
        return String.valueOf(System.currentTimeMillis());
    }
}
