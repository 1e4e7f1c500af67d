// Stand-in for Glide's Target (see ../../Glide.java): where a loaded resource goes.
package com.bumptech.glide.request.target;

public interface Target<R> {
    void onResourceReady(R resource);
}
