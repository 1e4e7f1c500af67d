/*
 * Renders local and remote TRTC video into the host's layouts and keeps the view tree in step with
 * TRTC playback. initRender creates the local preview views and remembers the remote parent, and
 * initVideoContainer supplies the tile container for extra participants. The main remote view
 * lives in remoteParent. Each extra participant gets a FrameVideoView tile recorded in mVideos by
 * user id, and tapping a tile swaps its video with the main one. The listener supplies
 * availability and profile data, which decide between live video and an audio placeholder, and it
 * is told when the main stream changes. Floating-window mode stops the main stream and hands its
 * account to FloatingViewService.
 */
package com.galmenix.android.sdk.video.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galmenix.android.sdk.VideoSetting;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.common.PhotoUrlUtil;
import com.galmenix.android.sdk.config.DeviceType;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.lego.utils.SdkUtils;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.remoteConfig.RemoteData;
import com.galmenix.android.sdk.module.video.rtc.Render;
import com.galmenix.android.sdk.module.video.widget.chat.FrameVideoView;
import com.galmenix.android.sdk.module.video.widget.chat.VideoContainerView;
import com.galmenix.android.sdk.uikit.utils.HHDisplayHelper;
import com.galmenix.android.sdk.uikit.utils.HHUIUtils;
import com.galmenix.android.sdk.video.floating.FloatingViewService;
import com.orhanobut.logger.Logger;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.HashMap;

public class TRender implements Render {
    /**
     * Small local preview; showLocal and non-fullscreen showLocalFullScreen render into it.
     */
    private TXCloudVideoView mLocal;
    /**
     * Full-screen local preview; showLocalFullScreen(true) renders into it.
     */
    private TXCloudVideoView mLocalBig;
    /**
     * Current main remote view, replaced by each initRemote and by a tile swap; its user id tags
     * which stream it shows.
     */
    private TXCloudVideoView mRemote;
    private final Context mContext;
    /**
     * Must be set before updateVideoAvailable or showFloatView(true) run, as both call it without
     * a null check.
     */
    private ChangeVideoViewListener mRtcListener;
    private FrameLayout remoteParent;
    private VideoContainerView mInviteParentLayout;
    /**
     * Maps the user id of the stream currently shown in a tile to that tile; changeVideoView
     * re-keys an entry when streams swap.
     */
    private HashMap<String, FrameVideoView> mVideos = new HashMap<>();

    public TRender(Context context) {
        mContext = context;
    }

    /**
     * Account handed to the floating window when it was shown, read back when it is hidden to
     * restore in-app rendering.
     */
    private String floatAccount = null;
    /**
     * User whose tile is currently highlighted as speaking.
     */
    private String speakingUserId = null;

    public void setChangeViewListener(ChangeVideoViewListener listener){
        mRtcListener = listener;
    }

    /**
     * Returns null and adds nothing when no tile container has been set. The tile is inserted at
     * position only when it lies in 1..childCount of a non-empty container, otherwise appended.
     * For example, with 3 tiles, position 2 inserts at index 2, while 0 or 5 appends. The new tile
     * starts in audio mode until video is reported.
     */
    private TXCloudVideoView addTXVideoView(String account, int position) {
        TXCloudVideoView view = null;
        if(mInviteParentLayout != null){
            view = new TXCloudVideoView(mContext);
            view.setUserId(account);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            FrameVideoView frameVideoView = new FrameVideoView(mContext);
            if(position > 0 && mInviteParentLayout.getChildCount() > 0 && position <= mInviteParentLayout.getChildCount()) {
                mInviteParentLayout.addView(frameVideoView, position, HHUIUtils.getVideoParams(mContext));
            }else {
                mInviteParentLayout.addView(frameVideoView, HHUIUtils.getVideoParams(mContext));
            }
            frameVideoView.getVideoFrame().addView(view, params);
            mVideos.put(account, frameVideoView);
            // Runs after the map entry exists, because updateVideoAvailable looks the tile up by
            // account.
            updateVideoAvailable(account, false);
        }
        return view;
    }


