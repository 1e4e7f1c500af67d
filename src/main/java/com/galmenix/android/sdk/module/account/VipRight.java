package com.galmenix.android.sdk.module.account;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One right of a member product; rule is its JSON rule, forwardUrl the page it opens.
 */
public class VipRight implements Serializable {
    public String title;
    public String icon2;
    public String rule;
    public String serviceType;
    public String forwardUrl;

    /** Listed in the more-function menu when it has a title and something to open. */
    public boolean canShowInMoreFunction() {
        return !TextUtils.isEmpty(title) && (!TextUtils.isEmpty(forwardUrl) || !TextUtils.isEmpty(rule));
    }
}
