package com.galmenix.android.sdk.common;

/**
 * Suffixes of the image server's photo URLs.
 */
public class PhotoUrlUtil {
    /** The square (avatar) variant of a photo. */
    public static final String squareEnd = "?type=square";
}
