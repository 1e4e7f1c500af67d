/*
 * A process-wide singleton: callers init it with a context, register OnUploadListener instances
 * and hand it file paths. addFilePath reads the whole file and sends it as the request body of an
 * UploadConfig. It reports progress 0, then 100 and success, or else an error, to every listener.
 * A failed path stays on the error list until it is added again, and listeners live in a
 * copy-on-write list so one can remove itself during a callback.
 */
package com.galmenix.android.sdk.module.uploader;

import android.content.Context;

import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.model.HHCaseImageModel;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Uploads medical-record files (photos, videos, PDFs) to the SDK server, one request per file.
 * Files whose upload failed stay on the error list until they are added again.
 */
public class HHUploader {

    public interface OnUploadListener {
        void onProgress(String path, int progress);

        void onSuccess(String path, HHCaseImageModel model);

        void onError(String path, String message);
    }

    private static HHUploader sUploader;
    /**
     * CopyOnWriteArrayList lets loops over the list run while items are added or removed, without
     * a ConcurrentModificationException.
     */
    private final List<String> mErrorList = new CopyOnWriteArrayList<>();
    private final List<OnUploadListener> mListeners = new CopyOnWriteArrayList<>();
    private Context mContext;

    /**
     * synchronized so that two threads cannot create two instances.
     */
    public static synchronized HHUploader getUploader() {
        if (sUploader == null) sUploader = new HHUploader();
        return sUploader;
    }

    public HHUploader init(Context context) {
        // Only the application context is kept, so an activity passed here is not held.
        mContext = context.getApplicationContext();
        return this;
    }

    public void addListener(OnUploadListener l) {
        // A listener added twice is still called only once per event.
        if (!mListeners.contains(l)) mListeners.add(l);
    }

    public void removeListener(OnUploadListener l) {
        mListeners.remove(l);
    }

    public List<String> getErrorList() {
        // A copy, so callers cannot change the uploader's own list.
        return new ArrayList<>(mErrorList);
    }

    /** Starts the upload of a local file; the listeners hear its progress and outcome. */
    public void addFilePath(String path) {
        // Adding a path again takes it off the error list before the retry.
        mErrorList.remove(path);
        // Progress 0 goes out before the read, so listeners see the file even if reading fails.
        for (OnUploadListener l : mListeners) l.onProgress(path, 0);
        byte[] bytes;
        try {
            // The whole file is read into memory; a missing or unreadable file goes to onError
            // with the exception message.
            bytes = Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            Logger.e("upload read error:" + e.getMessage());
            onError(path, e.getMessage());
            return;
        }
        HHNetFetch.request(mContext, new UploadConfig(new File(path).getName(), bytes),
                (HHCaseImageModel model) -> {
                    // An empty reply still yields a model, so listeners never get null.
                    if (model == null) model = new HHCaseImageModel();
                    // imageurl is overwritten with the local path, so listeners can match the
                    // model to their own entry.
                    model.imageurl = path;
                    for (OnUploadListener l : mListeners) {
                        // No progress is reported between 0 and 100.
                        l.onProgress(path, 100);
                        l.onSuccess(path, model);
                    }
                },
                error -> onError(path, HHNetErrorHelper.getMessage(mContext, error)));
    }

    private void onError(String path, String message) {
        // The path is listed only once, however often it fails.
        if (!mErrorList.contains(path)) mErrorList.add(path);
        for (OnUploadListener l : mListeners) l.onError(path, message);
    }

    static class UploadConfig extends SDKNetConfig {
        UploadConfig(String fileName, byte[] file) {
            super(Maps.of("fileName", fileName), null);
            // The file bytes become the request body, and the file name goes in the parameter map.
            mBodyByte = file;
        }

        @Override
        public String serverApiPath() {
            return "/file/upload";
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<HHCaseImageModel>>() {
            }.getType();
        }
    }
}
