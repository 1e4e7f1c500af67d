// Stand-in for Glide's RequestBuilder (see Glide.java). Local models load at once; URLs on a worker thread,
// the result posted to the main thread. A view cleared or given another request meanwhile is left alone.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RequestBuilder<T> {
    static final int TAG_KEY = 0x7f0f_6c1d;
    private final Context context;
    private final boolean bitmap;
    private Object model;
    private RequestOptions options = new RequestOptions();
    private final List<RequestListener<T>> listeners = new ArrayList<>();

    RequestBuilder(Context context, boolean bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    /**
     * Replaces the options outright, so a placeholder set before is lost; Glide merges the new
     * options into those already set.
     */
    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        listeners.clear();
        return addListener(listener);
    }

    public RequestBuilder<T> addListener(RequestListener<T> listener) {
        if (listener != null) listeners.add(listener);
        return this;
    }

    public RequestBuilder<T> thumbnail(float sizeMultiplier) {
        return this;
    }

    public RequestBuilder<T> placeholder(Drawable drawable) {
        options.placeholder(drawable);
        return this;
    }

    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestBuilder<T> dontAnimate() {
        return this;
    }

    public Target<T> into(final ImageView view) {
        Drawable placeholder = options.placeholderDrawable != null ? options.placeholderDrawable
                : options.placeholderId != 0 ? context.getResources().getDrawable(options.placeholderId, null) : null;
        if (placeholder != null) view.setImageDrawable(placeholder);
        final Object token = new Object();
        view.setTag(TAG_KEY, token);
        final Target<T> target = new Target<T>() {
            @Override
            public void onResourceReady(T resource) {
                if (view.getTag(TAG_KEY) != token) return;
                if (resource instanceof Bitmap) view.setImageBitmap((Bitmap) resource);
                else view.setImageDrawable((Drawable) resource);
            }
        };
        start(target);
        return target;
    }

    /**
     * Only the listeners see the result here; Glide's submit returns a FutureTarget whose get()
     * waits for the resource.
     */
    public Target<T> submit() {
        Target<T> target = new Target<T>() {
            @Override
            public void onResourceReady(T resource) {
            }
        };
        start(target);
        return target;
    }

    private void start(final Target<T> target) {
        final boolean remote = model instanceof String && ((String) model).matches("(?i)https?://.*");
        // Local models decode at once on the calling thread, often the main one, and are delivered
        // before into() returns; Glide decodes on a background thread and delivers later.
        if (!remote) {
            finish(target, DataSource.LOCAL);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object[] result = decode();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(target, result, DataSource.REMOTE);
                    }
                });
            }
        }, "glide-load").start();
    }

    private void finish(Target<T> target, DataSource source) {
        deliver(target, decode(), source);
    }

    /** [Bitmap] or [null, GlideException]. */
    private Object[] decode() {
        try {
            Bitmap bmp;
            // mutable, as Glide's decoder gives them (its bitmap pool reuses them)
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inMutable = true;
            if (model instanceof Integer) {
                bmp = BitmapFactory.decodeResource(context.getResources(), (Integer) model, opts);
            } else {
                try (InputStream in = open(model)) {
                    bmp = BitmapFactory.decodeStream(in, null, opts);
                }
            }
            if (bmp == null) throw new GlideException("Failed to decode " + model);
            return new Object[]{bmp};
        } catch (Exception e) {
            return new Object[]{null, e instanceof GlideException ? e : new GlideException("Failed to load " + model, e)};
        }
    }

    private InputStream open(Object m) throws Exception {
        if (m == null) throw new GlideException("Received null model");
        if (m instanceof File) return new FileInputStream((File) m);
        if (m instanceof Uri) return context.getContentResolver().openInputStream((Uri) m);
        String s = m.toString();
        if (s.matches("(?i)https?://.*")) return new URL(s).openStream();
        if (s.startsWith("content:") || s.startsWith("file:") || s.startsWith("android.resource:"))
            return context.getContentResolver().openInputStream(Uri.parse(s));
        return new FileInputStream(s);
    }

    @SuppressWarnings("unchecked")
    private void deliver(Target<T> target, Object[] result, DataSource source) {
        if (result[0] == null) {
            GlideException e = (GlideException) result[1];
            for (RequestListener<T> l : listeners) if (l.onLoadFailed(e, model, target, true)) return;
            return;
        }
        Bitmap bmp = (Bitmap) result[0];
        T resource = (T) (bitmap ? bmp : new BitmapDrawable(context.getResources(), bmp));
        // The first listener that returns true ends the loop, so later listeners are never called;
        // Glide calls every listener and skips the target if any returned true.
        for (RequestListener<T> l : listeners) if (l.onResourceReady(resource, model, target, source, true)) return;
        target.onResourceReady(resource);
    }
}
