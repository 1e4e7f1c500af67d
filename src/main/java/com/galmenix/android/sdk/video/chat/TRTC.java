/*
 * Runs one call in a TRTCCloud room. call enters the room and sends the invitation once entry
 * succeeds; accept signals acceptance and then enters. refuse, hangup and cancelCall all leave the
 * room. The doctor's signals arrive through onMessage and the room's events through the
 * TRTCCloudListener overrides; both change the same flags and end in a single report to
 * OnRtcListener, guarded by mEnded. Every outgoing signal goes to the doctor's uuid with the order
 * id and the room id. init must run first, since it sets the listener and the room, and release
 * detaches both listeners and leaves the room.
 */
package com.galmenix.android.sdk.video.chat;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.galmenix.android.sdk.ring.Ring;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.user.HHUser;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.message.CustomMessage;
import com.galmenix.android.sdk.module.message.OnMessageListener;
import com.galmenix.android.sdk.module.video.data.Log;
import com.galmenix.android.sdk.module.video.rtc.OnRtcListener;
import com.galmenix.android.sdk.module.video.rtc.RTC;
import com.galmenix.android.sdk.tim.Body;
import com.galmenix.android.sdk.tim.Signalling;
import com.galmenix.android.sdk.video.HangupType;
import com.galmenix.android.sdk.video.TRTCAudioAgent;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The call on Tencent RTC: this user enters the order's room, the doctor is invited and answered
 * through Signalling, and the room's events and the doctor's signals go to the view model
 * (OnRtcListener).
 */
public class TRTC extends TRTCCloudListener implements RTC, OnMessageListener {
    protected final Context mContext;
    protected TRTCCloud mCloud;
    protected OnRtcListener mListener;
    protected Signalling mSignalling;
    protected boolean isMultiCall;
    protected String mReason = "";
    /**
     * The room id. It travels as a string in every signal and is cast to int when entering the
     * room.
     */
    protected long mChatId;
    private boolean mAudioOnly;
    /**
     * Set when this user accepts or when the doctor's accept signal arrives. It decides between
     * failure and finish in end, and between hang-up and cancel in hangup.
     */
    private boolean mAccepted;
    private boolean mAcceptReported;
    /**
     * Set as soon as any remote user enters the room; until then, remote video events are ignored.
     */
    private boolean mInTheCall;
    /**
     * Once set, hangup and end return at once, so a call reports its end at most once.
     */
    private boolean mEnded;
    /**
     * Set by call and cleared by onEnterRoom, so the invitation goes out only after entry and at
     * most once.
     */
    private boolean mInviting;
    private FrameLayout mLocalParent, mRemoteParent;
    private final NetQualityReport mNetReport;
    private TRTCAudioAgent mAudioAgent;

    public TRTC(Context context) {
        mContext = context;
        // sharedInstance returns the library's single cloud, so the listener set in init replaces
        // any listener set on it elsewhere.
        mCloud = TRTCCloud.sharedInstance(context);
        mSignalling = new Signalling(context);
        mNetReport = new NetQualityReport(context);
        mRender = new TRender(context);
    }

    @Override
    public void init(OnRtcListener listener, int roomId, boolean audioOnly) {
        mListener = listener;
        mChatId = roomId;
        mAudioOnly = audioOnly;
        // From here on, the cloud's room events and the custom messages reach this object; release
        // undoes both.
        mCloud.setListener(this);
        CustomMessage.getInstance().addListener(this);
    }

    @Override
    public void bindRender(FrameLayout local, FrameLayout remote) {
        mLocalParent = local;
        mRemoteParent = remote;
        mRender.initRender(local, null, remote);
    }

    @Override
    public void call() {
        // No invitation is sent here; onEnterRoom sends it once entering the room succeeds.
        mInviting = true;
        enterRoom();
    }

    @Override
    public void accept() {
        // Marked as accepted before signalling, so a hang-up from now on sends HANGUP rather than
        // CANCEL, even before the room is entered.
        mAccepted = true;
        send(Signalling.ACCEPT, null);
        enterRoom();
    }

    @Override
    public void refuse() {
        // an invited member's refusal goes to the member who invited (MultiRtc)
        if (isMultiCall) sendCancelMessage(true);
        else send(Signalling.REFUSE, null);
        // While not yet accepted, end turns this REFUSE into onFail(1) rather than onFinish.
        end(HangupType.REFUSE, "用户拒绝");
    }

    @Override
    public void hangup(HangupType type) {
        if (mEnded) return;
        // An answered call sends HANGUP and ends with the given type, keeping mReason when it was
        // set beforehand or else the default text. A call nobody has answered is cancelled instead
        // and reports onCancel.
        if (mInTheCall || mAccepted) {
            send(Signalling.HANGUP, null);
            end(type, mReason.isEmpty() ? "用户挂断" : mReason);
        } else {
            cancelCall(false);
        }
    }