    @Override
    public void initRender(FrameLayout local, FrameLayout localBig, FrameLayout remoteParent) {
        Logger.e("initRender  localBig "+localBig);
        Logger.i("initRender  local " + local);
        if(local != null){
            mLocal = new TXCloudVideoView(mContext);
            mLocal.setUserId(Caches.getUUID(mContext));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            local.addView(mLocal, 0, params);
        }

        if(localBig != null){
            mLocalBig = new TXCloudVideoView(mContext);
            mLocalBig.setUserId(Caches.getUUID(mContext));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            localBig.addView(mLocalBig, 0, params);
        }

        if (remoteParent != null) {
            this.remoteParent = remoteParent;
        }
    }


    /**
     * Without a remote parent nothing is created, so mRemote stays as it was and initRemote only
     * starts a stream into an existing view.
     */
    private void reInitRemote(){
        if (remoteParent != null) {
            initRemoteRender();
        }
    }

    private void initRemoteRender(){
        // Clears the parent, including any previous main view, so each call leaves exactly one
        // fresh remote view at index 0.
        remoteParent.removeAllViews();
        mRemote = new TXCloudVideoView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        remoteParent.addView(mRemote, 0, params);
        setRemoteAutoSize();
    }

    /**
     * Uses the remotely configured background URL when one is set, else a fixed default image. The
     * image loads asynchronously through Glide.submit, and the result is posted to remoteParent so
     * the background is set from that view's queue. Any exception is only printed.
     */
    private void setDoctorBg(){
        try{
        if (remoteParent == null) return;
        String url;
        if (hasDoctorVideoBg()) {
            url = RemoteData.getRemoteData().tvConfig().getDoctorVideoBg();
        } else {
            url = "https://images.example/20220427-142812.png";
        }
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if(remoteParent == null) return false;
                remoteParent.post(new Runnable() {
                    @Override
                    public void run() {
                        if(remoteParent == null) return;
                        remoteParent.setBackground(resource);
                    }
                });
                // Returning false lets Glide finish its normal handling of the resource.
                return false;
            }
        };
        Glide.with(mContext).load(url).listener(listener).submit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each link of the config chain is checked for null before the URL is read; an empty URL
     * counts as absent.
     */
    private boolean hasDoctorVideoBg() {
        return RemoteData.getRemoteData() != null
                && RemoteData.getRemoteData().tvConfig() != null
                && !TextUtils.isEmpty(RemoteData.getRemoteData().tvConfig().getDoctorVideoBg());
    }

