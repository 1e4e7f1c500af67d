/*
 * The screen calls init with the start bundle first, then doStart. getCallVM and getChatVM lazily
 * build the calling and in-call screen models, and the RTC's events (onMemberIn, onFinish and the
 * rest) move the screen from one to the other. mInCallSince is the shared clock for the timer,
 * isStartChat and the minutes reported on finish, and it survives recreation through saveInstance
 * and resumeBundle. mFinished lets only the first ending event report and close the screen.
 * release ends everything, while releaseUI frees only the screen models.
 */
package com.galmenix.android.sdk.module.video.viewModel;

import android.view.View;
import com.galmenix.android.sdk.module.video.widget.chat.snapshot.HHCustomCameraView;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.listener.HHVideoNotification;
import com.galmenix.android.sdk.listener.RTCCreate;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.call.data.RoomIdDC;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.model.HHCaseImageModel;
import com.galmenix.android.sdk.module.medicRecord.RecordHelper;
import com.galmenix.android.sdk.module.video.widget.chat.VideoContainerView;
import com.galmenix.android.sdk.tim.Signalling;
import com.galmenix.android.sdk.module.receiver.PhoneCallStateObserver;
import com.galmenix.android.sdk.module.video.VideoBundle;
import com.galmenix.android.sdk.module.video.VideoSource;
import com.galmenix.android.sdk.module.video.data.DoctorDetailDC;
import com.galmenix.android.sdk.module.video.data.OrderTypeChangeDC;
import com.galmenix.android.sdk.module.video.rtc.OnRtcListener;
import com.galmenix.android.sdk.module.video.rtc.RTC;
import com.galmenix.android.sdk.module.video.viewModel.calling.CallViewModel;
import com.galmenix.android.sdk.module.video.viewModel.chat.ChatViewModel;
import com.galmenix.android.sdk.module.video.viewModel.listener.OnVideoListener;
import com.galmenix.android.sdk.video.HangupType;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.video.chat.ChangeVideoViewListener;
import com.galmenix.android.sdk.video.chat.TRTC;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The 1:1 call's state between its screen (OnVideoListener) and the RTC (OnRtcListener): it starts
 * the call as the bundle says (placed here, the doctor's incoming call, or going into an order),
 * reports the call's events to the host (HHVideoNotification) and carries the user's clicks.
 */
public class VideoViewModel implements OnRtcListener, ChangeVideoViewListener {
    protected final Context mContext;
    protected OnVideoListener mVideoListener;
    protected RTC mRtc;
    /**
     * True only for VideoSource.CALL, the call this side placed.
     */
    protected boolean isCaller;
    private String mOrderId;
    private HHDoctorInfo mDoctorInfo;
    private int mSource;
    /**
     * Stays 0 until the bundle or the server's room lookup gives one; withRoom treats anything
     * above 0 as known.
     */
    private int mRoomId;
    /**
     * True for a voice order or a closed camera. The switch methods update it, and the RTC gets it
     * as its audio-only flag.
     */
    private boolean mAudio;
    /**
     * Set by finishScreen, so only the first of onFail, onCancel and onFinish reports to the host
     * and closes the screen.
     */
    private boolean mFinished;
    /**
     * SystemClock.elapsedRealtime when the first member came in, and 0 before that. The in-call
     * timer and the finish minutes are measured from it.
     */
    private long mInCallSince;
    private boolean mWaitRoom;
    private CallViewModel mCallVM;
    /**
     * The start bundle, kept for the calling model and for saveInstance.
     */
    private Bundle mBundle;
    private static final String IN_CALL_SINCE = "hh_video_in_call_since";

    public VideoViewModel(Context context) {
        mContext = context;
    }

    public void addListener(OnVideoListener listener) {
        mVideoListener = listener;
    }

    public void addRTC(RTC rtc) {
        mRtc = rtc;
    }

    /**
     * Created on first use: the host's RTCCreate is asked first, and TRTC is the fallback when it
     * gives none. Later calls return the same instance, so the instanceof checks elsewhere all see
     * one object.
     */
    public RTC getRTC() {
        if (mRtc == null) mRtc = RTCCreate.createRTC(mContext, null);
        if (mRtc == null) mRtc = new TRTC(mContext);
        return mRtc;
    }

    /**
     * Must be the first call after construction, because getCallVM hands mBundle to the calling
     * model and doStart relies on the fields read here. Missing keys read as null, 0 or false, so
     * a bundle without ROOM_ID starts the RTC in room 0 and withRoom looks the room up later.
     */
    public void init(Bundle bundle) {
        mBundle = bundle;
        mOrderId = bundle.getString(VideoBundle.ORDER_ID);
        mDoctorInfo = (HHDoctorInfo) bundle.getSerializable(VideoBundle.DOCTOR);
        mSource = bundle.getInt(VideoBundle.SOURCE);
        mRoomId = bundle.getInt(VideoBundle.ROOM_ID);
        // Either condition is enough: ORDER_TYPE "voice" with CLOSE_CAMERA false still gives an
        // audio call.
        mAudio = "voice".equals(bundle.getString(VideoBundle.ORDER_TYPE)) || bundle.getBoolean(VideoBundle.CLOSE_CAMERA);
        mWaitRoom = bundle.getBoolean(VideoBundle.WAIT_ROOM);
        isCaller = mSource == VideoSource.CALL;
        getRTC().init(this, mRoomId, mAudio);
        // a phone call answered during the call hangs it up
        PhoneCallStateObserver.getInstance().observeAutoHangUpForLocalPhone(this::onHangUpClick, true);
    }

    /** What the screen shows until the call is on, its clicks coming back here. */
    public CallViewModel getCallVM() {
        if (mCallVM == null) {
            // The calling model is chosen by source and waitRoom in CallViewModel.create.
            mCallVM = CallViewModel.create(mContext, mSource, mDoctorInfo, mWaitRoom);
            mCallVM.initBundle(mBundle);
            // Both tips can apply; the queue tip is set last, so it wins when a HEALTH call also
            // waits in the room.
            if (mSource == VideoSource.HEALTH) mCallVM.updateTips(mContext.getString(R.string.hh_health_wait));
            if (mWaitRoom) mCallVM.updateTips(mContext.getString(R.string.hh_av_waiting_line_up));
            mCallVM.addListener(new CallViewModel.OnCallListener() {
                @Override
                public void onAcceptClick() {
                    VideoViewModel.this.onAcceptClick();
                }

                @Override
                public void onRefuseClick() {
                    VideoViewModel.this.onRefuseClick();
                }

                @Override
                public void onCancelClick(String reason) {
                    // The cancel reason is not passed on; cancelling is a plain hang-up.
                    onHangUpClick();
                }

                @Override
                public void onChangeDoctorClick() {
                    // another doctor: this call ends and a new one is placed
                    onHangUpClick();
                    HHCall.create(mContext).call(Caches.getUserToken(mContext));
                }
            });
        }
        return mCallVM;
    }

    public void releaseCallVM() {
        // Nulled so that the next getCallVM builds a fresh model.
        if (mCallVM != null) mCallVM.release();
        mCallVM = null;
    }

    public void bindRender(FrameLayout local, FrameLayout remote) {
        // Only TRTC's renderer reports view changes back to this model as its
        // ChangeVideoViewListener.
        getRTC().bindRender(local, remote);
        if (getRTC() instanceof TRTC) ((TRTC) getRTC()).getRender().setChangeViewListener(this);
    }

    public int getSource() {
        return mSource;
    }

    public boolean isAudio() {
        return mAudio;
    }

    /** The multi-party screen also has the tiles of the room's other members. */
    public void bindRender(FrameLayout local, FrameLayout remote, VideoContainerView container) {
        bindRender(local, remote);
        if (getRTC() instanceof TRTC) ((TRTC) getRTC()).getRender().initVideoContainer(container);
    }

    /** The doctor's video back in the main view (after the whiteboard window closed). */
    public void updateRemoteRender() {
        // Needs the doctor's login uuid; without the doctor or its login, nothing is redrawn.
        if (getRTC() instanceof TRTC && mDoctorInfo != null && mDoctorInfo.login != null)
            ((TRTC) getRTC()).getRender().updateRemote(String.valueOf(mDoctorInfo.login.uuid));
    }

    /** Without camera and microphone the call can't go on: the user is told and it ends. */
    public void errorPermission() {
        mTips.errorTips(mContext, mContext.getString(R.string.hh_permission_tips));
        onHangUpClick();
    }

    /** The case photos changed: the screen shows them, the doctor gets those uploaded. */
    public void sendPhotos(RecordHelper.MRecords records) {
        // Binding always comes first and creates the chat model if needed; only photos already
        // uploaded have an s3 key to send.
        getChatVM().bindUploadInfo(records);
        List<String> keys = new ArrayList<>();
        for (HHCaseImageModel photo : records.getPhotos()) if (photo.haveUpload()) keys.add(photo.s3key);
        // Nothing is signalled when no photo is uploaded yet or the doctor's login uuid is
        // unknown.
        if (keys.isEmpty() || mDoctorInfo == null || mDoctorInfo.login == null) return;
        new Signalling(mContext).sendPhotos(mDoctorInfo.login.uuid, mOrderId, keys);
    }

    /** The call's timer goes on after the screen was recreated. */
    public void resumeTimer() {
        // The timer resumes only when the call was on; 0 means the saved state had no member in
        // yet.
        if (mInCallSince != 0) getChatVM().startChat();
    }

    public void stopTimer() {
        // Does not create the chat model just to stop it.
        if (mChatVM != null) mChatVM.stopTimer();
    }

    /** The screen goes away: its calling and in-call parts are let go, the call itself stays. */
    public void releaseUI() {
        releaseCallVM();
        if (mChatVM != null) mChatVM.release();
        mChatVM = null;
    }

    /** A placed call rings the doctor; an incoming one waits for accept; an order's video is joined. */
    public void doStart() {
        // A placed call already has its room from the Call bundle, so it calls at once. INCOMING
        // waits for onAcceptClick, and every other source needs withRoom first.
        if (mSource == VideoSource.CALL) {
            getRTC().call();
        } else if (mSource != VideoSource.INCOMING) {
            withRoom(() -> getRTC().call());
        }
    }

    public void onAcceptClick() {
        // The host hears of the accept before the room lookup, which may still fail and end the
        // call through onFail.
        HHVideoNotification.onAccept();
        withRoom(() -> getRTC().accept());
    }

    public void onRefuseClick() {
        HHVideoNotification.onRefuse();
        getRTC().refuse();
    }

    public void onHangUpClick() {
        // TRTC's own hang-up (a multi-party call also withdraws an invitation nobody took)
        if (getRTC() instanceof TRTC) ((TRTC) getRTC()).doHangup();
        else getRTC().hangup(HangupType.SELF_HANGUP);
    }

    public void switch2Audio() {
        // The local flag and the RTC change at once, and the server's order type is updated after.
        // A failure there is only logged, and the call stays audio.
        mAudio = true;
        getRTC().switch2Audio();
        new OrderTypeChangeDC(mContext).setAudio(Caches.getUserToken(mContext), mOrderId, (success, msg) -> {
            if (!success) Logger.e("order type not changed: " + msg);
        });
    }

    public void switch2Video() {
        // Same order of steps as switch2Audio, the other way round.
        mAudio = false;
        getRTC().switch2Video();
        new OrderTypeChangeDC(mContext).setVideo(Caches.getUserToken(mContext), mOrderId, (success, msg) -> {
            if (!success) Logger.e("order type not changed: " + msg);
        });
    }

    /** The room (and the doctor) of the order from the server, when the bundle has none. */
    private void withRoom(Runnable next) {
        // Runs in up to two network steps. When the doctor is unknown, it is fetched by order id
        // and withRoom runs again; then the room id is fetched if the bundle had none. next runs
        // only when both are known, and any failure reports onCallError and ends the screen
        // through onFail(0).
        if (mDoctorInfo == null) {
            final DoctorDetailDC doctor = new DoctorDetailDC(mContext);
            doctor.getDoctorInfoOrderId(mOrderId, (success, msg) -> {
                if (success && doctor.mData != null) {
                    mDoctorInfo = doctor.mData;
                    withRoom(next);
                } else {
                    HHVideoNotification.onCallError(msg);
                    onFail(0);
                }
            });
            return;
        }
        // A room from the bundle, as with a placed call, skips the lookup.
        if (mRoomId > 0) {
            next.run();
            return;
        }
        final RoomIdDC dc = new RoomIdDC(mContext);
        dc.getRoomId(mOrderId, BaseConfig.getPid(), (success, msg) -> {
            if (success && !TextUtils.isEmpty(dc.mData)) {
                // The server sends the room id as text, which is parsed as a decimal int. The RTC
                // is initialised again so it enters this room instead of room 0.
                mRoomId = Integer.parseInt(dc.mData);
                getRTC().init(this, mRoomId, mAudio);
                next.run();
            } else {
                HHVideoNotification.onCallError(msg);
                onFail(0);
            }
        });
    }

    public void release() {
        // Unlike releaseUI, this also releases the RTC and drops the screen listener, so later RTC
        // events reach no screen.
        releaseCallVM();
        if (mChatVM != null) mChatVM.release();
        if (mRtc != null) mRtc.release();
        mVideoListener = null;
    }

    private void finishScreen() {
        // Set first, so ending events that arrive while the screen closes are dropped by the
        // guards.
        mFinished = true;
        // the TV's exit dialog with its QR closes the screen when it is dismissed
        if (mChatVM != null && mChatVM.finishNext()) return;
        closeScreen();
    }

    @Override
    public void onConnect() {
        HHVideoNotification.onCalling();
    }

    @Override
    public void onFail(long code) {
        if (mFinished) return;
        HHVideoNotification.onFail(code);
        finishScreen();
    }

    @Override
    public void onCallSuccess(String remoteIp) {
        HHVideoNotification.onCallSuccess();
    }

    @Override
    public void onLoadRemote() {
        if (mVideoListener != null) mVideoListener.onShowRemote(true);
    }

    @Override
    public void onCancel(String reason) {
        if (mFinished) return;
        HHVideoNotification.onCancel();
        finishScreen();
    }

    @Override
    public void onFinish(String reason) {
        if (mFinished) return;
        // Whole minutes, rounded down. A start at 10000 ms and an end at 160000 ms is 150000 ms,
        // which reports 2; a call that never had a member in reports 0.
        int minutes = mInCallSince == 0 ? 0 : (int) ((SystemClock.elapsedRealtime() - mInCallSince) / 60000);
        HHVideoNotification.onFinish(mOrderId, minutes);
        finishScreen();
    }

    @Override
    public void onAccept() {
        HHVideoNotification.onDoctorAgree();
        if (mChatVM != null) mChatVM.showConnectTip(true);
        if (mVideoListener != null) mVideoListener.onUpdateAcceptUI();
    }

    @Override
    public void onMemberIn(String remoteIp, boolean isDoctor) {
        // Only the first member starts the clock, so a member rejoining keeps the time running
        // from the first start.
        if (mInCallSince == 0) mInCallSince = SystemClock.elapsedRealtime();
        HHVideoNotification.onInTheCall();
        // The calling part stops and the in-call part starts; either is skipped when the screen
        // has not built it.
        if (mCallVM != null) mCallVM.stopUI();
        if (mChatVM != null) mChatVM.startChat();
        if (mVideoListener != null) mVideoListener.onUpdateCallUI();
    }

    @Override
    public void onWaitDoctor() {
        if (mVideoListener != null) mVideoListener.onWaitDoctor();
    }

    @Override
    public void updateMainDoctorInfo(HHDoctorInfo doctorInfo) {
        // The RTC may replace the doctor; later lookups and the certificate provider read the new
        // one.
        mDoctorInfo = doctorInfo;
    }

    @Override
    public boolean isTransfer() {
        return false;
    }

    @Override
    public String getOrderId() {
        return mOrderId;
    }

    @Override
    public int getSourceModel() {
        return mSource;
    }

    @Override
    public void onTranslateResult(String source, String target) {
        if (mVideoListener != null) mVideoListener.showTranslate(source, target);
    }

    /** The live translation's new target language (TranslateView's choice). */
    public void changeTranslateTarget(String flag) {
        if (mRtc instanceof TRTC) ((TRTC) mRtc).changeTranslateTarget(flag);
    }

    @Override
    public void onRemoteChangeToVideo() {
        if (mVideoListener != null) mVideoListener.onRemoteToVideo();
    }

    @Override
    public void onRemoteChangeToAudio() {
        if (mVideoListener != null) mVideoListener.onRemoteToAudio();
    }

    @Override
    public HHDoctorInfo getDoctorInfo() {
        return mDoctorInfo;
    }

    @Override
    public void onForceFinish() {
        // Goes through onFinish, so the once-only guard and the minutes apply.
        onFinish("");
    }

    @Override
    public void onRTCSnapShotSuccess(Bitmap bm) {
        if (mVideoListener != null) mVideoListener.onSnapShotSend(bm);
    }

    @Override
    public boolean isCameraIsClosed() {
        // An audio call counts as having its camera closed.
        return mAudio;
    }

    @Override
    public void onCloseSnapShot(boolean closed) {
    }

    @Override
    public void showAudioError() {
    }

    @Override
    public void addTranslateHIs(String source, String target) {
        if (mVideoListener != null) mVideoListener.addTranslateHis(source, target);
    }

    @Override
    public TextView getWatermarkView() {
        // Null while no screen is attached.
        return mVideoListener != null ? mVideoListener.getWatermarkView() : null;
    }

    @Override
    public void onShowBadNet(boolean bad) {
        if (mChatVM != null) mChatVM.showNetPoorTip(bad);
    }

    private ChatViewModel mChatVM;

    /** The in-call screen's model (timer, tips, the device's controller). */
    public ChatViewModel getChatVM() {
        if (mChatVM == null) {
            mChatVM = ChatViewModel.create(mContext);
            // A call the doctor placed (INCOMING) is shown as an expert call.
            mChatVM.setExpertCall(mSource == VideoSource.INCOMING);
            // Read each time it is asked, so a doctor fetched later by withRoom or set by the RTC
            // is seen.
            mChatVM.setCertificateProvider(() -> mDoctorInfo == null ? null : mDoctorInfo.license);
            mChatVM.addListener(new ChatViewModel.OnChatListener() {
                @Override
                public String getOrderId() {
                    return mOrderId;
                }

                @Override
                public boolean isStartChat() {
                    return mInCallSince != 0;
                }

                @Override
                public long getChatTime() {
                    // Milliseconds since the first member came in: a start at 10000 with now at
                    // 70000 gives 60000. It is 0 before the call is on.
                    return mInCallSince == 0 ? 0 : SystemClock.elapsedRealtime() - mInCallSince;
                }

                @Override
                public boolean getIsScanCall() {
                    return false;
                }

                @Override
                public void doFinishVideo() {
                    // The chat model closes the screen itself when finishScreen left that to it
                    // through finishNext.
                    closeScreen();
                }

                @Override
                public void onHangupClick() {
                    onHangUpClick();
                }

                @Override
                public void onTakePhoto() {
                    if (mVideoListener != null) mVideoListener.onShowTakeSheet();
                }

                @Override
                public void onBrowsePhotos() {
                    if (mVideoListener != null) mVideoListener.doBrowserPhoto();
                }
            });
        }
        return mChatVM;
    }

    /**
     * Initialised with the object, so errorPermission can use it at any time.
     */
    protected final HHTips mTips = new HHTips();
    /**
     * Set by resumeBundle; tells the screen it was recreated with saved state.
     */
    private boolean mResumeFromCache;

    /** A phone call answered during the call hangs it up while the screen is shown. */
    public void addObserver(boolean isAdd) {
        // Removing passes a null callback with false.
        PhoneCallStateObserver.getInstance().observeAutoHangUpForLocalPhone(isAdd ? this::onHangUpClick : null, isAdd);
    }

    public void updateDoctorInfo(HHDoctorInfo doctorInfo) {
        mDoctorInfo = doctorInfo;
    }

    /** The order goes on with another doctor. */
    public void onReCall(HHDoctorInfo doctorInfo, String videoResult) {
        updateDoctorInfo(doctorInfo);
    }

    public void onStartTransfer() {
        getChatVM().startTransferUI(null);
    }

    /** The snapshot controls show while a snapshot is being taken. */
    public void startSnapShot(boolean start) {
        HHCustomCameraView camera = getChatVM().getSnapShotControllerView();
        if (camera != null) camera.setVisibility(start ? View.VISIBLE : View.GONE);
    }

    public void doStartChatTimer() {
        // Keeps an earlier start, like onMemberIn, so a second call does not reset the timer.
        if (mInCallSince == 0) mInCallSince = SystemClock.elapsedRealtime();
        getChatVM().startChat();
    }

    public void saveInstance(Bundle outState) {
        // The start bundle is copied into the saved state, so outState carries every key init
        // reads, plus the timer start.
        if (mBundle != null) outState.putAll(mBundle);
        // elapsedRealtime counts from boot, including deep sleep, so a saved start stays
        // comparable after recreation.
        outState.putLong(IN_CALL_SINCE, mInCallSince);
    }

    public void resumeBundle(Bundle savedInstanceState) {
        mResumeFromCache = true;
        // A missing key reads as 0, which means the call was not on.
        mInCallSince = savedInstanceState.getLong(IN_CALL_SINCE);
    }

    public boolean isResumeFromCache() {
        return mResumeFromCache;
    }

    /** The screen came back after being recreated; the 1:1 call has nothing to redraw. */
    public void doResumeFromCache() {
    }

    private void closeScreen() {
        // The phone-call observer is removed first; the screen is told to finish only when one is
        // attached.
        PhoneCallStateObserver.getInstance().observeAutoHangUpForLocalPhone(null, false);
        if (mVideoListener != null) mVideoListener.onFinishVideo();
    }

    /** The doctor's video in the overlay window while the call's screen is away (HHConfig.floatVideoWin), or back. */
    public void showFloatView(boolean show) {
        if (getRTC() instanceof TRTC) ((TRTC) getRTC()).getRender().showFloatView(show);
    }

    // The renderer's questions: a 1:1 call has one doctor and no member tiles.
    @Override
    public HHDoctorInfo getDoctorInfo(String userId) {
        return mDoctorInfo;
    }

    @Override
    public HHUserPro getUserInfo(String userId) {
        return null;
    }

    @Override
    public boolean isVideoAvailable(String account) {
        return true;
    }

    @Override
    public void closeSnapShot() {
        // The renderer's close request just hides the snapshot controls.
        startSnapShot(false);
    }

    @Override
    public void onVideoViewChange(String account) {
    }

    @Override
    public boolean isMultiVideo() {
        return false;
    }
}
