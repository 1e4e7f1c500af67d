/*
 * Extends the base TRTC call with multi-party behavior: besides the room call, it sends invite,
 * cancel, refuse and camera-switch signalling to the account held in MultiRtcData and forwards
 * room events to a MultiRtcListener. bindData and addMultiRtcListener come first, since sends and
 * callbacks are skipped while mData or the listeners are null. The caller flag decides who
 * withdraws invites, and isHeaderIn, set once a non-doctor enters, stops that. Positive signalling
 * results are counted until every invited id has answered, which reports the call as successful.
 */
package com.galmenix.android.sdk.video.multi.viewModel;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.module.video.data.Log;
import com.galmenix.android.sdk.ring.Ring;
import com.galmenix.android.sdk.tim.Body;
import com.galmenix.android.sdk.tim.Signalling;
import com.galmenix.android.sdk.video.HangupType;
import com.galmenix.android.sdk.video.chat.TRTC;
import com.galmenix.android.sdk.video.multi.listener.OnSignallingListener;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;

public class MultiRtc extends TRTC implements OnSignallingListener {
    /**
     * Per-call state: invited user ids, the account signalling goes to, how many results have
     * arrived, and whether this side started the call.
     */
    static class MultiRtcData {
        List<Long> mUserIds;
        long mFromAccount;
        int mInviteCount = 0;
        boolean isCaller = false;

        MultiRtcData(boolean isCaller, List<Long> ids) {
            this.mUserIds = ids;
            this.isCaller = isCaller;
        }

        /**
         * Counts one result and returns true only when the count equals the number of ids; for ids
         * [1, 2, 3] the third call returns true and a fourth returns false.
         */
        boolean onSignallingStats() {
            mInviteCount++;
            return mUserIds != null && mUserIds.size() == mInviteCount;
        }

        /**
         * Taking back one count keeps the target in step: with ids [1, 2, 3] and one result
         * counted, removeId(2) leaves count 0 and size 2, so two more results are needed.
         */
        void removeId(long userId) {
            mInviteCount--;
            if (mUserIds != null){
                mUserIds.remove(Long.valueOf(userId));
            }
        }
    }
    /**
     * True once a user who is not a doctor has entered the room; from then on hangups and
     * departures send no cancel-invite message.
     */
    private boolean isHeaderIn = false;
    private MultiRtcListener mMultiRtcListener;
    private MultiRtcData mData;

