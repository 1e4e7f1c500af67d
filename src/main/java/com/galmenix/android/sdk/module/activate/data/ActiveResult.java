package com.galmenix.android.sdk.module.activate.data;

/** The server's answer to an accepted activation code: the text to show. */
public class ActiveResult {
    public String tips;
}
