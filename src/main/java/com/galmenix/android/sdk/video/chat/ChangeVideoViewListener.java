/*
 * Callbacks a video renderer uses to learn whether a participant's video is on, look up doctor or
 * user profiles, close a snapshot, and report which stream now fills the main screen.
 */
package com.galmenix.android.sdk.video.chat;

import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;

public interface ChangeVideoViewListener {
    HHDoctorInfo getDoctorInfo(String userId);

    HHUserPro getUserInfo(String userId);

    boolean isVideoAvailable(String account);

    void closeSnapShot();

    /**
     * 视频控件发生交换，更新视频状态
     * @param account 被交换到主屏视频流
     */
    void onVideoViewChange(String account);

    boolean isMultiVideo();
}
