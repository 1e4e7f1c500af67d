/*
 * Runs a one-to-one call screen driven by VideoViewModel. onCreate reads the call bundle, binds
 * the views and renders, and wires both whiteboards. The first onStart then starts the call. The
 * view model reports progress back through the OnVideoListener callbacks, which only change the
 * status text, the ringing view, the remote render and the translation panel. Both whiteboard
 * managers call onHangup and onClose, which go to the same view model as the hang-up button.
 * Leaving the screen without finishing switches to the floating window. onFinishVideo closes both
 * whiteboards and finishes, and onDestroy releases the view model.
 */
package com.galmenix.android.sdk.video;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.rts.RTSManager;
import com.galmenix.android.sdk.module.rts.RTSWebManager;
import com.galmenix.android.sdk.module.rts.listener.OnRtsUIListener;
import com.galmenix.android.sdk.module.rts.listener.RTSUIListener;
import com.galmenix.android.sdk.module.rts.listener.SignallingCallback;
import com.galmenix.android.sdk.module.rts.widget.RTSWindow;
import com.galmenix.android.sdk.module.translate.TranslateView;
import com.galmenix.android.sdk.module.video.VideoSource;
import com.galmenix.android.sdk.module.video.viewModel.VideoViewModel;
import com.galmenix.android.sdk.module.video.viewModel.listener.OnVideoListener;
import com.galmenix.android.sdk.module.video.widget.calling.CallingView;
import com.galmenix.android.sdk.module.video.widget.chat.ChatVideoView;
import com.galmenix.android.sdk.tim.Signalling;
import com.galmenix.android.sdk.video.chat.TRTC;

/**
 * The 1:1 call screen: ringing the doctor (or the doctor's call, to accept or refuse), then the
 * remote and local video, hang-up and the switch between audio and video; the doctor's web and native
 * whiteboards of the order over the in-call view.
 */