    public void doHangup() {
        hangup(HangupType.SELF_HANGUP);
    }

    /** Ends a call the doctor has not answered yet. */
    protected void cancelCall(boolean fromWaiting) {
        // Unlike end, this path reports onCancel and never onFinish or onFail.
        sendCancelMessage(true);
        mEnded = true;
        leaveRoom();
        if (mListener != null) mListener.onCancel("用户取消");
    }

    protected void sendCancelMessage(boolean isDoctor) {
        send(Signalling.CANCEL, null);
    }

    protected void doCancel(String reason) {
        cancelCall(true);
    }

    @Override
    public void switch2Audio() {
        // mAudioOnly also makes a later enterRoom choose the audio-call scene and skip local
        // video.
        mAudioOnly = true;
        mCloud.stopLocalPreview();
        mCloud.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, true);
    }

    @Override
    public void switch2Video() {
        mAudioOnly = false;
        // Unmuting comes first; the local preview then restarts through the render.
        mCloud.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, false);
        startLocalVideo();
    }

    @Override
    public void release() {
        // The cloud listener is removed before leaving the room, so events from the exit no longer
        // reach this object. The audio agent is detached from the cloud before it is closed.
        CustomMessage.getInstance().clear();
        mCloud.setListener(null);
        leaveRoom();
        if (mAudioAgent != null) {
            mCloud.setAudioFrameListener(null);
            mAudioAgent.close();
            mAudioAgent = null;
        }
    }

    /** The live translation's target language (a flag of the remote config's translation list). */
    public void changeTranslateTarget(String key) {
        // Does nothing until enterRoom has created the agent, which happens only while translation
        // is shown.
        if (mAudioAgent != null) mAudioAgent.changeTranslateTarget(key);
    }

    private String getOrderId() {
        return mListener != null ? mListener.getOrderId() : null;
    }

    /** The invitation to the doctor, with the room to come to. */
    protected void sendCallMessage() {
        send(Signalling.CALL, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // A failed invitation is logged against the order and reported as onFail with the
                // IM error code. Success reports the room id as text.
                sendOrderLog(com.galmenix.android.sdk.base.utils.Maps.of("action", "send call message error:" + code));
                if (mListener != null) mListener.onFail(code);
            }

            @Override
            public void onSuccess(V2TIMMessage message) {
                if (mListener != null) mListener.onCallSuccess(String.valueOf(mChatId));
            }
        });
    }

    protected void sendOrderLog(HashMap<String, Object> map) {
        Log.sendVideoRecord(mContext, getOrderId(), map);
    }

    private long doctorId() {
        // 0 when the doctor or the login is unknown, so signals then go to uuid 0 and isDoctor
        // compares against "0".
        return mListener != null && mListener.getDoctorInfo() != null && mListener.getDoctorInfo().login != null
                ? mListener.getDoctorInfo().login.uuid : 0;
    }

    private void send(String command, V2TIMValueCallback<V2TIMMessage> callback) {
        mSignalling.send(doctorId(), getOrderId(), command, String.valueOf(mChatId), callback);
    }

    private void enterRoom() {
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.roomId = (int) mChatId;
        params.userId = Caches.getUUID(mContext);
        HHUser user = Caches.getUserInfo(mContext);
        // userId comes from the cached uuid; userSig is null when no user info is cached.
        params.userSig = user != null ? user.tencentUserSign : null;
        mCloud.enterRoom(params, mAudioOnly ? TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL : TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        // The agent is made once per object, so a second entry reuses it rather than adding
        // another frame listener.
        if (HHConfig.showTranslate && mAudioAgent == null) {
            // the call's audio goes to live translation, its results to the view model
            mAudioAgent = new TRTCAudioAgent(mContext);
            mAudioAgent.setRtcListener(mListener);
            mCloud.setAudioFrameListener(mAudioAgent);
        }
        // Local audio always starts; local video starts only when the call is not audio-only.
        mCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
        if (!mAudioOnly) startLocalVideo();
    }

    private void startLocalVideo() {
        mRender.showLocal();
    }

    private void leaveRoom() {
        mCloud.stopLocalPreview();
        mCloud.stopLocalAudio();
        mCloud.exitRoom();
    }

    private void end(HangupType type, String reason) {
        // The guard and the flag come first, so signals or room events that arrive after the end
        // are ignored; mReason keeps this reason for later reads.
        if (mEnded) return;
        mEnded = true;
        mReason = reason;
        leaveRoom();
        if (mListener == null) return;
        // Before acceptance, BUSY gives onFail(2) and REFUSE gives onFail(1), and the method
        // returns. Once accepted, both fall through to onFinish(reason), like every other type.
        switch (type) {
            case REFUSE:
            case BUSY:
                if (!mAccepted) {
                    mListener.onFail(type == HangupType.BUSY ? 2 : 1);
                    return;
                }
            default:
                mListener.onFinish(reason);
        }
    }

    /** Signals of the doctor for this order; true when taken here. */
    protected boolean isFilterMessage(Body body) {
        // Bodies without a command, or for another order, return false and change nothing.
        if (body == null || TextUtils.isEmpty(body.command) || !TextUtils.equals(body.orderId, getOrderId())) return false;
        switch (body.command) {
            case Signalling.ACCEPT:
                doAcceptCallback();
                return true;
            case Signalling.REFUSE_INVITE:
                doInviteReject(body.uuid);
                return true;
            case Signalling.REFUSE:
                end(HangupType.REFUSE, "医生拒绝");
                return true;
            case Signalling.BUSY:
                end(HangupType.BUSY, "医生忙");
                return true;
            // The doctor's cancel mirrors cancelCall: the call is ended, the room left and
            // onCancel reported, never onFinish.
            case Signalling.CANCEL:
                mEnded = true;
                leaveRoom();
                if (mListener != null) mListener.onCancel("医生取消");
                return true;
            case Signalling.HANGUP:
                end(HangupType.OTHER_HANGUP, "医生挂断");
                return true;
            default:
                return false;
        }
    }

    protected void doAcceptResult() {
    }

    @Override
    public void onMessage(Body body, String json) {
        // The handled flag is ignored here; every body goes through the same filter.
        isFilterMessage(body);
    }

    @Override
    public void onEnterRoom(long result) {
        // A negative result is an error code: the pending invitation is dropped, and the error is
        // logged and reported as onFail. Zero is ignored. A positive result means the room was
        // entered, so onConnect fires, and on the calling side the invitation goes out now.
        if (result < 0) {
            mInviting = false;
            sendOrderLog(com.galmenix.android.sdk.base.utils.Maps.of("action", "enter room error:" + result));
            if (mListener != null) mListener.onFail(result);
            return;
        }
        if (result == 0) return;
        if (mListener != null) mListener.onConnect();
        if (mInviting) {
            mInviting = false;
            sendCallMessage();
        }
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        // Any remote user counts, doctor or not; the second argument tells whether it is the
        // doctor.
        mInTheCall = true;
        if (mListener != null) mListener.onMemberIn(userId, TextUtils.equals(userId, String.valueOf(doctorId())));
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        // Only the doctor's leaving ends the call, as OTHER_HANGUP; other members leaving are
        // ignored here.
        if (TextUtils.equals(userId, String.valueOf(doctorId()))) end(HangupType.OTHER_HANGUP, "医生离开");
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean isAvailable) {
        if (!mInTheCall || mListener == null) return;
        if (isMultiCall && !isDoctor(userId)) {
            // the other members of a multi-party call are shown in their tiles
            if (isAvailable) mRender.showInviteRemote(userId, -1);
            else mRender.closeInviteRemote(userId);
            return;
        }
        // The doctor's video, or any remote video in a 1:1 call, fills the remote parent. When it
        // goes away, the stream stops, the parent is emptied and the view model hears of the
        // switch to audio.
        if (isAvailable) {
            mRender.showRemote(userId);
            mListener.onRemoteChangeToVideo();
            mListener.onLoadRemote();
        } else {
            mCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            if (mRemoteParent != null) mRemoteParent.removeAllViews();
            mListener.onRemoteChangeToAudio();
        }
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        // Only the local quality is judged, under this user's uuid, and the listener gets the
        // verdict on every report.
        boolean bad = mNetReport.report(Caches.getUUID(mContext), localQuality);
        if (mListener != null) mListener.onShowBadNet(bad);
    }

    protected TRender mRender;

    protected final HHTips mTips = new HHTips();

    public TRender getRender() {
        return mRender;
    }

    protected Ring getCallSound() {
        return Ring.instance(mContext);
    }

    protected boolean isDoctor(String userId) {
        // Compares as text, so a doctor uuid of 1024 matches the user id "1024".
        return TextUtils.equals(userId, String.valueOf(doctorId()));
    }

    protected void doAcceptCallback() {
        // once: the doctor's accept signal and (multi-party) the doctor's first audio both report it
        if (mAcceptReported) return;
        mAcceptReported = true;
        mAccepted = true;
        if (mListener != null) mListener.onAccept();
        doAcceptResult();
    }

    /** The invited member refused (multi-party calls). */
    protected void doInviteReject(long inviteStud) {
    }
}
