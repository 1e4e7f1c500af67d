/*
 * Relays call lifecycle events from the SDK to listeners the app registers in static fields, and
 * builds invite links for sharing a running call. The main HHCallListener gets most events, and
 * some reach it only when it is an HHCallExListener. Refuse and accept go to a separate callback
 * listener, and hang-up goes to two more. Finish, cancel, timeout and fail first release
 * LocalState, and onFinish then drops the call listener. Invites fill an HHInviteListener
 * template, record the share, and pass it to HHWXShare as a regular and a mini-program share when
 * each is configured.
 */
package com.galmenix.android.sdk.listener;

import android.content.Context;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.model.HHCallInfo;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.share.HHWXShare;
import com.galmenix.android.sdk.module.share.MemberShareNetDC;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HHVideoNotification {
    /**
     * Cleared by onFinish and by clear, so it must be registered again for each call that should
     * be observed.
     */
    private static HHCallListener mListener;
    private static HangUpListener mHangupListener;
    private static HHCallbackListener mCallbackListener;
    private static HangUpInfoListener mHangupInfoListener;

    /**
     * Each setter replaces the held listener rather than adding one. The synchronized setters lock
     * on the class, but addCallbackListener does not.
     */
    public static synchronized void addHangupListener(HangUpListener listener){
        mHangupListener = listener;
    }

    public static synchronized void setHangupInfoListener(HangUpInfoListener listener){
        mHangupInfoListener = listener;
    }

    public static synchronized void addListener(HHCallListener listener){
        mListener = listener;
    }

    public static void addCallbackListener(HHCallbackListener listener) {
        mCallbackListener = listener;
    }

    /**
     * An exception from the listener is logged, so a failing app callback does not break the SDK's
     * call flow.
     */
    public static void onStart(String outerKey) {
        try {
            if(mListener != null) {
                mListener.onStart(outerKey);
            }
        }catch (Exception e){
            Logger.e(e.getMessage());
        }
    }

    /**
     * Fills an invite path, records the share through MemberShareNetDC, then sends a regular share
     * if one is configured and a mini-program share if that is configured.
     */
    public static void onInviteFriend(Context context, String orderId, String doctorToken, String doctorId,boolean isExpertConsultation) {
        String sharePath;
        // The expert path ends with the current time in milliseconds, so each expert link differs.
        // A null doctor token is replaced with an empty string so the path never contains "null".
        if (isExpertConsultation) {
            sharePath = String.format(HHInviteListener.shareExpertPath,doctorToken == null ? "" : doctorToken,orderId,doctorId,Caches.getUserToken(context),HHConfig.getPid(), System.currentTimeMillis());
        } else {
            sharePath = String.format(HHInviteListener.sharePath,doctorToken == null ? "" : doctorToken,orderId,doctorId,Caches.getUUID(context),Caches.getUserToken(context),HHConfig.getPid());
        }

        String shareCopy = "视频医生:视频中邀请家人";
        String shareImage = "https://imgs.vendor.example/icon/wmp/share-image5.png";

        //分享记录
        new MemberShareNetDC(context).memberShareNet(shareCopy, sharePath, String.valueOf(System.currentTimeMillis()), null);
        // The share is recorded before this check, so it is logged even when neither share kind is
        // configured.
        if (HHWXShare.getInstance(context).hasConfig()) {
            // The title is the localized string chosen by invteTitle, with the user's name filled
            // into its format slot.
            HHWXShare.getInstance(context).videoInviteMember(sharePath, Caches.getUserToken(context), String.format(context.getString(invteTitle(isExpertConsultation)), Caches.getUserName(context)));
        }
        // Called even when hasConfig is false, because onMiniInvite makes its own check for the
        // mini-program config.
        onMiniInvite(context, String.format(context.getString(invteTitle(isExpertConsultation)), Caches.getUserName(context)), sharePath, shareImage);
    }

    private static int invteTitle(boolean isExperConsultation) {
        return isExperConsultation ? R.string.hp_invite_expert_video_mini_title : R.string.hp_invite_video_mini_title;
    }

    /**
     * URL-encodes the title, link and image as UTF-8 before placing them in sharePathMini. This
     * matters because the link carries its own ? and & characters, which would otherwise split the
     * outer query; for example "a&b" becomes "a%26b".
     */
    public static void onMiniInvite(Context context, String shareCopy, String link, String shareImage) {
        if(HHWXShare.getInstance(context).hasMiniConfig()) {
            String sharePathMini=null;
            try {
                String encodeTitlePath = URLEncoder.encode(shareCopy, "utf-8");
                String encodeSharePath = URLEncoder.encode(link, "utf-8");
                String encodeShareImgPath = URLEncoder.encode(shareImage, "utf-8");
                sharePathMini = String.format(HHInviteListener.sharePathMini,encodeTitlePath,encodeSharePath,encodeShareImgPath);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HHWXShare.getInstance(context).videoMiniInviteMember(sharePathMini);
        }
    }

    /**
     * The extended events loadDoctor, onCallError and onDoctorAgree are skipped when the listener
     * is only a plain HHCallListener. Because instanceof is false for null, they are also skipped
     * when no listener is set.
     */
    public static void loadDoctor(HHCallInfo info){
        if(mListener instanceof HHCallExListener){
            ((HHCallExListener) mListener).onLoadDoctor(info);
        }
    }

    public static void onCalling(){
        if(mListener != null) {
            mListener.onCalling();
        }
    }

    public static void onCallSuccess(){
        if(mListener != null) {
            mListener.onCallSuccess();
        }
    }

    /**
     * Releases local call state before notifying. The call listener is dropped right after
     * onFinish, so later events in this call reach nobody; the hang-up listeners stay registered
     * and both are notified, the info listener with the order id and the call's length in minutes.
     */
    public static void onFinish(String orderId,int interval){
        LocalState.getInstance().release();
        if(mListener != null) {
            mListener.onFinish();
        }
        mListener = null;
        if(mHangupListener != null){
            mHangupListener.onHangup();
        }
        if(mHangupInfoListener != null){
            mHangupInfoListener.onHangup(orderId,interval);
        }
    }

    public static void onInTheCall(){
        if(mListener != null) {
            mListener.onInTheCall();
        }
    }

    /**
     * Like onFinish, cancel, timeout and fail release local state, but they keep the call listener
     * registered.
     */
    public static void onCancel(){
        LocalState.getInstance().release();
        if(mListener != null) {
            mListener.onCancel();
        }
    }

    /**
     * Package-private, so only classes in this package can report a line-up timeout.
     */
    static void onTimeout(){
        LocalState.getInstance().release();
        if(mListener != null) {
            mListener.onLineUpTimeout();
        }
    }

    /**
     * The long code is narrowed to int, so values outside int range wrap; for example 4294967301
     * (2^32+5) arrives as 5. Exceptions from release or from the listener are logged.
     */
    public static void onFail(long code){
        try {
            LocalState.getInstance().release();
            if(mListener != null) {
                mListener.onFail((int)code);
            }
        }catch (Exception e){
            Logger.e("onFail error:"+e.getLocalizedMessage());
        }
    }

    public static void onLineUp(){
        if(mListener != null) {
            mListener.onLineUp();
        }
    }

    /**
     * Refuse and accept reach only the callback listener, never the call listener.
     */
    public static void onRefuse() {
        if(mCallbackListener != null) {
            mCallbackListener.onRefuse();
        }
    }

    public static void onAccept() {
        if(mCallbackListener != null) {
            mCallbackListener.onAccept();
        }
    }

    public static void onCallError(String msg) {
        if(mListener instanceof HHCallExListener){
            ((HHCallExListener) mListener).onCallError(msg);
        }
    }

    public static void onDoctorAgree() {
        if(mListener instanceof HHCallExListener){
            ((HHCallExListener) mListener).onDoctorAgree();
        }
    }

    /**
     * Drops the call, callback and hang-up listeners; the hang-up info listener is left as it is.
     */
    public static synchronized void clear() {
        try {
            mListener = null;
            mCallbackListener = null;
            mHangupListener = null;
        }catch (Exception e){
            Logger.e("HHVideoNotification clear error:"+e.getMessage());
        }
    }

}
