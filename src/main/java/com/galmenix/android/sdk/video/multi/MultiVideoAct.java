/*
 * Runs a video call screen that wires its views to a MultiViewModel and an RTSWebManager and acts
 * as the listener for both. onCreate locks the call state, builds the views and sets up the view
 * model, from saved state if there is any and otherwise from the intent extras. The first onStart
 * binds the views and starts video once permissions are held. View model callbacks switch between
 * the calling and chat views. Photo taking runs through a lazily created RecordHelper: the call
 * switches to audio while photos are taken and back to video on result 10006. onFinishVideo
 * releases local state, the view model, the recorder, RTS and the hearer view.
 */
package com.galmenix.android.sdk.video.multi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.config.NetEnvironmental;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.call.widget.DialogCommon;
import com.galmenix.android.sdk.module.medicRecord.RecordHelper;
import com.galmenix.android.sdk.module.medicRecord.UploadList;
import com.galmenix.android.sdk.module.medicRecord.UploadListAct;
import com.galmenix.android.sdk.module.permission.PermissionUtils;
import com.galmenix.android.sdk.module.rts.RTSWebManager;
import com.galmenix.android.sdk.module.rts.listener.OnRtsUIListener;
import com.galmenix.android.sdk.module.rts.listener.RTSUIListener;
import com.galmenix.android.sdk.module.rts.widget.RTSWindow;
import com.galmenix.android.sdk.module.video.viewModel.listener.OnVideoListener;
import com.galmenix.android.sdk.module.video.widget.calling.CallingView;
import com.galmenix.android.sdk.module.video.widget.chat.ChatVideoView;
import com.galmenix.android.sdk.module.video.widget.chat.FrameVideoView;
import com.galmenix.android.sdk.module.video.widget.chat.VideoContainerView;
import com.galmenix.android.sdk.uikit.utils.HHFileUtils;
import com.galmenix.android.sdk.uikit.utils.HHStatusBarHelper;
import com.galmenix.android.sdk.uikit.utils.HHUIUtils;
import com.galmenix.android.sdk.video.multi.viewModel.MultiRtc;
import com.galmenix.android.sdk.video.multi.viewModel.MultiViewModel;
import com.galmenix.android.sdk.video.multi.widget.OverHearerView;
import com.orhanobut.logger.Logger;

/**
 * Implements three listener interfaces so the view model and the RTS manager can call back into
 * the activity; the view fields are filled in initView and bound in bindUI.
 */
public class MultiVideoAct extends AppCompatActivity implements OnVideoListener, MultiViewModel.OnMultiVideoListener, OnRtsUIListener {
    private CallingView mCallView;
    private ChatVideoView mChatView;
    private OverHearerView mOverHearView;
    private MultiViewModel mViewModel;
    private RTSWebManager mRtsWeb;
    private FrameVideoView mPreviewLayout;
    private VideoContainerView layoutVideoContainer;

