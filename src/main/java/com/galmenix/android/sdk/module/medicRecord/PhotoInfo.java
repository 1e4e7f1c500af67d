/*
 * An immutable wrapper around one string, serializable so it can travel in an intent extra or
 * bundle.
 */
package com.galmenix.android.sdk.module.medicRecord;

import java.io.Serializable;

/** A photo of the zoom pager: its URL or local path. */
public class PhotoInfo implements Serializable {
    private final String url;

    public PhotoInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
