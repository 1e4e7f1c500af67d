/*
 * Immutable holder for one translation target: a Chinese name, a display name and a language code,
 * set once by the constructor and read through getters.
 */
package com.galmenix.android.sdk.module.translate;

/**
 * 翻译目标语言类
 */
public class TranslateTargetBean {

    private String targetCn;
    private String target;
    private String lang;

    public TranslateTargetBean(String targetCn, String target, String lang) {
        this.target = target;
        this.targetCn = targetCn;
        this.lang = lang;
    }


    public String getTargetCn() {
        return targetCn;
    }

    public String getTarget() {
        return target;
    }

    public String getLang() {
        return lang;
    }
}