    public MultiRtc(Context context) {
        super(context);
        isMultiCall = true;
        if (mCloud != null){
            // Volume reports every 1000 ms drive onUserVoiceVolume, which passes them on through
            // onReportSpeaker.
            mCloud.enableAudioVolumeEvaluation(1000);
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    void addMultiRtcListener(MultiRtcListener l){
        mMultiRtcListener = l;
    }

    @Override
    public void doHangup() {
        super.doHangup();
        // 不是guest进入，当前又是caller
        if (!isHeaderIn && (mData != null && mData.isCaller)) {
            doSendCancelInviteMessage();
        }
    }

    @Override
    protected void sendCancelMessage(boolean isDoctor) {
        // Without bound data nothing is sent; a guest refuses only when the peer is a doctor and
        // otherwise sends nothing.
        if (mData != null) {
            if (mData.isCaller) {
                super.sendCancelMessage(isDoctor);
            } else { // guest 发送给医生拒绝
                if (mSignalling != null && mListener != null) {
                    if (isDoctor) {
                        mSignalling.refuseInvite(mData.mFromAccount, mListener.getOrderId(), new V2TIMValueCallback<V2TIMMessage>() {
                            @Override
                            public void onError(int code, String desc) {
                                Logger.e("Signalling invite send error");
                                sendOrderLog(Maps.of("action", "send reject invite message error:" + code));
                            }

                            @Override
                            public void onSuccess(V2TIMMessage result) {
                                Logger.e("Signalling busy send success");
                                sendOrderLog(Maps.of("action", "send reject invite message success"));
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onSignallingStats(String errorStr, long errorCode) {
        // Every result is logged against the order; only positive codes count, and when the last
        // one arrives the chat id is logged as video_draw and reported through onCallSuccess.
        sendLog2Server(errorStr);
        if (errorCode > 0
                && mData != null
                && mData.onSignallingStats()) {
            Log.sendLog(mContext, getOrderId(), "video_draw", String.valueOf(this.mChatId));
            if (mListener != null) mListener.onCallSuccess(String.valueOf(this.mChatId));
        }
    }

    @Override
    public void onSignallingFail(int errorCode) {
        sendFailCode(errorCode);
    }

    void bindData(MultiRtcData data) {
        mData = data;
    }

    private void beforeLeave() {
        mTips.showProgress(mContext);
        stopVideoEngine();
    }

    private void stopVideoEngine() {
        try {
            Ring.instance(mContext).stop();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    private void sendLog2Server(String log) {
        Log.multiLog(mContext, getOrderId(), log);
    }

    private void sendFailCode(int errorCode) {
        // beforeLeave shows the progress dialog and stops the ring; hiding it right after means
        // the failure reaches the listener with no dialog left open.
        beforeLeave();
        mTips.hideProgress(mContext);
        if (mListener != null) mListener.onFail(errorCode);
    }

    private void doHangUpResult() {
        try {
            sendLog2Server("video_hangup");
            Ring.instance(mContext).playHangUp();
            mTips.hideProgress(mContext);
            // The listener is told to finish on both paths, so a failing ring or dialog call
            // cannot keep the call screen open.
            if (mListener != null) {
                mListener.onForceFinish();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
            if (mListener != null) {
                mListener.onForceFinish();
            }
        }
    }

    private String getOrderId() {
        // Without a listener this is null, so log lines and order matching then use a null order
        // id.
        if (mListener != null) return mListener.getOrderId();
        return null;
    }

    private void sendRefuseCommand() {
    }

    void cancelWhenWaitDoctor() {
        doCancel("");
    }

    private boolean isSelf(String account) {
        // Compares with the cached UUID of the local user, so this device's own audio is ignored.
        return TextUtils.equals(account, Caches.getUUID(mContext));
    }

    @Override
    public void switch2Audio() {
        super.switch2Audio();
        // Sent to mFromAccount for this order; the peer maps enter_camera to onSwitchAudio in
        // isFilterMessage, and both send results are ignored.
        doSendEnterCamera("enter_camera");
    }

    @Override
    public void switch2Video() {
        super.switch2Video();
        doSendEnterCamera("exit_camera"); // 命令反过来的
    }

    private void doSendEnterCamera(String cmd){
        if (mSignalling != null && mListener != null && mData != null) {
            mSignalling.switchCamera(mData.mFromAccount, mListener.getOrderId(), cmd, new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                }
            });
        }
    }

    @Override
    protected boolean isFilterMessage(Body body) {
        try {
            // True marks the message as handled here: an empty command is swallowed and the three
            // multi-call commands for this order go to the multi listener; other commands for this
            // order fall back to the base filter, while other orders or any exception give false.
            if (null != body && TextUtils.isEmpty(body.command)) {
                return true;
            }
            if (TextUtils.equals(body.orderId, getOrderId())) {
                switch (body.command){
                    case "enter_camera":
                        if (mMultiRtcListener != null){
                            mMultiRtcListener.onSwitchAudio(String.valueOf(body.uuid));
                        }
                        return true;
                    case "exit_camera":
                        if (mMultiRtcListener != null){
                            mMultiRtcListener.onSwitchVideo(String.valueOf(body.uuid),true);
                        }
                        return true;
                    case Signalling.UPDATE_DOCTOR:
                        if (mMultiRtcListener != null){
                            mMultiRtcListener.onUpdateDoctor(String.valueOf(body.uuid));
                        }
                        return true;
                    default:
                        return super.isFilterMessage(body);
                }
            }
        } catch (Exception e) {
            Logger.e("isFilterMessage error:" + e.getMessage());
            return false;
        }
        return false;
    }

    void changeCaller() {
        // Makes this side the caller, so later hangups, cancels and non-doctor departures withdraw
        // the invite and sendCancelMessage takes the base path.
        if (mData != null)
            mData.isCaller = true;
    }

    void removeCurrentDoctorState(long userId) {
        Logger.e("clear current doctor state");
        if (mData != null){
            // Called when a doctor drops out, so onSignallingStats waits only for the remaining
            // ids.
            mData.removeId(userId);
        }
    }

    @Override
    protected void sendCallMessage() {
        // The base call message goes first; the extra invite to mFromAccount goes out only when
        // signalling, listener and data are present, and its result is only logged.
        super.sendCallMessage();
        Logger.e("MultiRtc sendCallMessage");
        if (mSignalling != null && mListener != null && mData != null) {
            mSignalling.inviteUser(mData.mFromAccount, mListener.getOrderId(), new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    Logger.e("Signalling invite send error");
                    sendOrderLog(Maps.of("action", "send invite message error:" + code));
                }

                @Override
                public void onSuccess(V2TIMMessage result) {
                    Logger.e("Signalling busy send success");
                    sendOrderLog(Maps.of("action", "send invite message success"));
                }
            });
        }
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean isAvailable) {
        super.onUserVideoAvailable(userId, isAvailable);
        if (mMultiRtcListener != null){
            mMultiRtcListener.onShowInviteRemote(isAvailable);
        }
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean isAvailable) {
        Logger.e("onUserAudioAvailable ----->" + userId + " available ---->" + isAvailable);
        // The base method is not called; only a remote doctor's audio becoming available counts as
        // acceptance, and this runs each time it happens.
        if (isAvailable && !isSelf(userId) && isDoctor(userId)){
            if (!TextUtils.isEmpty(userId)){
                sendOrderLog(Maps.of("action", "onUserAudioAvailable", "userId", userId));
            }
            doAcceptCallback();
        }
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        super.onRemoteUserEnterRoom(userId);
        // A non-doctor joining stops the ringing and opens the microphone; every join, doctor or
        // not, is reported through onJoin.
        if (!isDoctor(userId)) {
            getCallSound().stop();
            isHeaderIn = true;
            openLocalAudio();
        }
        if(mMultiRtcListener != null){
            mMultiRtcListener.onJoin(userId);
        }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        super.onUserVoiceVolume(userVolumes, totalVolume);
        Logger.e("onUserVoiceVolume ----->");
        if (mMultiRtcListener != null){
            mMultiRtcListener.onReportSpeaker(userVolumes);
        }
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        Logger.e("TRTC: onUserExit  userId--->" + userId);
        // The base method is not called; every departure is reported, and the cancel invite is
        // attempted only for a non-doctor leaver before any non-doctor has entered.
        if (mMultiRtcListener != null) {
            mMultiRtcListener.onLeave(userId);
        }
        // 不是guest进入，离开的又不是医生
        if (!isDoctor(userId) && !isHeaderIn) {
            doSendCancelInviteMessage();
        }
    }

    @Override
    protected void doInviteReject(long inviteStud) {
        // A refused invitation is shown as that user leaving.
        if (mMultiRtcListener != null){
            mMultiRtcListener.onLeave(String.valueOf(inviteStud));
        }
    }

    private void doHangupWhenUserLeave(){
        mReason = "用户主动取消";
        this.hangup(HangupType.OTHER_HANGUP);
    }

    public void resumeInviteRender(String userId) {
        if (mRender != null)
            mRender.showInviteRemote(userId, -1);
    }

    @Override
    protected void cancelCall(boolean fromWaiting) {
        super.cancelCall(fromWaiting);
        // After the base cancel the invite is withdrawn too.
        doSendCancelInviteMessage();
    }

    private void doSendCancelInviteMessage(){
        if (mSignalling != null && mListener != null) {
            // Only the caller withdraws invites; for a guest this method sends nothing.
            if (mData != null && mData.isCaller){
                mSignalling.cancelUser(mData.mFromAccount, mListener.getOrderId(), new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        Logger.e("Signalling invite send error");
                        sendOrderLog(Maps.of("action", "send cancel invite message error:" + code));
                    }

                    @Override
                    public void onSuccess(V2TIMMessage result) {
                        Logger.e("Signalling busy send success");
                        sendOrderLog(Maps.of("action", "send cancel invite message success"));
                    }
                });
            }
        }
    }

    @Override
    protected void doAcceptResult() {
        // Replaces the base accept handling: it stops the ringing, tells the listener the doctor
        // wait is over and opens the microphone.
        getCallSound().stop();
        if (mMultiRtcListener != null){
            mMultiRtcListener.onUpdateWaitDoctor();
        }
        openLocalAudio();
    }

    private void openLocalAudio(){
        // Does nothing without a cloud instance; a failure to start audio is logged, not rethrown,
        // so accept and join handling carry on.
        try{
            if (mCloud != null){
                mCloud.startLocalAudio(2);
            }
        }catch (Exception e){
            Logger.e("openLocalAudio error:"+e.getMessage());
        }
    }
}
