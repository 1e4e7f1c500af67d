/*
 * Media kinds of a call, each with an int code: 1 for video, 2 for audio.
 */
package com.galmenix.android.sdk.module.video;

/**
 * 音视频类型
 */

public enum ChatType {
    VIDEO(1), AUDIO(2);
    int type;

    ChatType(int type) {
        this.type = type;
    }
}
