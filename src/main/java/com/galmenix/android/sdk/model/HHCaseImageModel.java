package com.galmenix.android.sdk.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A medical-record file: imageurl is the local path (or URL) it was taken from, s3key the key the
 * upload server gave it; it is uploaded once it has a key.
 */
public class HHCaseImageModel implements Serializable {
    public String imageurl;
    public String s3key;
    public String smallUrl;

    public HHCaseImageModel() {
    }

    public HHCaseImageModel(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getSmallUrl() {
        return TextUtils.isEmpty(smallUrl) ? imageurl : smallUrl;
    }

    public boolean haveUpload() {
        return !TextUtils.isEmpty(s3key);
    }
}
