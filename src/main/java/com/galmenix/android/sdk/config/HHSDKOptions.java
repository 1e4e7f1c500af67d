/*
 * Mutable parameter holder that a host app fills and passes to HHConfig.initFromOption, which
 * copies most public fields into HHConfig's statics. Only the product ID goes through the
 * constructor; every other setting is assigned to a public field after construction.
 * defaultSoundOption returns a preset for SOUND devices. initFromOption does not read mImei,
 * mCoopId or pushConfig.
 */
package com.galmenix.android.sdk.config;

import android.content.Context;

/**
 * 使用SDK需要的必须或可选参数类
 */

public class HHSDKOptions {
    /**
     * Private and set only by the constructor; initFromOption passes it to setPid, which ignores
     * null or empty values.
     */
    private String sdkProductId; // SDK 产品ID 必须参数

    public boolean isDebug = false; // log调试选项
    public boolean isOpenCamera = true; //是否有摄像头
    /**
     * The constructor leaves this null, and with null initFromOption keeps HHConfig's current
     * DEVICE_TYPE.
     */
    public DeviceType mDeviceType;  // 设备类型
    /**
     * Copied unchanged into HHConfig.ORIENTATION; defaultSoundOption sets it to 0.
     */
    public int mOrientation = 3; //屏幕方向
    /**
     * When true, initFromOption calls HHConfig.openTest; otherwise it calls closeTest.
     */
    public boolean dev = false; // 是否是开发环境 开发环境并不对外开放
    public boolean useCustomRingSound = false; //是否用自定义的铃声
    public String mCompanySloganTip; // 公司信息提示 目前用于平板模式
    public boolean videoDefaultFrontCamera = true; // 视频默认摄像头
    public boolean enablePush = true; //是否打开推送
    public boolean enableCallErrorToast = true; //是否允许通话、连接不稳定时，显示提示
    @Deprecated
    public int deviceDefaultRotation = 0; //默认设置0，V67音视频版本该值设置为90
    public boolean enableVideoRotateInRending = true; //V67音视频设备中设置为false
    public boolean useSampleRate16K_HZ = false; //默认音频采样率(8K HZ)，此处设置为true采用16k hz采样率
    public boolean useSampleRate48K_HZ = false; //只有useSampleRate16K_HZ = false情况下才有效
    public boolean useSoundStreamMusic = false; //视频通话中是否使用STREAM_MUSIC对视频等待时的铃音音量和通话时的耳机声音音量进行调节
    public boolean enableHighQualityMusic = false; //开启语音通话的高品质音效功能（目前V66,V67设备上应设置为true,必须为true）
    public boolean enableEffectAcousticEchoCanceler = true; //是否开启对AcousticEchoCanceler的兼容优化
    public int localRenderRotation = 0; //本地视频显示旋转角度（0，90度倍数）
    public boolean isOpenEvaluation = true; // 默认打开评价
    public boolean enableAddMember = true; // 会诊成员是否能在共享屏幕中能添加成员
    // 设备推送标题定制
    public String messageTitle;
    // 医生端二维码等内容
    public String mExtensionString;
    public HHPushConfig pushConfig;
    // 是否允许在消息中心中添加成员，默认允许添加
    public boolean enableAddMemberInDoc = true;
    public boolean enableVideoFullScreen = false;
    public boolean enableActivate = true; //是否支持激活接口
    public MessageOptions messageOptions; // 信息定制管理类 係统发送者信息，是否已就诊
    public boolean enableMedical = true; // 用药指导相关
    public boolean enableCustomPreviewSize = false; //自定义预览尺寸
    public boolean enableVipInfo = true; // 是否用vip服务信息，如果用就会在发送消息中新增一个vip服务图标
    public boolean enableTvSlogan = false; // 平板模式能否用SlogaDialog的HHConfig.tabletSloga
    public boolean enableCloseCamera = false; // 是否关闭相机，如果不需要相机权限就设为true
    public boolean isCloseCameraCall = false; // 通话中是否能关闭摄像头
    public boolean isCloseRealNameInVideo = false; // 远程会诊人员实名制是否默认关闭及在视频过程中是否能修改
    public String mImei;                 // 插入时需要使用的imei参数
    public String mCoopId;               // 插入时需要使用的coop_id参数
    public boolean isCloseMoreFunc = false; // 下载图标，通话中下载项文件
    /**
     * initFromOption copies this into HHConfig.glideContext; null by default.
     */
    public Context applicationContext;
    public boolean isHiddenCamera = false; //视频通话、远程会诊界面隐藏摄像头内切换摄像头按钮
    public boolean isShowTVQr = false; // 只有平板模式下显示问诊码的问题
    public String audioSampleEx = null; // 音频扩展参数（Audio-Unit TUIGlobal）
    /**
     * Only a non-empty nickname or icon replaces the matching SystemSenderInfo value.
     */
    public SystemSenderConfig mSenderConfig;  // 用来填充系统消息的，目前耳机包有定制
    public int audioQuality = -1; // 音频质量
    public int bgVolume = -1; // 背景声音
    public boolean showInviteInVideo = true; // 视频界面显示邀请按钮
    public int tvPhotoQrSize = -1; // 平板端带二维码的界面截图二维码大小
    /**
     * Defaults to false and is copied into HHConfig.floatVideoWin.
     */
    public boolean isFloatVideoWin;
    public HHSDKOptions(String pid){
        sdkProductId = pid;
    }

    public String getSdkProductId() {
        return sdkProductId;
    }

    /**
     * Starts from the constructor defaults and changes only three fields: no camera, orientation 0
     * and the SOUND type, so isSound, isTV and isLargeScreen become true after initFromOption.
     */
    public static HHSDKOptions defaultSoundOption(String pid){
        HHSDKOptions options = new HHSDKOptions(pid);
        options.isOpenCamera = false;
        options.mOrientation = 0;
        options.mDeviceType = DeviceType.SOUND;
        return options;
    }
}