    /**
     * 防止医生端视频画面拉伸
     */
    public void setRemoteAutoSize() {
        // Acts only when the remote stream's width is known and a main view exists. In portrait
        // the view fills its parent. In landscape it is letterboxed only for the fid module and is
        // otherwise left as it is.
        if(VideoSetting.remoteWidth > 0 && mRemote != null) {
            int orientation = mContext.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRemote.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                mRemote.setLayoutParams(layoutParams);
            } else if (remoteIsFidModule()) {
                if(mRemote == null) return;
                setDoctorBg();
                int screenWidth = HHDisplayHelper.getScreenWidth(mContext);
                int scrennHeight = HHDisplayHelper.getScreenHeight(mContext);
                // The larger ratio picks the edge that fills the screen. Screen 1920x1080 with
                // remote 640x480 gives scaleW 0.333 and scaleH 0.444, so height fills and width
                // becomes 640/0.444 = 1440.
                float remoteScaleW = VideoSetting.remoteWidth / (float) screenWidth;
                float remoteScaleH = VideoSetting.remoteHeight / (float) scrennHeight;

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRemote.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                if (remoteScaleW > remoteScaleH) {
                    // 宽满屏
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = (int) (VideoSetting.remoteHeight / remoteScaleW);
                } else {
                    // 高满屏
                    layoutParams.width = (int) (VideoSetting.remoteWidth / remoteScaleH);
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                }
                mRemote.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void updateRemote(String account) {
        initRemote(account);
    }

    @Override
    public void showRemote(String account) {
        initRemote(account);
    }

    @Override
    public void showLocal() {
        // Does nothing until initRender has created the small local view; fill mode 0 is applied
        // before the preview starts, and exceptions are only logged.
        try{
            Logger.e("now showLocal");
            // 初始化本地画面
            if (mLocal != null) {
                Logger.e("now do showLocal");
                TRTCCloud.sharedInstance(mContext).setLocalViewFillMode(0);
                TRTCCloud.sharedInstance(mContext).startLocalPreview(
                        HHConfig.VIDEO_DEFAULT_FRONT_CAMERA, mLocal);
            }
        }catch (Exception e){
            Logger.e(e.toString());
        }
    }

    @Override
    public void initVideoContainer(VideoContainerView videoContainerView) {
        // A null container is ignored, keeping any container set before.
        if(videoContainerView != null) {
            mInviteParentLayout = videoContainerView;
            // a tapped tile's video goes to the main view, the main one into the tile
            videoContainerView.setVideoViewClickListener(this::changeVideoView);
        }
    }

    /**
     * Swaps the tapped tile's stream with the main one. Both views are detached before being
     * re-added, since a view can have only one parent. With a tile showing B and the main screen
     * showing A, the main screen ends up with B, the tile with A, and mVideos maps A to the tile.
     * The listener is then told B is main. Any exception, for instance when no main view exists,
     * is only printed.
     */
    private void changeVideoView(View view){
        Logger.i("changeVideoView Click");
        if(view instanceof FrameVideoView){
            try{
                FrameVideoView frameVideoView = (FrameVideoView) view;
                Logger.i("changeVideoView txCloudVideoView - "+frameVideoView);
                if(frameVideoView != null) {
                    TXCloudVideoView txCloudVideoView = (TXCloudVideoView) frameVideoView.getVideoFrame().getChildAt(0);
                    TXCloudVideoView remote = mRemote;
                    String sa = txCloudVideoView.getUserId();
                    String sb = remote.getUserId();
                    frameVideoView.getVideoFrame().removeView(txCloudVideoView);

                    remoteParent.removeView(remote);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    remoteParent.addView(txCloudVideoView, 0, params);

                    FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    frameVideoView.getVideoFrame().addView(remote, 0, mParams);

                    // The tile takes the id of the stream it now holds, which was the main view's
                    // id before the swap.
                    frameVideoView.setUserId(remote.getUserId());
                    mRemote = txCloudVideoView;
                    FrameVideoView videoView = mVideos.remove(sa);
                    if(videoView != null){
                        mVideos.put(sb, videoView);
                    }
                    if(mRtcListener != null){
                        mRtcListener.onVideoViewChange(mRemote.getUserId());
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public View createRemoteRender(String account) {
        try{
        TXCloudVideoView remoteView = new TXCloudVideoView(mContext);
        startRemote(account, remoteView, 0);
        return remoteView;
    }catch (Exception e){
        Logger.e("initRemote render error:" + e.getLocalizedMessage());
        return null;
    }
  }

  @Override
    public void showFloatView(boolean visible) {
        if (!HHConfig.floatVideoWin) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
            return;
        }
        if(!TextUtils.isEmpty(floatAccount) && !visible){
            Intent intent = new Intent(mContext, FloatingViewService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("hh.medic.float.account", floatAccount);
            mContext.getApplicationContext().stopService(intent);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(SdkUtils.isSelf(mContext, floatAccount)){
                        showLocalFullScreen(false);
                    }else{
                        showRemote(floatAccount);
                    }
                }
            }, 500);
        }
        if(visible) {
            if(mRemote != null && !TextUtils.isEmpty(mRemote.getUserId())){
                floatAccount = mRemote.getUserId();
                mRtcListener.closeSnapShot();
                Logger.i("floatAccount - "+floatAccount);

                try {
                    FloatingViewService.mActivity = (Activity) mContext;
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (SdkUtils.isSelf(mContext, floatAccount)) {
                    TRTCCloud.sharedInstance(mContext).stopLocalPreview();
                } else {
                    // The stream is stopped here so the floating service can render the account
                    // instead.
                    TRTCCloud.sharedInstance(mContext).stopRemoteView(floatAccount, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, FloatingViewService.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("hh.medic.float.account", floatAccount);
                        mContext.getApplicationContext().startService(intent);
                    }
                }, 500);
            }
        }
    }

    /**
     * Fill mode 1 is used for the fid module and 0 otherwise; the mode is read before the view is
     * rebuilt, and errors are only logged.
     */
    private void initRemote(String account) {
        try {
            boolean isFidModule = remoteIsFidModule();
            // 初始化远程画面
            reInitRemote();
            if (mRemote != null) {
                startRemote(account, mRemote, isFidModule?1:0);
            }
        }catch (Exception e){
            Logger.e("initRemote render error:" + e.getLocalizedMessage());
        }
    }

    /**
     * A TV in portrait never uses it; otherwise a TV or SOUND device uses it only when full-screen
     * video is disabled.
     */
    private boolean remoteIsFidModule() {
        if(HHConfig.isTV() && HHConfig.ORIENTATION == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return (HHConfig.isTV() || HHConfig.getDeviceType() == DeviceType.SOUND ) && !HHConfig.enableVideoFullScreen;
    }

    /**
     * Render parameters are set before playback starts. Tagging the view with the account lets
     * changeVideoView and showFloatView later read which stream it shows. A null view is ignored.
     */
    private void startRemote(String account, TXCloudVideoView remote, int mode){
        if(remote != null){
            TRTCCloudDef.TRTCRenderParams rrp = new TRTCCloudDef.TRTCRenderParams();
            rrp.fillMode = mode;
            remote.setUserId(account);
            TRTCCloud.sharedInstance(mContext).setRemoteRenderParams(account, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, rrp);
            TRTCCloud.sharedInstance(mContext).startRemoteView(account,
                    TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, remote);
        }
    }

    public TXCloudVideoView getRemoteView(){
        return mRemote;
    }

    /**
     * A missing tile makes the lookup throw, which is caught and leaves view null, so a new tile
     * is created at pos. An existing tile is moved to pos instead. Either way the stream is then
     * started in the tile with fill mode 0.
     */
    public void showInviteRemote(String userId, int pos) {
        TXCloudVideoView view = null;
        try{
            view = (TXCloudVideoView) mVideos.get(userId).getVideoFrame().getChildAt(0);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            if(view == null){
                view = addTXVideoView(userId, pos);
            }else{
                moveVideoView(userId, pos);
            }
            if(view != null) {
                TRTCCloudDef.TRTCRenderParams rrp = new TRTCCloudDef.TRTCRenderParams();
                rrp.fillMode = 0;
                TRTCCloud.sharedInstance(mContext).setRemoteRenderParams(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, rrp);
                TRTCCloud.sharedInstance(mContext).startRemoteView(userId,
                        TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view);
            }
        }catch (Exception e){
            Logger.e("showInviteRemote error:" + e.getMessage());
        }
    }

    /**
     * An empty account is ignored. The stream stops and the main parent is emptied, but mRemote
     * still refers to the detached view.
     */
    public void closeMainRemote(String account){
        Logger.i("closeMainRemote  account - "+account);
        if(TextUtils.isEmpty(account)) return;
        TRTCCloud.sharedInstance(mContext).stopRemoteView(account, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        remoteParent.removeAllViews();
    }

    /**
     * The entry leaves the map before the stream stops, so later lookups no longer find it. The
     * stream is stopped even when no tile exists, and errors are logged.
     */
    public void closeInviteRemote(String account) {
        try {
            if(TextUtils.isEmpty(account)) return;

            FrameVideoView frameVideoView = mVideos.remove(account);
            Logger.i("closeInviteRemote  video - " + frameVideoView);
            TRTCCloud.sharedInstance(mContext).stopRemoteView(account, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);

            if(frameVideoView != null) {
                mInviteParentLayout.removeView(frameVideoView);
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.e("closeInviteRemote error:"+e.getMessage());
        }
    }

    /**
     * Does nothing without a full-screen view. Full screen hides the tile container's parent,
     * which is cast to ScrollView; a failed cast is only printed. The preview restarts into the
     * big view for full screen, else the small one.
     */
    public void showLocalFullScreen(boolean isFullScreen) {
        if(mLocalBig == null) return;
        int visable = isFullScreen ? View.GONE : View.VISIBLE;
        try{
            ScrollView scrollView = (ScrollView) mInviteParentLayout.getParent();
            scrollView.setVisibility(visable);
        }catch (Exception e){
            e.printStackTrace();
        }
        Logger.e("showLocalFullScreen");
        TRTCCloud.sharedInstance(mContext).setLocalViewFillMode(0);
        TRTCCloud.sharedInstance(mContext).startLocalPreview(
                true, isFullScreen&&mLocalBig != null ? mLocalBig : mLocal);
    }



    /**
     * Synchronized so concurrent speaker updates keep the old and new highlights consistent. A
     * repeated id, including null after null, is ignored. An id without a tile, such as the main
     * stream, is only recorded, so no tile stays highlighted.
     */
    public synchronized void updateSpeaker(String userId) {
        if(TextUtils.equals(userId, speakingUserId)) return;
        FrameVideoView oldView = mVideos.get(this.speakingUserId);
        FrameVideoView view = mVideos.get(userId);
        Logger.i("speaker - "+userId +" view - "+view);
        if(oldView != null){
            oldView.setSpeaking(false);
        }
        if(view != null){
            view.setSpeaking(true);
        }
        this.speakingUserId = userId;
    }

    /**
     * Video shows only when the caller passes true and the listener agrees. Otherwise the
     * placeholder shows the doctor's square photo and name when doctor info exists, but a found
     * user profile blanks both. So doctor info alone gives a photo, and both together give a blank
     * placeholder.
     */
    public void updateVideoAvailable(String userId, boolean available){
        FrameVideoView videoView = mVideos.get(userId);
        if(videoView != null) {
            if(available && mRtcListener.isVideoAvailable(userId)){
                videoView.onVideo();
            }else{
                HHDoctorInfo info = mRtcListener.getDoctorInfo(userId);
                HHUserPro user = mRtcListener.getUserInfo(userId);
                String url = null;
                String name = "";
                if(info != null) {
                    url = info.photourl + PhotoUrlUtil.squareEnd;
                    name = info.name;
                }
                if(user != null){
                    url = null;
                    name = "";
                }
                videoView.onAudio(url, name);
            }
        }
    }

    /**
     * The flag is inverted: video true puts every tile in audio mode, false asks each to show
     * video subject to the listener.
     */
    public void updateAll2Audio(boolean video){
        for(String account:mVideos.keySet()) {
            updateVideoAvailable(account, !video);
        }
    }

    public void moveVideoView(String account, int pos) {
        // An unknown account falls through to showInviteRemote, which creates the tile. With a
        // container but a known tile, count includes that tile. For example, with 4 tiles, pos 6
        // wraps to 0 and then becomes 1, while pos 2 stays 2.
        FrameVideoView videoView = mVideos.get(account);
        if(videoView != null && mInviteParentLayout != null) {
            int currPos = pos;
            int count = mInviteParentLayout.getChildCount();
            // A position past the end wraps to 0, and 0 is bumped to 1 whenever the container has
            // other tiles, so the first slot is only taken by a move when the tile is alone.
            if(currPos > count - 1) {
                currPos = 0;
            }
            if(currPos == 0 && count > 1) {
                currPos = 1;
            }
            // The tile is removed first because a view can be attached only once; an index of at
            // most count - 1 is still valid after removal.
            mInviteParentLayout.removeView(videoView);
            mInviteParentLayout.addView(videoView, currPos, HHUIUtils.getVideoParams(mContext));
        }else if(videoView == null) {
            showInviteRemote(account, pos);
        }
    }

    public void release(){

    }

}
