/*
 * Collects an order's case photos from the camera or from a gallery pick, adds each as an
 * HHCaseImageModel keyed by its local path, and hands that path to the uploader. The constructor
 * registers a listener on the uploader, and on each upload success that listener swaps the
 * local-path entry for the returned model and notifies the UploadCallback. doTakeSheet starts a
 * capture, and the hosting activity has to pass its activity result on to onPhotos. release
 * detaches the listener and pairs with the registration in the constructor.
 */
package com.galmenix.android.sdk.module.medicRecord;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.common.HHUriUtils;
import com.galmenix.android.sdk.model.HHCaseImageModel;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.uploader.HHUploader;
import com.galmenix.android.sdk.uikit.widget.dialog.HHUIBottomSheet;
import com.galmenix.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

/**
 * The case photos of an order during a call: taken (a snapshot of the video or the camera) or
 * picked, each uploaded, and the callback told when one is up.
 */
public class RecordHelper {
    private final Activity mActivity;
    /**
     * Until its upload succeeds, each entry carries its local file path in imageurl, which is how
     * the upload listener finds it again.
     */
    private final MRecords mRecords = new MRecords();
    private final HHUploader.OnUploadListener mUploadListener;
    private UploadCallback mCallback;
    private OnPhotoWays mWays;
    /**
     * The pending camera photo's path, set by doTakeSheet or resumePath and read and cleared by
     * onPhotos when a TAKE_PHOTO result arrives.
     */
    private String mTakePath;

    public interface UploadCallback {
        void onSuccess();
    }

    public interface OnPhotoWays {
        void onStart();

        void onSnapShot(boolean isAuth);
    }

    /** The order's photos. */
    public static class MRecords {
        private final List<HHCaseImageModel> mPhotos = new ArrayList<>();
        public String orderId;

        public List<HHCaseImageModel> getPhotos() {
            return mPhotos;
        }
    }

    public RecordHelper(Activity activity) {
        mActivity = activity;
        mUploadListener = new HHUploader.OnUploadListener() {
            @Override
            public void onProgress(String path, int progress) {
            }

            @Override
            public void onSuccess(String path, HHCaseImageModel model) {
                // Every entry whose imageurl equals the uploaded path is replaced, so a file added
                // twice has both entries swapped for the same model.
                for (int i = 0; i < mRecords.mPhotos.size(); i++) {
                    if (TextUtils.equals(mRecords.mPhotos.get(i).imageurl, path)) mRecords.mPhotos.set(i, model);
                }
                // Fires for every success the uploader reports, whether or not an entry here
                // matched the path.
                if (mCallback != null) mCallback.onSuccess();
            }

            @Override
            public void onError(String path, String message) {
            }
        };
        // Paired with removeListener in release; until that runs, the uploader keeps this listener
        // and with it this helper and its activity.
        HHUploader.getUploader().init(activity).addListener(mUploadListener);
    }

    public void setCallback(UploadCallback callback) {
        mCallback = callback;
    }

    public void setOnWays(OnPhotoWays ways) {
        mWays = ways;
    }

    public void bindOrderId(String orderId) {
        mRecords.orderId = orderId;
    }

    public MRecords getMRecords() {
        return mRecords;
    }

    /** The file a snapshot of the video was saved to, taken in as a camera photo. */
    public void resumePath(String path) {
        mTakePath = path;
    }

    /** The camera, the gallery, or cancel (hp_sdk_select_photo). */
    public void doTakeSheet() {
        // The array needs at least three entries: position 0 opens the camera, 1 the gallery, and
        // any other position only dismisses the sheet.
        String[] items = mActivity.getResources().getStringArray(R.array.hp_sdk_select_photo);
        HHUIBottomSheet sheet = new HHUIBottomSheet.BottomListSheetBuilder(mActivity)
                .addItem(items[0]).addItem(items[1]).addItem(items[2])
                .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    dialog.dismiss();
                    if (position == 0) {
                        if (mWays != null) mWays.onStart();
                        // onStart runs before the camera opens, and the path returned here is
                        // where onPhotos later expects the photo.
                        mTakePath = SDKRoute.onTakePhoto(mActivity);
                    } else if (position == 1) {
                        // A single gallery pick can return at most 9 photos.
                        SDKRoute.pickers(mActivity, 9);
                    }
                }).build();
        sheet.show();
    }

    /** An activity result: the photos taken or picked are kept and uploaded. */
    public void onPhotos(int requestCode, int resultCode, Intent data) {
        // A cancelled capture returns here and leaves mTakePath set.
        if (resultCode != Activity.RESULT_OK) return;
        List<String> paths = new ArrayList<>();
        // With no pending camera path, a TAKE_PHOTO result adds nothing.
        if (requestCode == SDKRoute.TAKE_PHOTO && !TextUtils.isEmpty(mTakePath)) {
            paths.add(mTakePath);
            mTakePath = null;
        } else if (requestCode == SDKRoute.SELECT_PHOTO && data != null) {
            for (Uri uri : Matisse.obtainResult(data)) {
                String path = HHUriUtils.getInstance().getRealPath(mActivity, uri);
                // URIs that cannot be resolved to a file path are dropped silently.
                if (path != null) paths.add(path);
            }
        }
        for (String path : paths) {
            // The entry is added before the upload is queued, so the success handler can already
            // find it by its path.
            mRecords.mPhotos.add(new HHCaseImageModel(path));
            HHUploader.getUploader().addFilePath(path);
        }
    }

    public void release() {
        HHUploader.getUploader().removeListener(mUploadListener);
    }
}
