/*
 * Puts an image into an ImageView: a drawable resource is set directly, while a URL is handed to
 * Glide, which loads it into the view.
 */
package com.galmenix.android.sdk.uikit.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Puts (round) avatars into image views.
 */
public class HHImageRendUtil {
    public static void rendRadiusImage(Context context, ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static void rendRadiusImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }
}
