/*
 * Process-wide SDK settings kept in static fields, most of them public and read directly.
 * initFromOption copies an HHSDKOptions into these fields in one pass, so earlier direct writes or
 * DeviceSetting calls to the fields it copies are overwritten, while later ones stay. The
 * device-type queries reset a null DEVICE_TYPE to NORMAL before comparing, and the TV-style checks
 * combine DEVICE_TYPE with HH_GB_MODEL. PID and the test flag are private and change only through
 * setPid, openTest and closeTest.
 */
package com.galmenix.android.sdk.config;

import android.content.Context;
import android.text.TextUtils;

public class HHConfig {
    /**
     * Returned by getSdkVersion; kept apart from the app version that Version.getVersion reports.
     */
    private static final String SDK_VERSION = "3.1.8";
    public static boolean DEBUG = false;
    public static boolean OPEN_CAMERA = true;
    public static boolean ENABLE_PUSH = true;// 是否打开推送
    public static boolean USE_CUSTOM_RING_SOUND = false;//是否用自定义的铃声
    public static boolean HH_GB_MODEL = false;//掌上光钢一体机
    //更改视频呼叫人端默认摄像头为后置，设置为false后启动后置摄像头（默认为true，使用前置摄像头）
    public static boolean VIDEO_DEFAULT_FRONT_CAMERA = true;

    public static boolean ENABLE_CALL_ERROR_TOAST = true;//是否允许通话、连接不稳定时，显示提示

    public static boolean isSkipEditMember = false;

    public static DeviceType DEVICE_TYPE = DeviceType.NORMAL;

    /**
     * initFromOption copies HHSDKOptions.mOrientation here without any range check; both classes
     * default to 3.
     */
    public static int ORIENTATION = 3;// 0表示横屏，1表示竖屏，2表示强制竖屏, 3表示跟随系统

    public static int deviceDefaultRotation = 0; //默认设置0，V67音视频版本该值设置为90

    public static boolean enableVideoRotateInRending = true; //V67音视频设备中设置为false

    /**
     * initFromOption copies the two rate flags independently, so both can be true at once, whereas
     * the DeviceSetting setters keep at most one true.
     */
    public static boolean useSampleRate16K_HZ = false; //默认音频采样率(8K HZ)，此处设置为true采用16k hz采样率
    public static boolean useSampleRate48K_HZ = false; //只有useSampleRate16K_HZ = false情况下才有效

    public static boolean useSoundStreamMusic = false; //视频通话中是否使用STREAM_MUSIC对视频等待时的铃音音量和通话时的耳机声音音量进行调节
    // （目前V66,V67设备上应设置为true,必须为true，此时系统为媒体模式，不能自动将声道调正常）

    public static boolean enableHighQualityMusic = false; //开启语音通话的高品质音效功能（目前V66,V67设备上应设置为true,必须为true）

    public static boolean enableEffectAcousticEchoCanceler = true; //是否开启对AcousticEchoCanceler的兼容优化

    public static int localRenderRotation = 0; //本地视频显示旋转角度（0，90度倍数）

    /**
     * Set from HHSDKOptions.dev in initFromOption and toggled by openTest and closeTest.
     */
    private static boolean TEST_MODEL = false;
    /**
     * Keeps this default until setPid receives a non-empty value; Version.setCommonV compares
     * against it.
     */
    private static String PID = "3001";

    /**
     * Set through setExt from HHSDKOptions.mExtensionString; null until set.
     */
    private static String ext;
    /**
     * Stored by reference from HHSDKOptions.messageOptions and null unless the options carried
     * one.
     */
    public static MessageOptions mMessageOptions;


    /**
     * getOpenEvaluation returns false on TV-style devices whatever this flag holds.
     */
    public static boolean isOpenEvaluation = true;

    // 远程会诊人员实名制是否默认关闭及在视频过程中是否能修改
    public static boolean isCloseRealNameInVideo = false;

    // 光钢一体机用到了
    public static String tabletSlogan;

    // 上下线推送标题
    public static String messageTitle;

