/*
 * A speaker-volume indicator that inflates its own layout and shows one of three wave drawables in
 * a single ImageView. The drawable is chosen by the Level passed to updateVolume, which
 * OverHearerView reaches through updateAudioLevel.
 */
package com.galmenix.android.sdk.video.multi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galmenix.android.sdk.lego.R;

/**
 * Shows one of three wave images chosen by Level. Drawables come from com.galmenix.android.sdk.R,
 * while the layout and ids come from the lego R.
 */
public class AudioView extends FrameLayout {
    public enum Level {
        MAX,
        MIN,
        MIDDLE
    }

    private ImageView mWaveView;

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs from the constructor, so mWaveView is set before any updateVolume call.
     */
    private void initView(){
        inflate(getContext(), R.layout.hh_avchat_audio_speaker_view, this);
        mWaveView = findViewById(R.id.hh_audio_wave);
    }

    void updateVolume(Level level){
        // Starts at the MAX drawable so id is definitely assigned for the compiler; a null level
        // throws at the switch instead.
        int id = com.galmenix.android.sdk.R.drawable.hh_av_chat_audio_wave_max;
        switch (level){
            case MAX:
                id = com.galmenix.android.sdk.R.drawable.hh_av_chat_audio_wave_max;
                break;
            case MIN:
                id = com.galmenix.android.sdk.R.drawable.hh_avchat_audio_wave_min;
                break;
            case MIDDLE:
                id = com.galmenix.android.sdk.R.drawable.hh_avchat_audio_wave_middle;
                break;
        }
        mWaveView.setImageResource(id);
    }
}
