/*
 * Holds the TV-side settings that Gson parses from RemoteConfig.appTVConfig, and derives values
 * from them: a per-device user token picked from demoUsers by hardware id, and whether translation
 * is on, with its target language taken from the selected translation entries.
 */
package com.galmenix.android.sdk.module.remoteConfig;

import android.text.TextUtils;

import com.galmenix.android.sdk.base.BaseConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class APPTVConfig implements Serializable {

    private String doctorVideoBg = null;
    private boolean imageQrRight = false;
    // 回呼类型
    private int callType = 0;
    private boolean autoUnRegister = false;//自动注销
    private List<TranslateBean> translation = new ArrayList<>();//根据选中项决定是否显示
    private String callScene;
    private boolean translateLocal = true; // 是否是本地字幕
    private boolean visitorMode = true;
    private int callMode = 0;
    private ArrayList<DeviceConfigTokenBeen> demoUsers = new ArrayList<>();

    //游客模式，获取配置的userToken
    public String getDeviceUserToken() {
        // Returns the token of the first entry whose imei equals this device's hardware id and
        // whose token is non-empty. A matching entry with an empty token is skipped, so a later
        // duplicate entry can still supply the token. Returns null when no entry qualifies.
        for (DeviceConfigTokenBeen temp : demoUsers) {
            if (TextUtils.equals(temp.imei, BaseConfig.getHardwareId())) {
                if (!TextUtils.isEmpty(temp.userToken)) return temp.userToken;
            }
        }
        return null;
    }

    public int getCallMode() {
        return callMode;
    }

    public String getCallScene() {
        return callScene;
    }

    public boolean getVisitorMode() {
        return visitorMode;
    }

    public String getDoctorVideoBg() {
        return doctorVideoBg;
    }

    public void setDoctorVideoBg(String doctorVideoBg) {
        this.doctorVideoBg = doctorVideoBg;
    }

    public boolean isImageQrRight() {
        return imageQrRight;
    }

    public void setImageQrRight(boolean imageQrRight) {
        this.imageQrRight = imageQrRight;
    }

    public boolean isAutoUnRegister() {
        return autoUnRegister;
    }

    public boolean isShowTranslate() {
        // A translation list set to null by the JSON reads as no translation.
        if (translation != null) {
            for (TranslateBean item : translation) {
                if (item.isSelected) return true;
            }
        }
        return false;
    }

    public boolean isTranslateLocal() {
        return translateLocal;
    }

    public int getCallType() {
        return callType;
    }

    public List<TranslateBean> getTranslation() {
        return translation;
    }

    /**
     * If several entries are selected, the first one's flag wins, which is the same entry that
     * made isShowTranslate true.
     */
    public String getTranslateTarget() {
        if (translation != null) {
            for (TranslateBean item : translation) {
                if (item.isSelected) return item.flag;
            }
        }
        return null;
    }
}