    // 共享屏幕是否能添加成员，默认true为可用
    public static boolean canAddMember = true;

    // 是否展示多人界面，默认false屏蔽点
    public static boolean canShowMultiCall = false;

    public static boolean enableVideoFullScreen = false;

    public static boolean enableActivate = true;

    public static boolean enableMedical = true;

    public static boolean enableCustomPreviewSize = false;

    public static boolean enableVipInfo = true;

    public static boolean enableAddMemberInDoc = true;

    public static boolean enableTvSlogan = false;

    public static boolean enableCloseCamera = false;

    public static boolean isCloseCameraCall = false;

    // 控制下载等按钮的隐藏
    public static boolean isCloseMoreFunc = false;

    public static boolean isHiddenCamera = false;

    /**
     * Written both by initFromOption, from applicationContext, and by setGlideContext; whichever
     * runs later wins.
     */
    public static Context glideContext = null;

    public static boolean showTVQR = false;

    /**
     * initFromOption leaves this untouched; isTVUnRegister reports it only when isTV holds.
     */
    public static boolean tvUnRegister = true;

    /**
     * The translation fields are not set by initFromOption and keep these defaults unless written
     * directly.
     */
    public static boolean showTranslate = false;

    public static boolean showTranslateRaw = true;

    public static String translateTargetLang = null;

    // 云和本地翻译
    public static boolean translateLocal = true;

    /**
     * These defaults match HHSDKOptions, so initFromOption with untouched options leaves -1 and
     * null in place.
     */
    public static String audioSampleEx = null;
    public static int audioQuality = -1;
    public static int bgVolume = -1;

    public static boolean videoShowInvite = true;

    public static int tvPhotoQrSize = -1;

    // 视频小窗
    public static boolean floatVideoWin = false;

    public static boolean isTest() {
        return TEST_MODEL;
    }

    public static String getExtString() {
        return ext;
    }

    public static boolean isSound() {
        // Writes NORMAL back if DEVICE_TYPE was set to null, so after any of these getters the
        // field is non-null.
        if (null == DEVICE_TYPE) DEVICE_TYPE = DeviceType.NORMAL;
        return DEVICE_TYPE == DeviceType.SOUND;
    }

    /* 是否是安卓pad显示 */
    public static boolean isTV() {
        // Same null reset as isSound; the result is true for SOUND or whenever HH_GB_MODEL is set,
        // so NORMAL with HH_GB_MODEL true gives true.
        if (null == DEVICE_TYPE) DEVICE_TYPE = DeviceType.NORMAL;
        return HHConfig.HH_GB_MODEL || DEVICE_TYPE == DeviceType.SOUND;
    }

    /**
     * Never returns null because of the reset above.
     */
    public static DeviceType getDeviceType() {
        if (null == DEVICE_TYPE) DEVICE_TYPE = DeviceType.NORMAL;
        return DEVICE_TYPE;
    }

    public static void openTest() {
        TEST_MODEL = true;
    }

    public static void closeTest() {
        TEST_MODEL = false;
    }

    public static void setOpenEvaluation(boolean openEvaluation) {
        isOpenEvaluation = openEvaluation;
    }

    public static boolean getOpenEvaluation() {
        // The TV-style check comes first: with SOUND or HH_GB_MODEL this returns false even if
        // isOpenEvaluation is true.
        if (HHConfig.isTV()) {
            return false;
        }

        return isOpenEvaluation;
    }

    public static void setPid(String pid) {
        // A null or empty pid is ignored and the previous value stays, so options built with a
        // null pid keep the current PID.
        if (!TextUtils.isEmpty(pid)) {
            PID = pid;
        }
    }

