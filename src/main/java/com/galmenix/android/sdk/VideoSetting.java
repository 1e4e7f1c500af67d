/*
 * Holds process-wide video settings as public static fields: the gravity sensor flag, the remote
 * window rotation and size, and a TRTC encoder parameter object. Setters and direct field writes
 * overwrite shared state, and readers see the last value written. The @IntDef annotations have
 * SOURCE retention. They restrict rotation and resolution arguments only during lint checks, so
 * any int is still accepted at runtime.
 */
package com.galmenix.android.sdk;

import androidx.annotation.IntDef;

import com.tencent.trtc.TRTCCloudDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 配置
 */
public class VideoSetting {
    /**
     * 是否开启重力感应模式，默认打开
     */
    public static boolean enableGSENSORMode = true;

    /**
     * 已废弃
     */
    @Deprecated
    public static int videoResolutionMode = 1;
    /**
     * 远端窗口旋转方向
     */
    public static int remoteRotation;
    /**
     * 远端窗口宽度
     */
    public static int remoteWidth;
    /**
     * 远端窗口高度
     */
    public static int remoteHeight;
    /**
     * 编码配置
     */
    private static TRTCCloudDef.TRTCVideoEncParam mVideoEncParam;

    /**
     * The flag defaults to true until this is called with false.
     */
    public static void setEnableGSENSORMode(boolean enableGSENSORMode) {
        VideoSetting.enableGSENSORMode = enableGSENSORMode;
    }

    /**
     * Values outside the four TRTC rotation constants compile with a lint warning and are stored
     * as given.
     */
    public static void setRemoteRotation(@RotationType int remoteRotation) {
        VideoSetting.remoteRotation = remoteRotation;
    }

    @Deprecated
    public static void setVideoResolutionMode(@VideoResolutionModeType int videoResolutionMode) {
        VideoSetting.videoResolutionMode = videoResolutionMode;
    }

    /**
     * This returns null until setVideoEncParam has been called. It returns the stored reference
     * itself, so changes made to the returned object also change the stored configuration.
     */
    public static TRTCCloudDef.TRTCVideoEncParam getVideoEncParamConfig() {
        return mVideoEncParam;
    }

    /**
     * 视频质量配置
     * @param videoEncParam 质量配置
     */
    public static void setVideoEncParam(TRTCCloudDef.TRTCVideoEncParam videoEncParam) {
        // Passing null clears the configuration, and later calls to getVideoEncParamConfig then
        // return null.
        mVideoEncParam = videoEncParam;
    }

    /**
     * 视频分辨率类型
     */
    @IntDef({TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoResolutionModeType {
    }

    /**
     * 画面旋转类型
     */
    @IntDef({TRTCCloudDef.TRTC_VIDEO_ROTATION_0,
            TRTCCloudDef.TRTC_VIDEO_ROTATION_90,
            TRTCCloudDef.TRTC_VIDEO_ROTATION_180,
            TRTCCloudDef.TRTC_VIDEO_ROTATION_270
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface RotationType {
    }
}
