// Stand-in for Glide (com.bumptech.glide, served only as an AAR): the calls the code makes. Loads a file, a
// resource id, a content/file Uri or an http(s) URL as a bitmap, plainly, without caches or animation.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    private static final Glide INSTANCE = new Glide();

    public static Glide get(Context context) {
        return INSTANCE;
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * Does nothing here; Glide empties its memory cache and bitmap pool.
     */
    public void clearMemory() {
    }
}
