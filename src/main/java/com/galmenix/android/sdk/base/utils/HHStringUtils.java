package com.galmenix.android.sdk.base.utils;

import android.text.Html;
import android.text.Spanned;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class HHStringUtils {
    /** "k1=v1&k2=v2..." sorted by key, null values left out; encode URL-encodes the values. */
    public static String createLinkString(HashMap<String, Object> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null) continue;
            String value = String.valueOf(e.getValue());
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(encode ? URLEncoder.encode(value, StandardCharsets.UTF_8) : value);
        }
        return sb.toString();
    }

    public static Spanned formatHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
