/*
 * One participant tile in a multi-party call, showing one of four panels: a waiting spinner, a
 * hang-up notice, the video render container, or an audio wave. mState holds the current State,
 * and update() maps it to a show method. Each show method hides the other panels through the close
 * helpers before revealing its own. The tile starts in WAIT because initView ends with update().
 * Callers move it on with setState, showInviteRender, offLine and changeAudio, attach video into
 * getRenderParent, and feed volume to updateAudioLevel.
 */
package com.galmenix.android.sdk.video.multi.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmenix.android.sdk.lego.R;
import com.orhanobut.logger.Logger;

public class OverHearerView extends FrameLayout {
    public enum State{
        WAIT,
        HANGUP,
        SHOW,
        AUDIO
    }
    private ImageView mLoadingView;
    private View mWaitParent;
    private View mHangupParent;
    private TextView mHangupDesText;
    private FrameLayout mSurfaceParent;
    private AudioView mAudioView;
    private ImageView mUserIcon;
    private ImageView mLoadingBg;

    /**
     * Only update() turns this value into visible panels, so code that assigns it calls update()
     * afterwards.
     */
    private State mState = State.WAIT;
    private String mOfflineDes;

    public OverHearerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView( ) {
        inflate(getContext(), R.layout.hh_multi_av_item_layout, this);
        mLoadingView =  findViewById(R.id.hh_loading_image);
        mWaitParent =  findViewById(R.id.hh_multi_loading_parent);
        mHangupParent =  findViewById(R.id.hh_multi_hangup_parent);
        mHangupDesText =  findViewById(R.id.hh_multi_hangup_des);
        mSurfaceParent =  findViewById(R.id.hh_multi_av_item_surface);
        mAudioView = findViewById(R.id.hh_audio_view);
        mUserIcon = findViewById(R.id.hh_user_icon);
        mLoadingBg = findViewById(R.id.hh_loading_bg);
        update();
    }

    /**
     * A null or empty url leaves the icon unchanged. Otherwise Glide shows the waiting background
     * while loading, and any exception thrown while setting up the request is logged rather than
     * thrown.
     */
    public void bindUserIcon(String url){
        try {
            if (!TextUtils.isEmpty(url)){
                Glide.with(getContext())
                        .load(url)
                        .apply(new RequestOptions()
                                .placeholder(com.galmenix.android.sdk.R.drawable.hh_multi_av_item_waiting_bg))
                        .into(mUserIcon);
            }
        }catch (Exception ex){
            Logger.e("bindUserIcon error:" + ex.getMessage());
        }
    }

    private void update(){
        switch (mState){
            case WAIT:
                showWait();
                break;
            case HANGUP:
                showHangup();
                break;
            case SHOW:
                showRender();
                break;
            case AUDIO:
                showAudioView();
                break;
        }
    }

    /**
     * Only a tile currently in SHOW moves to AUDIO; in WAIT or HANGUP this does nothing.
     */
    public void changeAudio(){
        if (mState == State.SHOW)
            setState(State.AUDIO);
    }

    public void updateAudioLevel(AudioView.Level level){
        mAudioView.updateVolume(level);
    }

    public void offLine(String action){
        mState = State.HANGUP;
        mOfflineDes = action;
        update();
    }

    public void setState(State state){
        mState = state;
        update();
    }

    /**
     * Public and leaves mState alone, so calling it directly shows video without changing what
     * isInAudio or a later update() sees.
     */
    public void showRender(){
        Logger.e("OverHearerView:showRender");
        closeWait();
        closeHangup();
        mSurfaceParent.setVisibility(VISIBLE);
    }

    /**
     * Reuses the wait panel as a frame for the wave. closeWait has already hidden the loading
     * background, and the spinner is hidden here, leaving AudioView as its visible content.
     */
    private void showAudioView(){
        closeWait();
        closeHangup();
        closeRender();
        mWaitParent.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mAudioView.setVisibility(VISIBLE);
    }

    public FrameLayout getRenderParent(){
        return mSurfaceParent;
    }

    private void closeRender(){
        mSurfaceParent.setVisibility(GONE);
    }

    private void showWait(){
        closeHangup();
        closeRender();
        mWaitParent.setVisibility(VISIBLE);
        mLoadingBg.setVisibility(VISIBLE);
        mLoadingView.setVisibility(VISIBLE);
        mAudioView.setVisibility(GONE);
        // The cast on the next line throws unless this resource loads as an AnimationDrawable.
        mLoadingView.setImageResource(com.galmenix.android.sdk.R.drawable.hh_multi_item_loading);
        ((AnimationDrawable) mLoadingView.getDrawable()).start();
    }

    private void closeWait(){
        mWaitParent.setVisibility(GONE);
        mLoadingBg.setVisibility(GONE);
        // The instanceof test keeps the cast from throwing when the image holds another drawable
        // or none.
        if (runAnimation())
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
    }

    private void showHangup(){
        closeWait();
        closeRender();
        mHangupParent.setVisibility(VISIBLE);
        // An empty description keeps whatever text the label already shows.
        if (!TextUtils.isEmpty(mOfflineDes))
            mHangupDesText.setText(mOfflineDes);
    }

    private void closeHangup(){
        mHangupParent.setVisibility(GONE);
    }

    private  boolean runAnimation(){
        return mLoadingView.getDrawable() instanceof AnimationDrawable;
    }

    /**
     * Same as setState(SHOW), except that exceptions raised while switching panels are logged
     * instead of propagated.
     */
    public void showInviteRender(){
        try {
            mState = State.SHOW;
            update();
        }catch (Exception ex){
            Logger.e(ex.getMessage());
        }
    }

    /**
     * Hides the spinner and render panels but leaves mState and the hang-up panel unchanged.
     */
    public void releaseUI(){
        try {
            closeWait();
            closeRender();
        }catch (Exception ex){
            Logger.e(ex.getMessage());
        }
    }

    public boolean isInAudio(){
        return mState == State.AUDIO;
    }
}
