// Stand-in for Glide's RequestManager (see Glide.java): starts requests for one context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public class RequestManager {
    final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<Drawable>(context, false).load(model);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, true);
    }

    /** No animation here: a GIF loads as its first frame. */
    public RequestBuilder<Drawable> asGif() {
        return new RequestBuilder<>(context, false);
    }

    /**
     * A pending load still runs and calls its listeners; Glide cancels it.
     */
    public void clear(View view) {
        view.setTag(RequestBuilder.TAG_KEY, null);
    }
}
