/*
 * Most callbacks name a member by id. Speaker levels arrive as TRTC's volume list, and the
 * remaining calls toggle the invite and waiting-for-doctor views.
 */
package com.galmenix.android.sdk.video.multi.viewModel;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/** What MultiRtc reports of the room beyond the 1:1 call: members, their switches and speaker levels. */
public interface MultiRtcListener {
    void onJoin(String id);

    void onLeave(String id);

    void onReportSpeaker(ArrayList<TRTCCloudDef.TRTCVolumeInfo> list);

    /** A member turned the camera on again; the flag is always true from MultiRtc. */
    void onSwitchVideo(String id, boolean show);

    void onSwitchAudio(String id);

    void onShowInviteRemote(boolean show);

    void onUpdateWaitDoctor();

    void onHeaderJoined(String id);

    /** Another doctor took the order (uuid). */
    void onUpdateDoctor(String uuid);
}
