/*
 * Takes TRTC audio frames, resamples them to 16000 Hz, batches them into arrays of at least 1280
 * bytes and sends them to translation web sockets. Remote users' frames go to audioTranslate, and
 * captured local frames go to whichever local socket is connected. Results come back through
 * listener callbacks: remote translations and history go to the OnRtcListener, and local text goes
 * to localTranslateResultListener. HHConfig flags read in the constructor decide which sockets
 * exist. changeTranslateTarget later swaps the local socket, and close shuts them all.
 */
package com.galmenix.android.sdk.video;

import android.content.Context;

import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.video.rtc.OnRtcListener;
import com.galmenix.android.sdk.websocket.AudioRateUtil;
import com.galmenix.android.sdk.websocket.LocalAudioWebSocketManager;
import com.galmenix.android.sdk.websocket.TranslateWebSocketManager;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

public class TRTCAudioAgent implements TRTCCloudListener.TRTCAudioFrameListener
        , TranslateWebSocketManager.TranslateListener
        , LocalAudioWebSocketManager.LocalAudioListenListener {
    private final String TAG = this.getClass().getName();
    private Context mContext;
    private OnRtcListener rtcListener;
    /**
     * Pending remote audio; it is null or under 1280 bytes between sends.
     */
    private byte[] audioData;
    /**
     * Pending captured local audio, kept under the same rule as audioData.
     */
    private byte[] audioDataLocal;
    private TranslateWebSocketManager audioTranslate;
    private LocalAudioWebSocketManager localAudioWebSocketManager;
    /**
     * Local-side socket built with the extra true flag, used when isKKa is false for the target.
     */
    private TranslateWebSocketManager localTranslate;
    /**
     * Receives local text from both local paths: onListen for LocalAudioWebSocketManager and
     * localTranslateListener for localTranslate.
     */
    private LocalAudioWebSocketManager.LocalAudioListenListener localTranslateResultListener;
    /**
     * The local translate socket's listener: only the target text goes to the local listener;
     * history events from that socket are dropped.
     */
    private final TranslateWebSocketManager.TranslateListener localTranslateListener = new TranslateWebSocketManager.TranslateListener() {
        @Override
        public void onTranslateResult(String source, String target) {
            if (localTranslateResultListener != null)
                localTranslateResultListener.onListen(target);

        }

        @Override
        public void translateHis(String source, String target) {

        }
    };


    public TRTCAudioAgent(Context mContext) {
        this.mContext = mContext;
        // Without showTranslate no socket is created, so onRemoteUserAudioFrame returns early and
        // onCapturedAudioFrame finds no connected local socket.
        if (HHConfig.showTranslate) {
            // A failure is only printed, so the constructor does not throw from here and the local
            // sockets below are still attempted.
            try {
                audioTranslate = new TranslateWebSocketManager(mContext);
                audioTranslate.setTranslateListener(this);
                audioTranslate.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //本地化才创建
            if (isTranslateLocal()) {
                try {
                    // The local side starts with the LocalAudioWebSocketManager or a second
                    // TranslateWebSocketManager, by the target language at construction time;
                    // changeTranslateTarget creates the other when a target needs it.
                    if (TranslateWebSocketManager.isKKa(HHConfig.translateTargetLang)) {
                        localAudioWebSocketManager = new LocalAudioWebSocketManager();
                        localAudioWebSocketManager.setListener(this);
                        localAudioWebSocketManager.connect();
                    } else {
                        localTranslate = new TranslateWebSocketManager(mContext, true);
                        localTranslate.setTranslateListener(localTranslateListener);
                        localTranslate.connect();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Read from HHConfig on each call, while the target language is read only once in the
     * constructor.
     */
    public boolean isTranslateLocal() {
        return HHConfig.translateLocal;
    }

    public void setLocalAudioTextListener(LocalAudioWebSocketManager.LocalAudioListenListener localAudioTextListener) {
        this.localTranslateResultListener = localAudioTextListener;
    }

    public void setRtcListener(OnRtcListener rtcListener) {
        this.rtcListener = rtcListener;
    }

    public void close() {
        try {
            if (audioTranslate != null)
                audioTranslate.close();
            if (localAudioWebSocketManager != null)
                localAudioWebSocketManager.close();
            if (localTranslate != null)
                localTranslate.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mContext = null;
    }

    @Override
    public void onCapturedAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        // Captured frames are processed only while a local socket reports connected, so nothing
        // builds up before connect or after close.
        if (isTranslateLocalAudio()) {
            byte[] audioData = getNeedFrame(trtcAudioFrame);
            tryTranslateLocal(audioData);
        }
    }


    /**
     * Checks the same two sockets in the same order that tryTranslateLocal uses to send.
     */
    private boolean isTranslateLocalAudio() {
        if (localAudioWebSocketManager != null && localAudioWebSocketManager.isConnected())
            return true;
        if (localTranslate != null && localTranslate.isConnect())
            return true;
        return false;
    }

    private void tryTranslateLocal(byte[] audioData) {
        try {
            // Appends the new frame to the pending bytes. For example, 640 pending plus a 640-byte
            // frame gives 1280, which reaches the threshold and is sent as one array.
            int len1 = audioDataLocal == null ? 0 : audioDataLocal.length;
            // The copy is needed because audioDataLocal is replaced by a new, longer array on the
            // next line.
            byte[] src = len1 == 0 ? null : audioDataLocal.clone();
            audioDataLocal = new byte[len1 + audioData.length];
            if (len1 > 0) {
                System.arraycopy(src, 0, audioDataLocal, 0, src.length);
                System.arraycopy(audioData, 0, audioDataLocal, src.length, audioData.length);
            } else {
                System.arraycopy(audioData, 0, audioDataLocal, 0, audioData.length);
            }
            // 1280 is a minimum, not a fixed size: 1279 pending plus a 640-byte frame sends 1919
            // bytes at once.
            if (audioDataLocal.length >= 1280) {
                // The local audio socket wins when both are connected; if neither is, the batch is
                // still cleared below and lost.
                if (localAudioWebSocketManager != null && localAudioWebSocketManager.isConnected())
                    localAudioWebSocketManager.send(audioDataLocal);
                else if (localTranslate != null && localTranslate.isConnect())
                    localTranslate.send(audioDataLocal);
                audioDataLocal = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Processed local frames are ignored; local translation uses the captured frames from
     * onCapturedAudioFrame.
     */
    @Override
    public void onLocalProcessedAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

    }

    @Override
    public void onRemoteUserAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame, String s) {
        // The user id is ignored, so audio from every remote user goes into the one shared
        // audioData buffer.
        if (!HHConfig.showTranslate) return;
        byte[] audioData = getNeedFrame(trtcAudioFrame);
        tryTranslate(audioData);
    }


    /**
     * Same batching as tryTranslateLocal for remote audio; without audioTranslate the batch is
     * still cleared and lost.
     */
    private void tryTranslate(byte[] audioData) {
        try {
            int len1 = this.audioData == null ? 0 : this.audioData.length;
            byte[] src = len1 == 0 ? null : this.audioData.clone();
            this.audioData = new byte[len1 + audioData.length];
            if (len1 > 0) {
                System.arraycopy(src, 0, this.audioData, 0, src.length);
                System.arraycopy(audioData, 0, this.audioData, src.length, audioData.length);
            } else {
                System.arraycopy(audioData, 0, this.audioData, 0, audioData.length);
            }
            // Same 1280-byte minimum as the local path, so remote and local batches have the same
            // lower bound.
            if (this.audioData.length >= 1280) {
                if (audioTranslate != null)
                    audioTranslate.send(this.audioData);
                this.audioData = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Mixed and ear-monitor frames are not used for translation.
     */
    @Override
    public void onMixedPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

    }

    @Override
    public void onMixedAllAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

    }

    @Override
    public void onVoiceEarMonitorAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

    }


    /**
     * Turns the bytes into 16-bit samples, converts them from the frame's own sample rate to 16000
     * Hz and back to bytes, so every batch sent is at 16000 Hz whatever rate TRTC delivers.
     */
    private byte[] getNeedFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        // 重采样为 16000Hz
        short[] temp1 = AudioRateUtil.byteToShort(trtcAudioFrame.data);
        temp1 = AudioRateUtil.rateConverter(temp1, trtcAudioFrame.sampleRate, 16000);
        return AudioRateUtil.shortToByte(temp1);
    }

    /**
     * Remote-socket results are forwarded to rtcListener and dropped while none is set.
     */
    @Override
    public void onTranslateResult(String s, String s1) {
        if (rtcListener != null)
            rtcListener.onTranslateResult(s, s1);
    }

    /**
     * Remote-socket history goes to rtcListener's addTranslateHIs, and is dropped while none is
     * set.
     */
    @Override
    public void translateHis(String s, String s1) {
        if (rtcListener != null)
            rtcListener.addTranslateHIs(s, s1);
    }

    /**
     * The local side follows the new target: the local audio socket for kka, the local translate
     * socket for any other (each created the first time it is needed); the one not needed closes.
     * The remote translate socket only switches target.
     */
    public void changeTranslateTarget(String key) {
        if (audioTranslate != null)
            audioTranslate.changeTarget(key);
        boolean kka = TranslateWebSocketManager.isKKa(key);
        // A socket is created only when the other local socket already exists. If neither exists,
        // because translateLocal was off or construction failed, nothing local is created here.
        if (kka && localAudioWebSocketManager == null && localTranslate != null) {
            localAudioWebSocketManager = new LocalAudioWebSocketManager();
            localAudioWebSocketManager.setListener(this);
        }
        if (!kka && localTranslate == null && localAudioWebSocketManager != null) {
            localTranslate = new TranslateWebSocketManager(mContext, true);
            localTranslate.setTranslateListener(localTranslateListener);
        }
        // When isKKa holds, the local audio socket connects and localTranslate closes; otherwise
        // the audio socket closes and localTranslate gets the new target.
        if (localAudioWebSocketManager != null) {
            if (kka)
                localAudioWebSocketManager.connect();
            else
                localAudioWebSocketManager.close();
        }
        if (localTranslate != null) {
            if (kka)
                localTranslate.close();
            else
                localTranslate.changeTarget(key);
        }
    }

    /**
     * Text from LocalAudioWebSocketManager goes to the same listener that localTranslateListener
     * feeds, and is dropped while none is set.
     */
    @Override
    public void onListen(String s) {
        if (localTranslateResultListener != null)
            localTranslateResultListener.onListen(s);
    }


}
