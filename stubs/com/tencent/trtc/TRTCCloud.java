// Stand-in for Tencent RTC (com.tencent.trtc.TRTCCloud, a cloud service served only as an AAR): an in-process
// RTC "cloud" without media. Rooms hold users with audio/video switches and a voice volume; the app's
// TRTCCloud enters and leaves rooms, the other side (a doctor, a family member) is played through the static
// remote* methods (from the start's call file or a server stand-in), the app's microphone through microphone().
// Callbacks come on the main thread.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TRTCCloud {
    static class User {
        boolean audio, video;
        int volume;
    }

    private static final Map<Integer, Map<String, User>> rooms = new LinkedHashMap<>();
    private static TRTCCloud instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private TRTCCloudListener.TRTCAudioFrameListener audioFrameListener;
    private int roomId = -1;
    private String userId;
    private int volumeInterval;
    private final Map<String, TXCloudVideoView> remoteViews = new LinkedHashMap<>();
    private TXCloudVideoView localView;
    private User local = new User();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) instance.exitRoom();
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener) {
        this.audioFrameListener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        synchronized (TRTCCloud.class) {
            if (roomId != -1) exitRoom();
            roomId = params.roomId;
            userId = params.userId;
            Map<String, User> room = rooms.computeIfAbsent(roomId, k -> new LinkedHashMap<>());
            room.put(userId, local);
            final List<String> present = new ArrayList<>(room.keySet());
            present.remove(userId);
            post(l -> {
                // Always 1 here; the SDK passes the time taken to enter in ms, or a negative code
                // on failure.
                l.onEnterRoom(1);
                for (String id : present) {
                    User u = rooms.getOrDefault(roomId, Map.of()).get(id);
                    if (u == null) continue;
                    l.onRemoteUserEnterRoom(id);
                    if (u.video) l.onUserVideoAvailable(id, true);
                    if (u.audio) l.onUserAudioAvailable(id, true);
                }
            });
        }
    }

    public void exitRoom() {
        synchronized (TRTCCloud.class) {
            if (roomId == -1) return;
            Map<String, User> room = rooms.get(roomId);
            if (room != null) {
                room.remove(userId);
                if (room.isEmpty()) rooms.remove(roomId);
            }
            roomId = -1;
            local = new User();
            remoteViews.clear();
            post(l -> l.onExitRoom(0));
        }
    }

    /**
     * Only flags the user as sending; no capture starts and quality is ignored, so captured frames
     * come only from microphone().
     */
    public void startLocalAudio(int quality) {
        local.audio = true;
    }

    public void stopLocalAudio() {
        local.audio = false;
    }

    public void muteLocalAudio(boolean mute) {
        local.audio = !mute;
    }

    /**
     * No camera is opened and frontCamera is ignored; the view only gets the user id.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        local.video = true;
        localView = view;
        if (view != null) view.setUserId(userId);
    }

    public void stopLocalPreview() {
        local.video = false;
        localView = null;
    }

    public void muteLocalVideo(int streamType, boolean mute) {
        local.video = !mute;
    }

    /**
     * Empty: fill mode, encoder settings and remote render settings change nothing here, unlike
     * the SDK.
     */
    public void setLocalViewFillMode(int mode) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }

    /**
     * Nothing is rendered; the view is only remembered and tagged with the user id.
     */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
        if (view != null) view.setUserId(userId);
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(userId);
    }

    /**
     * Only whether the interval is above zero counts: volumes are reported when remoteVolume is
     * called, not every intervalMs as in the SDK.
     */
    public void enableAudioVolumeEvaluation(int intervalMs) {
        volumeInterval = intervalMs;
    }

    /** The user ids of a room, the app's own included (for the other side and for checks). */
    public static synchronized List<String> roomUsers(int roomId) {
        return new ArrayList<>(rooms.getOrDefault(roomId, Map.of()).keySet());
    }

    /** Whether a user of a room sends video / audio now. */
    public static synchronized boolean isSending(int roomId, String userId, boolean video) {
        User u = rooms.getOrDefault(roomId, Map.of()).get(userId);
        return u != null && (video ? u.video : u.audio);
    }

    public static void remoteEnter(int roomId, String userId) {
        synchronized (TRTCCloud.class) {
            User u = new User();
            u.audio = u.video = true;
            rooms.computeIfAbsent(roomId, k -> new LinkedHashMap<>()).put(userId, u);
        }
        toRoom(roomId, l -> {
            l.onRemoteUserEnterRoom(userId);
            l.onUserVideoAvailable(userId, true);
            l.onUserAudioAvailable(userId, true);
        });
    }

    public static void remoteLeave(int roomId, String userId) {
        synchronized (TRTCCloud.class) {
            Map<String, User> room = rooms.get(roomId);
            if (room == null || room.remove(userId) == null) return;
        }
        toRoom(roomId, l -> l.onRemoteUserLeaveRoom(userId, 0));
    }

    public static void remoteVideo(int roomId, String userId, boolean on) {
        User u = remote(roomId, userId);
        if (u == null) return;
        u.video = on;
        toRoom(roomId, l -> l.onUserVideoAvailable(userId, on));
    }

    public static void remoteAudio(int roomId, String userId, boolean on) {
        User u = remote(roomId, userId);
        if (u == null) return;
        u.audio = on;
        toRoom(roomId, l -> l.onUserAudioAvailable(userId, on));
    }

    /** A remote user's voice level (0-100); reported with the others' when volume evaluation is on. */
    public static void remoteVolume(int roomId, String userId, int volume) {
        User u = remote(roomId, userId);
        if (u == null) return;
        u.volume = volume;
        TRTCCloud cloud = instance;
        if (cloud == null || cloud.roomId != roomId || cloud.volumeInterval <= 0) return;
        ArrayList<TRTCCloudDef.TRTCVolumeInfo> infos = new ArrayList<>();
        int total = 0;
        synchronized (TRTCCloud.class) {
            for (Map.Entry<String, User> e : rooms.get(roomId).entrySet()) {
                TRTCCloudDef.TRTCVolumeInfo info = new TRTCCloudDef.TRTCVolumeInfo();
                info.userId = e.getKey().equals(cloud.userId) ? "" : e.getKey();
                info.volume = e.getValue().volume;
                total = Math.max(total, info.volume);
                infos.add(info);
            }
        }
        final int max = total;
        toRoom(roomId, l -> l.onUserVoiceVolume(infos, max));
    }

    /** The network quality of the app's side and of a remote user (TRTC_QUALITY_*). */
    public static void remoteQuality(int roomId, String userId, int localQuality, int remoteQuality) {
        TRTCCloudDef.TRTCQuality mine = new TRTCCloudDef.TRTCQuality();
        mine.quality = localQuality;
        TRTCCloudDef.TRTCQuality theirs = new TRTCCloudDef.TRTCQuality();
        theirs.userId = userId;
        theirs.quality = remoteQuality;
        ArrayList<TRTCCloudDef.TRTCQuality> list = new ArrayList<>();
        list.add(theirs);
        toRoom(roomId, l -> l.onNetworkQuality(mine, list));
    }

    /** Audio a remote user speaks: handed to the app's audio frame listener as PCM of the given rate. */
    public static void remoteAudioFrame(int roomId, String userId, byte[] pcm, int sampleRate) {
        TRTCCloud cloud = instance;
        if (cloud == null || cloud.roomId != roomId || cloud.audioFrameListener == null) return;
        TRTCCloudDef.TRTCAudioFrame frame = new TRTCCloudDef.TRTCAudioFrame();
        frame.data = pcm;
        frame.sampleRate = sampleRate;
        frame.channel = 1;
        frame.timestamp = System.currentTimeMillis();
        cloud.main.post(() -> cloud.audioFrameListener.onRemoteUserAudioFrame(frame, userId));
    }

    /** What the app's microphone picks up: a tone of hz for ms, then 400 ms of silence, as captured audio frames. */
    public static void microphone(int ms, int hz) {
        TRTCCloud cloud = instance;
        if (cloud == null || cloud.roomId == -1 || cloud.audioFrameListener == null) return;
        for (byte[] pcm : tone(ms, hz)) {
            TRTCCloudDef.TRTCAudioFrame frame = new TRTCCloudDef.TRTCAudioFrame();
            frame.data = pcm;
            frame.sampleRate = 48000;
            frame.channel = 1;
            frame.timestamp = System.currentTimeMillis();
            cloud.main.post(() -> cloud.audioFrameListener.onCapturedAudioFrame(frame));
        }
    }

    /** A tone of hz for ms, then 400 ms of silence: 48000 Hz 16-bit mono PCM in 20 ms frames. */
    public static List<byte[]> tone(int ms, int hz) {
        int rate = 48000, frame = rate / 50;
        int tone = ms * rate / 1000, total = tone + rate * 2 / 5;
        List<byte[]> frames = new ArrayList<>();
        for (int start = 0; start + frame <= total; start += frame) {
            byte[] pcm = new byte[frame * 2];
            for (int i = 0; i < frame; i++) {
                int n = start + i;
                short v = n < tone ? (short) (8000 * Math.sin(2 * Math.PI * hz * n / rate)) : 0;
                pcm[2 * i] = (byte) v;
                pcm[2 * i + 1] = (byte) (v >> 8);
            }
            frames.add(pcm);
        }
        return frames;
    }

    private static synchronized User remote(int roomId, String userId) {
        return rooms.getOrDefault(roomId, Map.of()).get(userId);
    }

    private interface Call {
        void on(TRTCCloudListener l);
    }

    private static void toRoom(int roomId, Call call) {
        TRTCCloud cloud = instance;
        if (cloud != null && cloud.roomId == roomId) cloud.post(call);
    }

    private void post(Call call) {
        main.post(() -> {
            if (listener != null) call.on(listener);
        });
    }
}
