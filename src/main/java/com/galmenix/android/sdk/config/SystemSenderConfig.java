/*
 * Immutable nickname and icon pair; initFromOption copies each part into SystemSenderInfo only
 * when it is non-empty.
 */
package com.galmenix.android.sdk.config;

public class SystemSenderConfig {
    private String mNickName;
    private String mIcon;

    public SystemSenderConfig(String nickName, String icon){
        mIcon = icon;
        mNickName = nickName;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getIcon() {
        return mIcon;
    }
}
