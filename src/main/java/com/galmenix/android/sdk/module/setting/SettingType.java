/*
 * Seven plain constants with no fields or behaviour of their own.
 */
package com.galmenix.android.sdk.module.setting;

/** What a settings row stands for. */
public enum SettingType {
    VIP, CODE, ORDER, ADDRESS, MEDIC, BUY_VIP, SECTION
}
