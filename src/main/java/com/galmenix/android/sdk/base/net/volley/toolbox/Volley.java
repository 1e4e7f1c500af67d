package com.galmenix.android.sdk.base.net.volley.toolbox;

import android.content.Context;

import com.galmenix.android.sdk.base.net.volley.RequestQueue;

import java.io.File;

/**
 * Builds a started request queue over HttpURLConnection, with a disk cache in the app's cache dir.
 */
public class Volley {
    private static final String DEFAULT_CACHE_DIR = "volley";

    public static RequestQueue newRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }
}
