/*
 * One translation language entry in the TV config. APPTVConfig reads only flag and isSelected, and
 * Gson ignores JSON keys that have no matching field.
 */
package com.galmenix.android.sdk.module.remoteConfig;

import java.io.Serializable;

// {"translation_title":"阿拉伯语 - العربية","flag":"ar","cn_name":"阿拉伯语","cn_abbreviations":"ar","en_name":"Arabic","en_abbreviations":"ar","isSelected":true,"id":18,"priorityId":1,"position":1,"updated_time":1647248895,"version":1,"state":1}
public class TranslateBean implements Serializable {
    public String translation_title;
    public String flag;
    public String cn_name;
    public String cn_abbreviations;
    public boolean isSelected;
}
