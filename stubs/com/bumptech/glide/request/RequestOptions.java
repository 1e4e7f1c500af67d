// Stand-in for Glide's RequestOptions (see ../Glide.java): the placeholder is used; sizes, formats and
// priorities are taken and have no effect on the plain loading.
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;

public class RequestOptions {
    public int placeholderId;
    public Drawable placeholderDrawable;

    public RequestOptions placeholder(int resourceId) {
        // Neither placeholder setter clears the other, so into() prefers the drawable; in Glide
        // the later call wins.
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        return this;
    }

    public RequestOptions centerInside() {
        return this;
    }

    public RequestOptions centerCrop() {
        return this;
    }

    public RequestOptions dontAnimate() {
        return this;
    }

    public RequestOptions skipMemoryCache(boolean skip) {
        return this;
    }

    public RequestOptions format(DecodeFormat format) {
        return this;
    }

    public RequestOptions override(int width, int height) {
        return this;
    }

    public RequestOptions priority(Priority priority) {
        return this;
    }
}
