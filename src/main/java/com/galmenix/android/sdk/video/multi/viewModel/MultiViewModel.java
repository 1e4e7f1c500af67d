/*
 * Extends the single-call video view model for a call that adds a third party (the hearer, read
 * from the bundle) to the doctor, driven by room events from MultiRtc. Join and leave callbacks
 * update a RoomMembers record. Later decisions read it: whether the doctor or hearer is present or
 * has left, whether to hang up, and whether this side takes over as caller after a transfer. All
 * hearer UI goes through the OnMultiVideoListener's OverHearerView, which release clears.
 * saveInstance and resumeBundle carry the members, the hearer and the leave flag across
 * recreation, and doResumeFromCache redraws the renders from them.
 */
package com.galmenix.android.sdk.video.multi.viewModel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.listener.HHVideoNotification;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;
import com.galmenix.android.sdk.module.video.data.DoctorDetailDC;
import com.galmenix.android.sdk.module.video.data.Log;
import com.galmenix.android.sdk.module.video.viewModel.VideoViewModel;
import com.galmenix.android.sdk.module.video.viewModel.calling.CallViewModel;
import com.galmenix.android.sdk.module.video.viewModel.calling.DoctorCallViewModel;
import com.galmenix.android.sdk.module.video.viewModel.chat.ChatViewModel;
import com.galmenix.android.sdk.video.multi.widget.AudioView;
import com.galmenix.android.sdk.video.multi.widget.OverHearerView;
import com.orhanobut.logger.Logger;
import com.tencent.trtc.TRTCCloudDef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiViewModel extends VideoViewModel implements MultiRtcListener {
    /**
     * Updated by onJoin and onLeave, and replaced as a whole in resumeBundle from the saved
     * bundle.
     */
    private RoomMembers mRoomMembers = new RoomMembers();
    /**
     * Set from the hearer's uuid in init and handed to MultiRtc as the from-account; it stays 0
     * when the bundle has no hearer.
     */
    private long mFromAccount;
    private DoctorDetailDC mDoctorDC;
    /**
     * Set once any member other than the doctor leaves; it is saved and restored so
     * doResumeFromCache can show the hearer offline again.
     */
    private boolean mHearerIsLeave = false;
    private final MultiRtc mMultiRtc;
    private HHOverHearer mHearerInfo;
    private OnMultiVideoListener mMultiVideoListener;

    public MultiViewModel(Context context, MultiRtc multiRtc) {
        super(context);
        mMultiRtc = multiRtc;
        // Registers for room callbacks and also gives the same MultiRtc to the base class as its
        // RTC.
        mMultiRtc.addMultiRtcListener(this);
        addRTC(mMultiRtc);
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one; release sets it back to
     * null, which is why the hearer-view calls below guard against null or catch exceptions.
     */
    public void addMultiVideoListener(OnMultiVideoListener multiVideoListener) {
        mMultiVideoListener = multiVideoListener;
    }

    @Override
    public void addObserver(boolean isAdd) {
        super.addObserver(isAdd);
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        // A missing value, or one that is not an HHOverHearer, adds no hearer id. For example,
        // hearer uuid 7 and doctor uuid 9 give limits [7, 9]; with no hearer the list is [9].
        Serializable hearer = bundle.getSerializable("hh.video.multi.hearer");
        List<Long> limits = new ArrayList<>();
        if(hearer instanceof HHOverHearer) {
            mHearerInfo = (HHOverHearer) hearer;
            mFromAccount = mHearerInfo.uuid;
            limits.add(mHearerInfo.uuid);
        }
        if(getDoctorInfo() != null) {
            limits.add(getDoctorInfo().login.uuid);
        }
        MultiRtc.MultiRtcData data = new MultiRtc.MultiRtcData(isCaller, limits);
        data.mFromAccount = mFromAccount;
        mMultiRtc.bindData(data);
    }

    @Override
    public ChatViewModel getChatVM() {
        // Each chat view model handed out is marked as multi-call before it is returned.
        ChatViewModel chatVM = super.getChatVM();
        chatVM.setIsMultiCall();
        return chatVM;
    }

    @Override
    public void onStartTransfer() {
        getChatVM().doTransferNet();
    }

    @Override
    public void onReCall(HHDoctorInfo doctorInfo, String videoResult) {
        try {
            if(mMultiRtc != null) {
                // Clears MultiRtc's state for the old doctor before updateDoctorInfo replaces it;
                // doing these in the other order would clear the new doctor's uuid instead.
                mMultiRtc.removeCurrentDoctorState(getDoctorInfo().login.uuid);
            }
            doctorInfo.serviceTypeStatus = "quanke";
            updateDoctorInfo(doctorInfo);
            releaseCallVM();
            if(mVideoListener != null) {
                mVideoListener.onShowRemote(false);
                mVideoListener.onUpdateCallUI();
            }
            // 如果是主叫转接
            if(isCaller) {
                transferCall();
            } else {
                // 如果是被叫，邀请方已离开时切换为主叫
                if(overHearerIsLeaved()) {
                    Logger.e(" now transfer by invited user");
                    transferCall();
                }
                // The callee always shows the wait-for-doctor UI, whether or not it has just taken
                // over as caller.
                onUpdateWaitDoctor();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * 切换主叫者的情况处理：
     * 1. 主叫者自行接通转接
     * 2. 被叫者接通全科时主叫已挂断
     */
    private void transferCall() {
        // Makes this side the caller, tells MultiRtc about the switch, then shows the waiting tip
        // on the call view model.
        if(!isCaller) isCaller = true;
        if(mMultiRtc != null) mMultiRtc.changeCaller();
        getCallVM().updateTips(mContext.getString(R.string.hh_av_waiting_accept));
    }


    private boolean isSameOrder(String orderId) {
        return TextUtils.equals(this.getOrderId(), orderId);
    }

    private String getHearerName() {
        // Returns an empty string when there is no hearer or the name is empty, so the formatted
        // tip strings always get a non-null argument.
        String name = "";
        if(mHearerInfo != null && !TextUtils.isEmpty(mHearerInfo.name)) {
            name = mHearerInfo.name;
        }
        return name;
    }

    public String getHearerUrl() {
        String url = "";
        if(mHearerInfo != null && !TextUtils.isEmpty(mHearerInfo.photourl)) {
            url = mHearerInfo.photourl;
        }
        return url;
    }

    private void doHearers() {
        String hearerName = getHearerName();
        if(mMultiVideoListener != null) {
            OverHearerView hearerView = mMultiVideoListener.getHearerView();
            if(hearerView != null) hearerView.offLine(mContext.getString(R.string.hh_multi_hearer_state_title_busy, hearerName));
        }
        mTips.errorTips(mContext, mContext.getString(R.string.hh_multi_hearer_state_title_busy_tips, hearerName));
    }


    /**
     * True only while the doctor's uuid, as a string, is in the in-room list; leave removes it
     * from that list.
     */
    private boolean doctorIsInRoom() {
        HHDoctorInfo info = getDoctorInfo();
        return info != null && info.login != null && mRoomMembers.find(String.valueOf(info.login.uuid));
    }

    @Override
    public void onMemberIn(String remoteIp, boolean isDoctor) {
        // The members show through onJoin; the in-call screen comes with the doctor's audio (onAccept).
        if (isDoctor) HHVideoNotification.onInTheCall();
    }

    @Override
    public void onJoin(String id) {
        mRoomMembers.join(id);
    }

    /**
     * Any id other than the current doctor counts as the hearer leaving. With the doctor still
     * present, the user sees a tip and an offline hearer view. With the doctor absent, the caller
     * hangs up, while the callee only records the flag.
     */
    @Override
    public void onLeave(String id) {
        // The leave is recorded first so that doctorIsInRoom below already sees the updated list.
        mRoomMembers.leave(id);
        // 如果是doctor离开
        if(isDoctor(id)) {
            doctorLeave();
        } else {// 如果是用户离开
            mHearerIsLeave = true;
            if(doctorIsInRoom()) {
                mTips.successTips(mContext, mContext.getString(R.string.hh_multi_hearer_state_title_leave_tips, getHearerName()));
                if(mMultiVideoListener != null && mMultiVideoListener.getHearerView() != null) {
                    mMultiVideoListener.getHearerView().offLine(mContext.getString(R.string.hh_multi_hearer_state_title_leave, getHearerName()));
                }
            } else if(isCaller) {// 如果用户离开时医生不在房间且自己是主叫，那么主动发起挂断
                 this.onHangUpClick();
            }
        }
    }

    @Override
    public void startSnapShot(boolean start) {
        if(mMultiVideoListener != null && mMultiVideoListener.getHearerView() != null) {
            // INVISIBLE hides the hearer view during the snapshot but keeps its layout space, and
            // it is shown again when the snapshot stops.
            mMultiVideoListener.getHearerView().setVisibility(start? View.INVISIBLE : View.VISIBLE);
        }
        super.startSnapShot(start);
    }

    @Override
    public void onHeaderJoined(String s) {

    }

    @Override
    public void onUpdateDoctor(String uuid) {
        // Rewrites the uuid in place on the current doctor info, then fetches its details. A
        // non-numeric uuid throws NumberFormatException, which is logged, and the fetch is
        // skipped.
        try {
            if(getDoctorInfo() != null && getDoctorInfo().login != null) {
                getDoctorInfo().login.uuid = Long.parseLong(uuid);
                getDoctorFromNet();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void onReportSpeaker(ArrayList<TRTCCloudDef.TRTCVolumeInfo> list) {
        if (list != null) {
            // A null listener throws NullPointerException here, which is caught and logged, so no
            // level is shown.
            try {
                OverHearerView hearerView = mMultiVideoListener.getHearerView();
                // The hearer's level is updated only while the hearer view is in audio mode.
                if(hearerView != null && hearerView.isInAudio()) {
                    AudioView.Level level = getHearerVolume(list);
                    Logger.i("hearer's voice " + level);
                    hearerView.updateAudioLevel(level);
                }
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
    }

    @Override
    public void onSwitchVideo(String s, boolean b) {
        try {
            OverHearerView hearerView = mMultiVideoListener.getHearerView();
            // A video switch from another user moves the hearer view out of audio mode into the
            // shown state; this device's own id is ignored.
            if(!isSelf(s) && hearerView.isInAudio()) {
                hearerView.setState(OverHearerView.State.SHOW);
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void onSwitchAudio(String s) {
        try {
            mMultiVideoListener.getHearerView().changeAudio();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void onShowInviteRemote(boolean show) {
        if(show) {
            try {
                mMultiVideoListener.getHearerView().showInviteRender();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
    }

    @Override
    public void onConnect() {
        Log.sendLog(mContext, getOrderId(), "channel_connect", null);
    }

    @Override
    public void onAccept() {
        super.onAccept();
        doStartChatTimer();
    }

    @Override
    public void onUpdateWaitDoctor() {
        // Only a DoctorCallViewModel gets the multi-call wait UI, and its cancel button goes to
        // MultiRtc.cancelWhenWaitDoctor.
        CallViewModel vm = getCallVM();
        if(vm instanceof DoctorCallViewModel) {
            DoctorCallViewModel dvm = (DoctorCallViewModel) vm;
            dvm.updateWhenMulti();
            dvm.addMultiCancelClick(v -> doCancelWhenWaitDoctor());
        }
    }

    private void doCancelWhenWaitDoctor() {
        if(mMultiRtc != null) mMultiRtc.cancelWhenWaitDoctor();
    }

    private boolean isDoctor(String id) {
        HHDoctorInfo info = getDoctorInfo();
        // Compares as strings, so id "9" matches a login uuid of 9; with no doctor info it returns
        // false.
        return info != null && info.login != null && TextUtils.equals(id, String.valueOf(info.login.uuid));
    }

    private void doctorLeave() {
        // A doctor leaving always ends the call once the tip is shown.
        mTips.successTips(mContext, mContext.getString(R.string.hh_av_broke));
        onHangUpClick();
    }

    @Override
    public void onHangUpClick() {
        if(!hearerHandIn()) doNotifyHearerCancel();
        super.onHangUpClick();
    }


    /**
     * True when the hearer is in the room now or has left it before; a hearer who never joined
     * gives false.
     */
    private boolean hearerHandIn() {
        return overHearerIsInRoom() || overHearerIsLeaved();
    }

    private boolean overHearerIsInRoom() {
        return mHearerInfo!= null && mRoomMembers.find(String.valueOf(mHearerInfo.uuid));
    }

    private boolean overHearerIsLeaved() {
        // Stays true until the hearer joins again, because join removes the id from the left list.
        return mHearerInfo!= null && mRoomMembers.isLeaved(String.valueOf(mHearerInfo.uuid));
    }

    private void doNotifyHearerCancel() {
        if(isCaller) {
        }
    }



    private void getDoctorFromNet() {
        HHDoctorInfo info = getDoctorInfo();
        // Asynchronous. On success, notifyUIUpdate reads mData from the same cached
        // DoctorDetailDC, so createDoctorDC has to keep returning this one instance.
        createDoctorDC().simpleDetail(info.login.uuid, getOrderId(), (isSuccess, s) -> {
            if (isSuccess) notifyUIUpdate();
        });
    }

    private void notifyUIUpdate() {
        try {
            if (createDoctorDC().mData != null) {
                updateDoctorInfo(createDoctorDC().mData);
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private DoctorDetailDC createDoctorDC() {
       // Created on first use and reused afterwards.
       if(mDoctorDC == null) mDoctorDC = new DoctorDetailDC(mContext);
       return mDoctorDC;
    }

    private AudioView.Level getHearerVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> params) {
        // The hearer is matched by a userId equal to its uuid string, and the first match wins.
        // MIN is returned when there is no hearer, the list is null or the hearer is not in it.
        if (mHearerInfo != null && params != null) {
            for (TRTCCloudDef.TRTCVolumeInfo info : params) {
                if (TextUtils.equals(info.userId, String.valueOf(mHearerInfo.uuid))) {
                    // A hearer absent from the list maps to the MIN level.
                    return VolumeUtils.getLevel(info.volume);
                }
            }
        }
        return AudioView.Level.MIN;
    }

    private boolean isSelf(String uuid) {
        // Compares against the uuid that Caches holds for this device.
        return TextUtils.equals(uuid, Caches.getUUID(mContext));
    }


    @Override
    public void release() {
        // The listener is dropped after the base release, so later room callbacks find it null and
        // fall into the guards or catches.
        super.release();
        mMultiVideoListener = null;
    }

    @Override
    public void saveInstance(Bundle outState) {
        super.saveInstance(outState);
        outState.putSerializable("hh.multi.room", mRoomMembers);
        if(mHearerInfo != null) {
            // Uses the same key that init reads, so the init call in resumeBundle restores the
            // hearer and rebinds the MultiRtc data.
            outState.putSerializable("hh.video.multi.hearer", mHearerInfo);
        }
        outState.putBoolean("hh.multi.room.hearer.leave", mHearerIsLeave);
    }

    @Override
    public void resumeBundle(Bundle savedInstanceState) {
        // Order: base restore, then init (which reads the hearer key), then the leave flag and
        // room members, which overwrite whatever init left.
        super.resumeBundle(savedInstanceState);
        init(savedInstanceState);
        mHearerIsLeave = savedInstanceState.getBoolean("hh.multi.room.hearer.leave");
        mRoomMembers = (RoomMembers) savedInstanceState.getSerializable("hh.multi.room");
    }

    @Override
    public void doResumeFromCache() {
        // Redraws in order: the local render; then, if the doctor is present, the accept state and
        // the doctor's remote view; then the hearer's render; then the hearer's offline state. An
        // exception is logged and stops the steps that remain.
        try {
            if(mMultiRtc != null && mMultiRtc.getRender() != null) {
               mMultiRtc.getRender().showLocal();
            }
            if (doctorIsInRoom()) {
                // Also restarts the chat timer through this class's onAccept.
                this.onAccept();
                mMultiRtc.getRender().showRemote(String.valueOf(getDoctorInfo().login.uuid));
                this.onLoadRemote();

            }
            if(overHearerIsInRoom() && mMultiVideoListener != null) {
                mMultiRtc.resumeInviteRender(String.valueOf(mHearerInfo.uuid));
                mMultiVideoListener.getHearerView().showInviteRender();
            }
            if(mHearerIsLeave && mMultiVideoListener != null) {
                mMultiVideoListener.getHearerView().offLine(mContext.getString(R.string.hh_multi_hearer_state_title_leave, getHearerName()));
            }
        } catch (Exception e) {
            Logger.e("doResumeFromCache error:" + e.getMessage());
        }
    }


    // What the renderer asks of the room's members (their tiles).
    @Override
    public HHDoctorInfo getDoctorInfo(String userId) {
        // The current doctor is answered from this model's own info; any other id is looked up in
        // the invited doctors and gives null when unknown.
        return isDoctor(userId) ? getDoctorInfo() : mRoomMembers.mInviteDoctors.get(userId);
    }

    @Override
    public HHUserPro getUserInfo(String userId) {
        return mRoomMembers.getUserInfo(userId);
    }

    @Override
    public void onVideoViewChange(String account) {
        Logger.i("main video now " + account);
    }

    @Override
    public boolean isMultiVideo() {
        // Always true for this model.
        return true;
    }

    /**
     * Supplies the hearer view that every hearer UI update in this model goes through.
     */
    public interface OnMultiVideoListener {
        OverHearerView getHearerView();
    }
}
