/*
 * Bridges a WebView page's chrome events to the host activity: load progress and titles go to the
 * listener, file chooser requests open a camera, gallery, video or PDF picker, and geolocation
 * prompts are answered from the app's location permission. Requests that need an activity result
 * or a runtime permission are parked in fields, and the owning activity must forward its results
 * through onActivityResult and onLocationPermissionResult to complete them. Each parked callback
 * is answered once and then cleared. Without camera and storage permissions the chooser is
 * cancelled at once while the permissions are requested.
 */
package com.galmenix.android.sdk.module.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.browser.Listener.HHWebChromeListener;
import com.galmenix.android.sdk.module.permission.PermissionUtils;
import com.galmenix.android.sdk.uikit.widget.dialog.HHUIBottomSheet;
import com.galmenix.matisse.Matisse;
import com.orhanobut.logger.Logger;

import java.io.File;

public class HHWebChromeClient extends WebChromeClient {

    /**
     * Origin and callback of a location prompt waiting for the runtime permission answer; the
     * callback is null when nothing is waiting.
     */
    private String locationOrigin = "";
    private GeolocationPermissions.Callback locationCallback;
    private Activity mActivity;

    /**
     * The page's pending file chooser callback, set on each chooser request and cleared once it
     * has been answered.
     */
    private ValueCallback<Uri[]> mFileCallback;

    private HHWebChromeListener listener;

    /**
     * File path returned by SDKRoute.onTakePhoto, read back when the TAKE_PHOTO result arrives.
     */
    private String mTakePath;

