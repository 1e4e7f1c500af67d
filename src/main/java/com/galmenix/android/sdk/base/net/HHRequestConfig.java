/*
 * Base of every request description: subclasses name the path and reply type and may override
 * method, decryption, printing and extension URL; getRequestUrl joins them.
 */
package com.galmenix.android.sdk.base.net;

import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * What HHGsonRequest sends: method, URL (base or extension URL + path + common parameters), body
 * and how the reply is read.
 */
public abstract class HHRequestConfig {
    public byte[] mBodyByte;
    public Object mBody;
    /**
     * Shared with subclasses such as SDKNetConfig, which add to it before the URL is built.
     */
    protected final HashMap<String, Object> mParams;

    protected HHRequestConfig(HashMap<String, Object> params) {
        mParams = params;
    }

    public abstract String serverApiPath();

    public abstract Type parserJsonType();

    /** A full base URL for servers other than the SDK's own; null means the SDK server. */
    public String extensionUrl() {
        return null;
    }

    /** 0 = GET, 1 = POST. */
    public int requestMethod() {
        return 1;
    }

    public boolean print() {
        return false;
    }

    public boolean decrypt() {
        return true;
    }

    protected boolean useHttpDNS() {
        return false;
    }

    public String getOriginalHost() {
        return Uri.parse(baseUrl()).getHost();
    }

    public String getRequestUrl() {
        String query = HHNetConstants.commonParams(mParams);
        // The "?" appears only when the common parameters give a non-empty query.
        return baseUrl() + serverApiPath() + (TextUtils.isEmpty(query) ? "" : "?" + query);
    }

    private String baseUrl() {
        String ext = extensionUrl();
        if (TextUtils.isEmpty(ext)) return HHNetConstants.url();
        String local = System.getProperty(HHNetConfig.EXT_URL_SETTING);
        // With the extension property set, only the scheme and host are swapped: an extension URL
        // with path /mini becomes the property value plus /mini; its query is dropped and the raw
        // path keeps its percent escapes.
        return TextUtils.isEmpty(local) ? ext : local + java.net.URI.create(ext).getRawPath();
    }
}
