/*
 * Tracks the image's current width and height and keeps the first ones, so rotations can be
 * undone.
 */
package com.galmenix.android.sdk.module.rts.entity;

/** The whiteboard image with the size it has on the doctor's side; a rotation swaps the sides. */
public class RTSImageInfo {
    public String mUrl;
    public float mImageWidth;
    public float mImageHeight;
    private final float mOrgWidth;
    private final float mOrgHeight;

    public RTSImageInfo(String url, float width, float height) {
        mUrl = url;
        mImageWidth = mOrgWidth = width;
        mImageHeight = mOrgHeight = height;
    }

    public void doRotate() {
        // Swapping twice restores the sides: 800 by 600 becomes 600 by 800 and back again.
        float w = mImageWidth;
        mImageWidth = mImageHeight;
        mImageHeight = w;
    }

    public void resume() {
        // Returns to the constructor's size whatever the number of rotations; the URL is
        // unchanged.
        mImageWidth = mOrgWidth;
        mImageHeight = mOrgHeight;
    }
}