public class VideoAct extends AppCompatActivity implements OnVideoListener, OnRtsUIListener {
    private VideoViewModel mViewModel;
    private TextView mState;
    private Button mSwitch;
    private CallingView mCallView;
    private ChatVideoView mChatView;
    private TranslateView mTranslate;
    /**
     * Set after the first onStart, so later starts only hide the floating window and never start
     * the call a second time.
     */
    private boolean isInit;
    private RTSWebManager mRtsWeb;
    private RTSManager mRts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_hh_video_layout);
        // The call lock is taken when the screen is created, also when VideoCall.launch has
        // already taken it.
        LocalState.getInstance().lockCall();
        mState = findViewById(R.id.hh_video_state);
        mCallView = findViewById(R.id.call);
        mSwitch = findViewById(R.id.hh_switch_audio);
        mViewModel = new VideoViewModel(this);
        mViewModel.addListener(this);
        // The bundle is read under the same key that VideoCall.forAct writes, and the renders are
        // bound only after init has read it.
        mViewModel.init(getIntent().getBundleExtra("hh_video_data"));
        mViewModel.bindRender(findViewById(R.id.hh_local_render), findViewById(R.id.hh_remote_render));
        mCallView.bind(mViewModel.getCallVM());
        mChatView = findViewById(R.id.chat);
        mChatView.bind(mViewModel.getChatVM());
        mTranslate = findViewById(R.id.hh_translate);
        if (HHConfig.showTranslate) {
            mTranslate.setVisibility(View.VISIBLE);
            mTranslate.setRawShow(HHConfig.showTranslateRaw);
            mTranslate.setTargetSelectListener(flag -> mViewModel.changeTranslateTarget(flag));
        }
        // An incoming call names the doctor in the status text; doctorName gives an empty name
        // when the doctor or the name is unknown. Any other source shows the calling text.
        boolean incoming = mViewModel.getSource() == VideoSource.INCOMING;
        mState.setText(incoming ? getString(R.string.hh_video_incoming, doctorName()) : getString(R.string.hh_video_calling));
        findViewById(R.id.hh_hang_up).setOnClickListener(v -> mViewModel.onHangUpClick());
        // The click toggles by the current mode and then relabels, so the label always names the
        // mode the next click switches to.
        mSwitch.setOnClickListener(v -> {
            if (mViewModel.isAudio()) mViewModel.switch2Video();
            else mViewModel.switch2Audio();
            updateSwitch();
        });
        updateSwitch();
        // The whiteboards are wired last, after init, and both read the order id from the view
        // model at this point.
        initRTS();
    }

    /** The web whiteboard as the multi-party screen's initWebRTS; the native one joins its channel over the IM. */
    private void initRTS() {
        // The web whiteboard's callbacks reuse this activity's own: hang-up and close go to
        // onHangup and onClose, and the doctor render is built from the uuid that onDoctorRender
        // returns.
        mRtsWeb = new RTSWebManager(this, new RTSUIListener() {
            @Override
            public View onAlertWindow() {
                return mChatView;
            }

            @Override
            public void onHangup() {
                VideoAct.this.onHangup();
            }

            @Override
            public void onClose() {
                VideoAct.this.onClose();
            }

            @Override
            public View doctorRender() {
                return createRTSRender(onDoctorRender());
            }
        });
        mRtsWeb.register(true);
        mRtsWeb.setOrderId(mViewModel.getOrderId());
        mRts = new RTSManager(this, this);
        mRts.setOrderId(mViewModel.getOrderId());
        // The native whiteboard's join and leave are relayed to the doctor as Signalling commands
        // that carry the channel id.
        mRts.addSignallingCallback(new SignallingCallback() {
            @Override
            public void doJoin(String channelId, String json) {
                signalRts(Signalling.RTS_JOIN, channelId);
            }

            @Override
            public void leave(String channelId, String json) {
                signalRts(Signalling.RTS_LEAVE, channelId);
            }
        });
        mRts.register(true);
    }

    /**
     * Sent only when the doctor and the doctor's login are known; otherwise the join or leave
     * signal is dropped without notice. The channel id takes the argument slot where TRTC.send
     * puts the room id.
     */
    private void signalRts(String command, String channelId) {
        HHDoctorInfo doctor = mViewModel.getDoctorInfo();
        if (doctor != null && doctor.login != null)
            new Signalling(this).send(doctor.login.uuid, mViewModel.getOrderId(), command, channelId, null);
    }

    /** The doctor's video for a whiteboard window (the main view gets it back at the window's close). */
    private View createRTSRender(String uuid) {
        // Null unless a uuid is given and the RTC in use is TRTC. Callers must handle null, as
        // DoctorRTSWindow.initRender does by adding nothing.
        return uuid != null && mViewModel.getRTC() instanceof TRTC ? ((TRTC) mViewModel.getRTC()).getRender().createRemoteRender(uuid) : null;
    }

    @Override
    public View onAlertWindow() {
        return mChatView;
    }

    @Override
    public String onDoctorRender() {
        // The doctor's login uuid as text, for example 1024 becomes "1024", or null when the
        // doctor or the login is missing; a null uuid makes createRTSRender return null.
        return mViewModel.getDoctorInfo() != null && mViewModel.getDoctorInfo().login != null
                ? String.valueOf(mViewModel.getDoctorInfo().login.uuid) : null;
    }

    @Override
    public RTSWindow createRtsWindow() {
        return new DoctorRTSWindow();
    }

    /** The native whiteboard's window, the doctor's video in its corner. */
    private class DoctorRTSWindow extends RTSWindow {
        DoctorRTSWindow() {
            super(VideoAct.this);
        }

        @Override
        protected void initRender(String uuid) {
            View render = createRTSRender(uuid);
            if (render != null) mDoctorRender.addView(render);
        }
    }

    @Override
    public void onClose() {
        mViewModel.updateRemoteRender();
    }

    @Override
    public void onHangup() {
        mViewModel.onHangUpClick();
    }

    private String doctorName() {
        return mViewModel.getDoctorInfo() != null && mViewModel.getDoctorInfo().name != null ? mViewModel.getDoctorInfo().name : "";
    }

    private void updateSwitch() {
        // The label names the mode a click switches to: in audio mode it shows the to-video text,
        // and in video mode the to-audio text.
        mSwitch.setText(mViewModel.isAudio() ? R.string.hh_video_to_video : R.string.hh_video_to_audio);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first start begins the call; every later start is a return to the screen, so the
        // floating window is hidden again.
        if (!isInit) mViewModel.doStart();
        else mViewModel.showFloatView(false);
        isInit = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // away from the call's screen the doctor stays in view in the floating window
        if (!isFinishing()) mViewModel.showFloatView(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The floating window is hidden before release, even when onStop never showed it.
        mViewModel.showFloatView(false);
        mViewModel.release();
    }

    @Override
    public void onBackPressed() {
        // Back does not simply leave the screen: like the hang-up button, it asks the view model
        // to hang up.
        mViewModel.onHangUpClick();
    }

    @Override
    public void onUpdateAcceptUI() {
        mState.setText(R.string.hh_av_waiting_accept);
    }

    @Override
    public void onUpdateCallUI() {
        // The ringing view is hidden here, and no code shown here makes it visible again.
        mCallView.setVisibility(View.GONE);
        mState.setText(R.string.hh_video_in_call);
    }

    @Override
    public void onFinishVideo() {
        // Both whiteboards close before finish; onDestroy then hides the floating window and
        // releases the view model.
        mRtsWeb.closeRTS();
        mRts.closeRTS();
        finish();
    }

    @Override
    public void onRemoteToAudio() {
        mState.setText(R.string.hh_video_remote_audio);
    }

    @Override
    public void onRemoteToVideo() {
        mState.setText(R.string.hh_video_in_call);
    }

    @Override
    public void onShowRemote(boolean show) {
        // The flag decides whether the chat view draws the remote render.
        mChatView.showRender(show);
    }

    @Override
    public void onWaitDoctor() {
        mState.setText(R.string.hh_video_calling);
    }

    @Override
    public void addTranslateHis(String source, String translate) {
        mTranslate.addTranslateHis(source, translate);
    }

    @Override
    public void doBrowserPhoto() {
    }

    @Override
    public TextView getWatermarkView() {
        return null;
    }

    @Override
    public void onClosePreview() {
    }

    @Override
    public void onExpertMemberIn() {
    }

    @Override
    public void onShowTakeSheet() {
    }

    @Override
    public void onSnapShotSend(Bitmap bitmap) {
    }

    @Override
    public void showRealNameTips(boolean show) {
    }

    @Override
    public void showTranslate(String source, String translate) {
        mTranslate.showTranslate(source, translate);
    }
}