    /**
     * Set after the first onStart, so bindUI and doStart run only once per instance even though
     * onStart runs each time the activity returns to the foreground.
     */
    private boolean isInit;
    /**
     * Created lazily by getMultiRtc; createRTSRender reads this field directly, so it relies on
     * createVM having already called getMultiRtc during initData.
     */
    private MultiRtc multiRtc;
    /**
     * Stays null until createRecordHelper first runs, which is why the release paths check it for
     * null.
     */
    private RecordHelper mRecordHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is requested before the layout is inflated.
        setScreenOrientation();
        setContentView(com.galmenix.android.sdk.lego.R.layout.activity_hh_multi_avchat_layout);
        // The lock taken here is released both in onFinishVideo and in onDestroy.
        LocalState.getInstance().lockCall();
        initView();
        initData(savedInstanceState);
    }

    private void setScreenOrientation() {
        try {
            // SCREEN_ORIENTATION_BEHIND is taken to mean "leave the orientation as it is". Any
            // exception is only logged, so a bad configured value does not stop the activity.
            if (HHConfig.ORIENTATION != ActivityInfo.SCREEN_ORIENTATION_BEHIND)
                setRequestedOrientation(HHConfig.ORIENTATION);
        } catch (Exception e) {
            Logger.e("setScreenOrientation error:" + e.getMessage());
        }
    }

    private void keepScreenOn() {
        // Lets the call screen show over the lock screen, wake the display and keep it on while
        // the activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void initView() {
        keepScreenOn();
        HHStatusBarHelper.translucent(this);
        mCallView = findViewById(com.galmenix.android.sdk.lego.R.id.call);
        mChatView = findViewById(com.galmenix.android.sdk.lego.R.id.chat);
        mOverHearView = findViewById(com.galmenix.android.sdk.lego.R.id.hh_over_hearer);

        // The preview frame is inserted at index 0 so it is drawn below the container's other
        // children, and the whole container is then raised above the rest of the layout.
        mPreviewLayout = new FrameVideoView(this);
        layoutVideoContainer = (VideoContainerView) findViewById(com.galmenix.android.sdk.R.id.hh_layout_video_container);
        layoutVideoContainer.addView(mPreviewLayout, 0, HHUIUtils.getVideoParams(getBaseContext(), true));
        layoutVideoContainer.bringToFront();

        // The dev tip view is shown only when running in the test environment.
        if (NetEnvironmental.isTest()) {
            findViewById(com.galmenix.android.sdk.lego.R.id.dev_tips_incoming).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lazy accessor used at every call site. The first call builds the view model with the shared
     * MultiRtc and registers this activity as both of its listeners; later calls return the same
     * instance.
     */
    public MultiViewModel createVM() {
        if (mViewModel == null) {
            mViewModel = new MultiViewModel(this, getMultiRtc());
            mViewModel.addListener(this);
            mViewModel.addMultiVideoListener(this);
        }
        return mViewModel;
    }

    public MultiRtc getMultiRtc() {
        if (multiRtc == null) {
            multiRtc = new MultiRtc(this);
        }
        return multiRtc;
    }

    protected void initData(Bundle saveInstance) {
        // After recreation, the view model reloads the bundle written by saveInstance in
        // onSaveInstanceState and resumes its timer. On a fresh start it is built from the
        // "hh_video_data" intent extra instead.
        if (saveInstance != null) {
            createVM().resumeBundle(saveInstance);
            createVM().resumeTimer();
        } else {
            Bundle b = getIntent().getBundleExtra("hh_video_data");
            createVM().init(b);
        }
        // The observer registration is undone by addObserver(false) in onDestroy.
        createVM().addObserver(true);
        if (mOverHearView != null)
            mOverHearView.bindUserIcon(createVM().getHearerUrl());
        // Runs after the view model is set up, because initWebRTS reads its order id.
        initWebRTS();
    }


    private void initWebRTS() {
        // The anonymous listener mirrors the activity's own OnRtsUIListener methods: the chat view
        // serves as the alert anchor, hang-up goes to the view model, and close refreshes the
        // remote render. Exceptions are logged instead of rethrown.
        mRtsWeb = new RTSWebManager(this, new RTSUIListener() {
            @Override
            public View onAlertWindow() {
                Logger.i("rts onAlertWindow getChatView");
                return mChatView;
            }

            @Override
            public void onHangup() {
                try{
                    createVM().onHangUpClick();
                }
                catch(Exception e){
                    Logger.e(e.getMessage());
                }
            }

            @Override
            public void onClose() {
                try{
                    mViewModel.updateRemoteRender();
                }
                catch(Exception e){
                    Logger.e(e.getMessage());
                }
            }

            // Returns a remote render view keyed by the doctor's login uuid as a string. It
            // returns null when there is no doctor info or when an exception is thrown.
            @Override
            public View doctorRender() {
                try{
                    if(createVM().getDoctorInfo() != null){
                        return createRTSRender(String.valueOf(createVM().getDoctorInfo().login.uuid));
                    }
                }
                catch(Exception e){
                    Logger.e(e.getMessage());
                }

                return null;
            }
        });
        // Registers the manager first, then hands it the view model's order id.
        mRtsWeb.register(true);
        mRtsWeb.setOrderId(createVM().getOrderId());
    }

    /**
     * Delegates to the MultiRtc render factory, which builds the remote view for the given uid.
     */
    public View createRTSRender(String uid){
        return multiRtc.getRender().createRemoteRender(uid);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        createVM().saveInstance(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard keeps a second onStart, for example after leaving and returning to the app,
        // from rebinding the views and restarting the call.
        if (!isInit) {
            bindUI();
            doStart();
        }
        isInit = true;
    }

    private void bindUI() {
        mCallView.bind(createVM().getCallVM());
        // Gives the view model the local preview frame, the chat view's remote parent and the
        // container, so it can attach the video renders.
        createVM().bindRender(mPreviewLayout.getVideoFrame(), mChatView.getRemoteParent(), layoutVideoContainer);
    }

    private void doStart() {
        if (PermissionUtils.havePermission(this)) {
            doStartVideo();
        } else {
            doAlertPermission();
        }
    }

    private void doAlertPermission() {
        // The dialog cannot be cancelled, and its only button asks for permissions. The answer
        // arrives in onRequestPermissionsResult, where an unknown request code leads to a
        // permission re-check.
        new AlertDialog.Builder(this)
                .setMessage(com.galmenix.android.sdk.R.string.hh_permission_tips)
                .setPositiveButton(getString(com.galmenix.android.sdk.R.string.hh_permission_alert_setting), (dialog, which) -> {
                    dialog.dismiss();
                    PermissionUtils.askForPermissions(MultiVideoAct.this);
                }).setCancelable(false)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 10001: request for reading the sdcard
        if (requestCode == 10001) {
            // A single denied entry shows the settings dialog and returns. When everything is
            // granted, this branch also just returns without taking the photo, so the user has to
            // open the take sheet again.
            for (int s : grantResults) {
                if (s == PackageManager.PERMISSION_DENIED) {
                    DialogCommon.alertWith2Button(MultiVideoAct.this,
                            com.galmenix.android.sdk.lego.R.string.hh_permission_sdcard_no_grand,
                            com.galmenix.android.sdk.lego.R.string.hh_permission_go_setting,
                            com.galmenix.android.sdk.lego.R.string.hh_permission_cancel, new DialogCommon.AlertListener() {
                                @Override
                                public void submit() {
                                    PermissionUtils.goPermissionSetting(MultiVideoAct.this);
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                    return;
                }
            }
            return;
        }
        // Any other request code is treated as the call-permission request: video starts if
        // permission is now held, otherwise the view model reports a permission error.
        if (PermissionUtils.havePermission(this)) {
            doStartVideo();
        } else {
            createVM().errorPermission();
        }
    }

    private void doStartVideo() {
        // Chooses between resuming a cached call and starting a new one, using the view model's
        // own cache flag.
        if (createVM().isResumeFromCache()) {
            createVM().doResumeFromCache();
        } else {
            createVM().doStart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewModel != null) {
            // The timer is stopped and the UI released only if a view model was ever created.
            mViewModel.stopTimer();
            mViewModel.releaseUI();
        }

        createVM().addObserver(false);
        LocalState.getInstance().release();
        if (mRecordHelper != null) {
            mRecordHelper.release();
        }
    }

    @Override
    public void onFinishVideo() {
        LocalState.getInstance().release();
        createVM().release();
        if (mRecordHelper != null) {
            mRecordHelper.release();
        }

        if(mRtsWeb != null){
            mRtsWeb.closeRTS();
        }
        finish();

        if(mOverHearView != null){
            mOverHearView.releaseUI();
        }
    }

    @Override
    public void onUpdateCallUI() {
        Logger.e("onUpdateCallUI");
        // Shows the calling view, hides the chat view and rebinds the calling view to the current
        // call view model.
        if (mCallView != null) {
            mCallView.setVisibility(View.VISIBLE);
            mChatView.setVisibility(View.GONE);
            mCallView.bind(createVM().getCallVM());
        }
    }

    @Override
    public void onUpdateAcceptUI() {
        // Switches to the chat view, binds the chat view model and hands it the upload records.
        // Calling createRecordHelper here creates the helper if it does not exist yet.
        if (mCallView != null && mChatView != null) {
            mCallView.setVisibility(View.GONE);
            mChatView.setVisibility(View.VISIBLE);
            mChatView.bind(createVM().getChatVM());
            createVM().getChatVM().bindUploadInfo(createRecordHelper().getMRecords());
        }
    }

    @Override
    public void onShowRemote(boolean show) {
        if (mChatView != null)
            mChatView.showRender(show);
    }

    @Override
    public void onShowTakeSheet() {
        // Taking a photo requires read access to storage; without it the activity only asks for
        // the permission.
        if (PermissionUtils.haveReadSdcard(this)) {
            createRecordHelper().doTakeSheet();
        } else {
            PermissionUtils.askReadForPermissions(this);
        }
    }

    @Override
    public void doBrowserPhoto() {
        Intent intent = new Intent(this, UploadListAct.class);
        // Wraps the record helper's current photos in an UploadList and passes them to the upload
        // list screen as the "images" extra.
        intent.putExtra("images", new UploadList(mRecordHelper.getMRecords().getPhotos()));
        startActivity(intent);
    }

    @Override
    public void showRealNameTips(boolean show) {
        try{
            if(mChatView != null)
                mChatView.showRealNameTips(show);
        }
        catch(Exception e){
            Logger.e("showRealNameTips ---->error:"+e.getMessage());
        }
    }

    @Override
    public void onSnapShotSend(Bitmap bitmap) {
        Logger.i("takePhoto result - " + bitmap);
        // The bitmap is written off the main thread under a millisecond timestamp name ending in
        // ".jpg". The saved path is then fed to onPhotos on the main looper with code 10006 and
        // RESULT_OK, the same path a picker result takes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res = HHFileUtils.saveBitmap(getApplicationContext(), bitmap, System.currentTimeMillis() + ".jpg");
                createRecordHelper().resumePath(res);

                new Handler(getMainLooper())
                        .post(new Runnable() {
                                  @Override
                                  public void run() {
                                      createRecordHelper().onPhotos(10006, Activity.RESULT_OK, null);
                                  }
                              }
                        );
            }
        }).start();
    }

    @Override
    public void onWaitDoctor() {
        // Waiting for the doctor is handled exactly like a hang-up.
        onHangup();
    }

    @Override
    public OverHearerView getHearerView() {
        return mOverHearView;
    }

    @Override
    public void onClosePreview() {
        
    }

    @Override
    public void onExpertMemberIn() {

    }

    @Override
    public void onRemoteToAudio() {

    }

    @Override
    public void onRemoteToVideo() {

    }

    @Override
    public void showTranslate(String original, String result) {

    }

    @Override
    public void addTranslateHis(String original, String result) {

    }

    @Override
    public View onAlertWindow() {
        return mChatView;
    }

    @Override
    public RTSWindow createRtsWindow() {
        // No RTS window or watermark view is supplied, so both return null.
        return null;
    }

    @Override
    public void onHangup() {
        createVM().onHangUpClick();
    }

    @Override
    public String onDoctorRender() {
        try{
            if(createVM().getDoctorInfo() != null){
                return String.valueOf(createVM().getDoctorInfo().login.uuid);
            }
        }
        catch(Exception e){
            Logger.e(e.getMessage());
        }

        return null;

    }

    @Override
    public TextView getWatermarkView() {
        return null;
    }

    @Override
    public void onClose() {
        try{
            createVM().updateRemoteRender();
        }
        catch(Exception e){
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10006 ends the photo flow, so the call switches back from the audio mode set in
        // OnPhotoWays.onStart. Every result, whatever its code, is then forwarded to the record
        // helper.
        if (requestCode == 10006) {
            createVM().switch2Video();
        }
        createRecordHelper().onPhotos(requestCode, resultCode, data);
    }

    /**
     * Lazily builds the helper and installs its callbacks once, but rebinds the order id on every
     * call so it follows the view model's current order.
     */
    private RecordHelper createRecordHelper() {
        if (mRecordHelper == null) {
            mRecordHelper = new RecordHelper(this);
            // After a successful upload, the helper's current records are sent through the view
            // model.
            mRecordHelper.setCallback(() -> {
                Logger.e("RecordUploadCallback onSuccess");
                if (mRecordHelper != null)
                    createVM().sendPhotos(mRecordHelper.getMRecords());
            });
            // Starting the photo flow switches the call to audio. A snapshot request goes to the
            // view model, and its bitmap comes back through onSnapShotSend.
            mRecordHelper.setOnWays(new RecordHelper.OnPhotoWays() {
                @Override
                public void onStart() {
                    createVM().switch2Audio();
                }

                @Override
                public void onSnapShot(boolean isAuth) {
                    createVM().startSnapShot(isAuth);
                }
            });
        }
        mRecordHelper.bindOrderId(createVM().getOrderId());
        return mRecordHelper;
    }

    @Override
    public void onBackPressed() {
    }
}
