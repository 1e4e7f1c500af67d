/*
 * Process-wide singleton that holds at most one ToneGenerator. playHangUp releases any previous
 * tone and then plays a short prompt tone on the voice-call stream at half volume; stop releases
 * the generator.
 */
package com.galmenix.android.sdk.ring;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/** The call sounds: the ringing while a call waits, and the short tone when it is hung up. */
public class Ring {
    private static Ring sInstance;
    private ToneGenerator mTone;

    /**
     * The context is not used; the single instance is created once and shared.
     */
    public static synchronized Ring instance(Context context) {
        if (sInstance == null) sInstance = new Ring();
        return sInstance;
    }

    public void stop() {
        if (mTone != null) {
            mTone.stopTone();
            mTone.release();
            mTone = null;
        }
    }

    public void playHangUp() {
        stop();
        mTone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME / 2);
        // Plays for 300 ms. The generator is kept until stop or the next playHangUp releases it.
        mTone.startTone(ToneGenerator.TONE_PROP_PROMPT, 300);
    }
}