    public static String getPid() {
        return PID;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Overwrites most fields from option in one pass, so option must be non-null. Fields not
     * copied here, such as HH_GB_MODEL, isSkipEditMember, canShowMultiCall, tvUnRegister and the
     * translation flags, keep their current values.
     */
    public static void initFromOption(HHSDKOptions option) {
        // Since closeTest runs whenever dev is false, an earlier openTest call is undone.
        if (option.dev) openTest(); else closeTest();
        setPid(option.getSdkProductId());
        DEBUG = option.isDebug;
        // A null mDeviceType keeps the current DEVICE_TYPE instead of clearing it, so options from
        // the plain constructor leave the type unchanged.
        if (option.mDeviceType != null) DEVICE_TYPE = option.mDeviceType;
        ORIENTATION = option.mOrientation;
        OPEN_CAMERA = option.isOpenCamera;
        USE_CUSTOM_RING_SOUND = option.useCustomRingSound;
        setOpenEvaluation(option.isOpenEvaluation);
        VIDEO_DEFAULT_FRONT_CAMERA = option.videoDefaultFrontCamera;
        deviceDefaultRotation = option.deviceDefaultRotation;
        enableVideoRotateInRending = option.enableVideoRotateInRending;
        ENABLE_PUSH = option.enablePush;
        ENABLE_CALL_ERROR_TOAST = option.enableCallErrorToast;
        useSampleRate16K_HZ = option.useSampleRate16K_HZ;
        useSampleRate48K_HZ = option.useSampleRate48K_HZ;
        useSoundStreamMusic = option.useSoundStreamMusic;
        enableHighQualityMusic = option.enableHighQualityMusic;
        enableEffectAcousticEchoCanceler = option.enableEffectAcousticEchoCanceler;
        localRenderRotation = option.localRenderRotation;
        canAddMember = option.enableAddMember;
        tabletSlogan = option.mCompanySloganTip;
        messageTitle = option.messageTitle;
        setExt(option.mExtensionString);
        enableVideoFullScreen = option.enableVideoFullScreen;
        enableActivate = option.enableActivate;
        enableMedical = option.enableMedical;
        mMessageOptions = option.messageOptions;
        enableCustomPreviewSize = option.enableCustomPreviewSize;
        enableVipInfo = option.enableVipInfo;
        enableAddMemberInDoc = option.enableAddMemberInDoc;
        enableTvSlogan = option.enableTvSlogan;
        enableCloseCamera = option.enableCloseCamera;
        isCloseCameraCall = option.isCloseCameraCall;
        // Sender overrides apply only to non-empty values; an empty icon or nickname keeps
        // SystemSenderInfo's current one.
        if (option.mSenderConfig != null) {
            if (!TextUtils.isEmpty(option.mSenderConfig.getIcon())) {
                SystemSenderInfo.ICON = option.mSenderConfig.getIcon();
            }
            if (!TextUtils.isEmpty(option.mSenderConfig.getNickName())) {
                SystemSenderInfo.NAME = option.mSenderConfig.getNickName();
            }
        }

        isCloseRealNameInVideo = option.isCloseRealNameInVideo;
        isCloseMoreFunc = option.isCloseMoreFunc;
        isHiddenCamera = option.isHiddenCamera;
        glideContext = option.applicationContext;
        showTVQR = option.isShowTVQr;
        audioSampleEx = option.audioSampleEx;
        audioQuality = option.audioQuality;
        bgVolume = option.bgVolume;
        videoShowInvite = option.showInviteInVideo;
        tvPhotoQrSize = option.tvPhotoQrSize;
        floatVideoWin = option.isFloatVideoWin;
    }

    public static void setExt(String extStr) {
        ext = extStr;
    }

    public static void setGlideContext(Context context) {
        glideContext = context;
    }

    /**
     * Tests the same condition as isTV, but reads the type through getDeviceType.
     */
    public static boolean isLargeScreen() {
        return getDeviceType() == DeviceType.SOUND || HH_GB_MODEL;
    }

    public static boolean isShowTVQr() {
        // Requires isTV, so showTVQR true on a NORMAL device with HH_GB_MODEL false still gives
        // false.
        return isTV() && showTVQR;
    }

    public static boolean isTVUnRegister() {
        // tvUnRegister defaults to true, so on TV-style devices this returns true unless the field
        // is cleared.
        return isTV() && tvUnRegister;
    }
}
