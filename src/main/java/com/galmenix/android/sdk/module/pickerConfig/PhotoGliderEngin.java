/*
 * Adapts Glide to the picker's image-loading interface, turning thumbnail, full-size and GIF
 * requests into Glide requests tied to the application context stored at construction. Thumbnails
 * are decoded as square, center-cropped RGB_565 bitmaps with a placeholder. Full images use the
 * given size at high priority, and GIFs load as animations at normal priority. Only failures in
 * still-image thumbnails are reported, as a map sent through VideoNetLog using the context passed
 * to that call.
 */
package com.galmenix.android.sdk.module.pickerConfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galmenix.android.sdk.log.VideoNetLog;
import com.galmenix.matisse.engine.ImageEngine;

import java.util.HashMap;

public class PhotoGliderEngin implements ImageEngine {
    /**
     * Every Glide.with call uses this context, so requests follow the application's lifecycle
     * rather than that of the context passed into each method.
     */
    Context applicationContext;

    public PhotoGliderEngin(Context applicationContext){
        this.applicationContext = applicationContext;
    }

    /**
     * The resize value is used for both width and height, so thumbnails are square. RGB_565 takes
     * 2 bytes per pixel instead of 4, so a 200x200 thumbnail needs 80,000 bytes rather than
     * 160,000.
     */
    private RequestOptions getNormalOptions(int resize,Drawable defaultDrawable){
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .override(resize,resize)
                .placeholder(defaultDrawable);
        return options;
    }

    private RequestOptions getOptions(int w,int h){
        RequestOptions options = new RequestOptions()
                .override(w,h)
                .format(DecodeFormat.PREFER_RGB_565)
                .priority(Priority.HIGH);
        return options;
    }

    /**
     * No decode format is set here, so Glide's default applies to GIF frames.
     */
    private RequestOptions getGifOptions(int w,int h){
        RequestOptions options = new RequestOptions()
                .override(w,h)
                .priority(Priority.NORMAL);
        return options;
    }

    @Override
    public void loadThumbnail(final Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // The context parameter is used only for failure logging, not for the Glide request.
        Glide
                .with(applicationContext)
                .asBitmap()
                .load(uri)
                .apply(getNormalOptions(resize,placeholder))
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(final GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        try{
                            HashMap<String, Object> cc = new HashMap<>();
                            cc.put("matisse_glide_error", e.getMessage());
                            VideoNetLog.send(context, cc);
                        }catch (Exception e1){
                            e1.printStackTrace();
                        }
                        // Returning false leaves the failure handling on the target to Glide.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide place the bitmap into the ImageView itself.
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Loading as a bitmap shows the GIF as a single still frame, using the same square
        // options, with no failure listener.
        Glide
                .with(applicationContext)
                .asBitmap()
                .load(uri)
                .apply(getNormalOptions(resize,placeholder))
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int w, int h, ImageView imageView, Uri uri) {
        // With no asBitmap or asGif, Glide picks the resource type from the loaded data.
        Glide
                .with(applicationContext)
                .load(uri)
                .apply(getOptions(w,h))
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int w, int h, ImageView imageView, Uri uri) {
        Glide
                .with(applicationContext)
                .asGif()
                .apply(getGifOptions(w,h))
                .load(uri)
                .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Reports that GIFs can be shown animated, which loadGifImage does through asGif.
        return true;
    }
}