    public HHWebChromeClient(Activity activity, HHWebChromeListener listener) {
        this.mActivity = activity;
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (null != listener) listener.onProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if(null != listener) listener.receiveTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
        mFileCallback = filePathCallback;
        // Only the first accepted MIME type steers the picker; with no accept types the choice
        // sheet is shown.
        if(null != fileChooserParams.getAcceptTypes() &&
                fileChooserParams.getAcceptTypes().length > 0){
            selectByMIME(fileChooserParams.getAcceptTypes()[0]);
        }else{
            doSelectImageAlert();
        }
        // Returning true means the WebView waits for this client to call filePathCallback instead
        // of handling the chooser itself.
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (null != mActivity) {
            if (PermissionUtils.haveLocation(mActivity.getBaseContext())) {
                // Permission already held: allow the origin and let the WebView retain the grant
                // (the third argument).
                callback.invoke(origin, true, true);
            } else {
                // Origin and callback are stored so the answer can be delivered after the runtime
                // permission result arrives (onLocationPermissionResult).
                locationOrigin = origin;
                locationCallback = callback;
                PermissionUtils.askLocationPermissions(mActivity);
            }
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }


    /** The owner's answer to the location permission asked for: the page's location request gets it. */
    public void onLocationPermissionResult() {
        if (locationCallback == null) return;
        // Permission is read again instead of taken from the result, so a denial or a dismissed
        // dialog yields false for both allow and retain.
        boolean granted = PermissionUtils.haveLocation(mActivity);
        locationCallback.invoke(locationOrigin, granted, granted);
        // Cleared so a second call, or a call with no pending prompt, does nothing.
        locationCallback = null;
    }

    /**
     * The owner's activity result of a picker this client opened: the chosen files (or none) go to
     * the page's file chooser.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFileCallback == null) return;
        // Stays null when the result is not OK or matches none of the request codes, which the
        // WebView takes as nothing chosen; e.g. SELECT_PDF with data carrying one Uri yields a
        // one-element array.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SDKRoute.TAKE_PHOTO && !TextUtils.isEmpty(mTakePath)) {
                results = new Uri[]{Uri.fromFile(new File(mTakePath))};
            } else if (requestCode == SDKRoute.SELECT_PHOTO && data != null) {
                // The Matisse picker may return several URIs, all passed on in one array.
                results = Matisse.obtainResult(data).toArray(new Uri[0]);
            } else if ((requestCode == SDKRoute.SELECT_PHOTO_FROM_GALLERY || requestCode == SDKRoute.SELECT_PDF)
                    && data != null && data.getData() != null) {
                results = new Uri[]{data.getData()};
            }
        }
        // The callback is answered on every call and then dropped, so each chooser request
        // receives at most one answer.
        mFileCallback.onReceiveValue(results);
        mFileCallback = null;
    }

    /**
     * 询问是否请求摄像机或者相册，返回用户选择
     */
    private void doSelectImageAlert() {
        // Camera, read storage and write storage must all be granted; any one missing leads to the
        // permission request.
        boolean needGoPermission = true;
        if(PermissionUtils.haveCamera(mActivity) &&
                PermissionUtils.haveReadSdcard(mActivity) &&
                PermissionUtils.haveWriteSdCard(mActivity)){
            needGoPermission = false;
        }
        if(needGoPermission){
            // The chooser is cancelled with null instead of waiting, so the page must open the
            // chooser again once permissions are granted.
            PermissionUtils.askMediaPermissions(mActivity);
            try{
                if(null != mFileCallback){
                    mFileCallback.onReceiveValue(null);
                }
            }catch (Exception ex){
                Logger.e("onActivityResult else error:"+ex.getLocalizedMessage());
            }
            return;
        }
        // The string array must hold at least three entries, matching the take-photo, picker and
        // cancel actions at positions 0 to 2 below.
        String[] arrays = mActivity.getResources().getStringArray(
                R.array.hp_sdk_select_photo);
        HHUIBottomSheet sheet = new HHUIBottomSheet.BottomListSheetBuilder(mActivity)
                .addItem(arrays[0])
                .addItem(arrays[1])
                .addItem(arrays[2])
                .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    dialog.dismiss();
                    switch (position){
                        case 0:
                            // The path is kept so onActivityResult can build the file URI once the
                            // camera finishes.
                            mTakePath = SDKRoute.onTakePhoto(mActivity);
                            if(null != listener) listener.onPreTakePhoto(mTakePath);
                            break;
                        case 1: SDKRoute.pickers(mActivity, 1);break;
                        case 2:
                            // The third item cancels the chooser by answering null.
                            if(null != mFileCallback)
                                mFileCallback.onReceiveValue(null);
                            break;
                    }
                }).build();
        sheet.closeTouchOutside();
        // With cancel and outside touches disabled, the sheet closes only through an item click,
        // so a dismissal cannot leave the pending callback unanswered.
        sheet.setCancelable(false);
        sheet.setCanceledOnTouchOutside(false);
        sheet.show();
    }

    private void selectByMIME(final String mineType){
        // Same permission gate as doSelectImageAlert: a missing permission cancels the chooser and
        // requests the permissions.
        boolean needGoPermission = true;
        if(PermissionUtils.haveCamera(mActivity) &&
                PermissionUtils.haveReadSdcard(mActivity) &&
                PermissionUtils.haveWriteSdCard(mActivity)){
            needGoPermission = false;
        }
        if(needGoPermission){
            PermissionUtils.askMediaPermissions(mActivity);
            try{
                if(null != mFileCallback){
                    mFileCallback.onReceiveValue(null);
                }
            }catch (Exception ex){
                Logger.e("onActivityResult else error:" + ex.getLocalizedMessage());
            }
            return;
        }
        // Matching is by lowercase substring in this order, so "IMAGE/PNG" opens the image picker
        // and "application/pdf" the PDF picker; an empty or unmatched type such as "text/plain"
        // falls back to the choice sheet.
        String format = mineType.toLowerCase();
        if(format.contains("image")){
            SDKRoute.pickers(mActivity, 1);
        }else if(format.contains("video")){
            SDKRoute.pickerVideos(mActivity, 1);
        }else if(format.contains("pdf")){
            SDKRoute.selectPdf(mActivity);
        }else if(format.contains("application/take-photo")){
            // The camera path is stored for onActivityResult, as in the sheet's first item.
            mTakePath = SDKRoute.onTakePhoto(mActivity);
        }
        else doSelectImageAlert();
    }
}
