// Stand-in for Glide's DiskCacheStrategy (see ../../Glide.java); the stand-in keeps no disk cache.
package com.bumptech.glide.load.engine;

/**
 * Bare markers; Glide's constants choose what is cached.
 */
public class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy();
    public static final DiskCacheStrategy AUTOMATIC = new DiskCacheStrategy();
}
