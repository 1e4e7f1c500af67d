/*
 * Static helpers that start other screens or system pickers from an Activity or Context. The five
 * Matisse pickers all return their result under SELECT_PHOTO. The gallery, PDF, camera and video
 * helpers use other constants from the request-code list, so the caller's onActivityResult has to
 * switch on these codes. The camera and video helpers return the file path they told the capture
 * app to write to, and the caller must keep that path until the result arrives. Every browser
 * overload ends in one method that packs the URL, title and ignore flag into extras named by Key.
 * The real-name, member and PDF helpers build a URL and go through it.
 */
package com.galmenix.android.sdk.module;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.HHDirUtils;
import com.galmenix.android.sdk.base.utils.HHFileProvider;
import com.galmenix.android.sdk.base.utils.HHImageUtils;
import com.galmenix.android.sdk.common.HHUriUtils;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.config.NetEnvironmental;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.activate.ActivateAct;
import com.galmenix.android.sdk.module.browser.HHBrowserAct;
import com.galmenix.android.sdk.module.call.CallNotify;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.drug.rx.RealName;
import com.galmenix.android.sdk.module.home.HomeActWeb;
import com.galmenix.android.sdk.module.medical.OrderUrls;
import com.galmenix.android.sdk.module.pickerConfig.PhotoGliderEngin;
import com.galmenix.android.sdk.module.setting.SettingAct;
import com.galmenix.android.sdk.module.share.HHWXShare;
import com.galmenix.android.sdk.pdf.PDFSearchActivity;
import com.galmenix.matisse.Matisse;
import com.galmenix.matisse.MimeType;
import com.orhanobut.logger.Logger;

import java.io.File;

public class SDKRoute {

    /**
     * Extra names shared with the receiving screens; browser writes URL, TITLE and IS_IGNORE, so a
     * renamed value here has to be renamed where the extras are read.
     */
    public static final class Key {
        public static final String ID = "id";
        public static final String USER = "HH.USER";
        public static final String FACE_VERIFY_FLAG = "hh.call.face.verify";
        public static final String URL = "URL";
        public static final String TITLE = "HH.TITLE";
        public static final String IS_IGNORE = "HH.PARAM.IGNORE";
        public static final String NEXT_CALL_SERVICE_TYPE = "next.call.service.type";
        public static final String NEXT_CALL_USER = "next.call.user";
        public static final String NO_CALL = "hh.edit.no.call";
    }

    /**
     * Request codes handed to startActivityForResult and echoed back to the caller's
     * onActivityResult, which tells the flows apart by these values, so they must stay distinct
     * from each other and from the host app's own codes.
     */
    public static final int SELECT_PHOTO = 10005;
    public static final int TAKE_PHOTO = 10006;
    public static final int SELECT_PHOTO_FROM_GALLERY = 10007;
    public static final int SELECT_PHOTO_FROM_GALLERY_IN_REAL_NAME = 10008;
    public static final int TAKE_PHOTO_IN_REAL_NAME = 10009;
    public static final int SELECT_PDF = 10010;

    /**
     * Only static members are used, so no instance is ever made.
     */
    private SDKRoute() {
    }

    /**
     * Images only, up to 99 picks; the Glide engine uses HHConfig.glideContext when it is set,
     * otherwise the activity's base context.
     */
    public static void pickers(Activity context) {
        Matisse.from(context).choose(MimeType.ofImage(), false)
                .countable(true)
                .showSingleMediaType(true)
                .maxSelectable(99)
                .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.65f)
                .imageEngine(new PhotoGliderEngin(HHConfig.glideContext == null ? context.getBaseContext() : HHConfig.glideContext))
                .forResult(SELECT_PHOTO);
    }

    /**
     * On Android 11 (API 30) and above the system document picker is filtered to application/pdf;
     * older releases open the SDK's own PDFSearchActivity instead, and both report under
     * SELECT_PDF so one result handler serves both.
     */
    public static void selectPdf(Activity context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/pdf");
            context.startActivityForResult(intent, SELECT_PDF);
        } else {
            context.startActivityForResult(new Intent(context.getBaseContext(), PDFSearchActivity.class), SELECT_PDF);
        }
    }

    /**
     * Same chooser as pickers(Activity), but the selection cap comes from max instead of 99.
     */
    public static void pickers(Activity context, int max) {
        Matisse.from(context).choose(MimeType.ofImage(), false)
                .countable(true)
                .showSingleMediaType(true)
                .maxSelectable(max)
                .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.65f)
                .imageEngine(new PhotoGliderEngin(HHConfig.glideContext == null ? context.getBaseContext() : HHConfig.glideContext))
                .forResult(SELECT_PHOTO);
    }

    /**
     * Video-only chooser that still reports under SELECT_PHOTO, so the result code alone does not
     * show whether images or videos were chosen.
     */
    public static void pickerVideos(Activity context, int max) {
        Matisse.from(context).choose(MimeType.ofVideo(), false)
                .countable(true)
                .showSingleMediaType(true)
                .maxSelectable(max)
                .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.65f)
                .imageEngine(new PhotoGliderEngin(HHConfig.glideContext == null ? context.getBaseContext() : HHConfig.glideContext))
                .forResult(SELECT_PHOTO);
    }

    /**
     * Images and videos together, up to 99, under SELECT_PHOTO.
     */
    public static void pickImgAndVideo(Activity context) {
        Matisse.from(context).choose(MimeType.ofAll(), false)
                .countable(true)
                .showSingleMediaType(true)
                .maxSelectable(99)
                .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.65f)
                .imageEngine(new PhotoGliderEngin(HHConfig.glideContext == null ? context.getBaseContext() : HHConfig.glideContext))
                .forResult(SELECT_PHOTO);
    }

    /**
     * Same as the one-argument version with the cap taken from max.
     */
    public static void pickImgAndVideo(Activity context, int max) {
        Matisse.from(context).choose(MimeType.ofAll(), false)
                .countable(true)
                .showSingleMediaType(true)
                .maxSelectable(max)
                .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.65f)
                .imageEngine(new PhotoGliderEngin(HHConfig.glideContext == null ? context.getBaseContext() : HHConfig.glideContext))
                .forResult(SELECT_PHOTO);
    }

    public static void pickersFromGallery(Activity context) {
        fromGallery(context, SELECT_PHOTO_FROM_GALLERY);
    }

    public static void fromGallery(Activity context, int code) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            context.startActivityForResult(intent, code);
        } catch (Exception e) {
            Logger.e("pickers error:" + e.getMessage());
        }
    }

    /**
     * Returns the path the photo will be written to, or "" if any step throws; for example
     * onTakePhoto passes TAKE_PHOTO as code, and the caller reads this path once that code comes
     * back.
     */
    public static String doTakePhoto(Activity context, int code) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Used as the returned path only below API 33; the newer branch replaces it.
            String path = HHImageUtils.createImagePath(context);
            // From API 33 the camera writes to a new MediaStore image row, and the returned path
            // is the one resolved from that row's Uri rather than the generated one.
            if (Build.VERSION.SDK_INT >= 33) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "New Picture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "From Camera");
                Uri imageUri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                path = HHUriUtils.getInstance().getRealPath(context, imageUri);
            } else {
                // Below API 33 the camera writes to the generated file, shared through the
                // authority package name plus ".hhsdk.fileprovider", which has to match the
                // provider declared for the app.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, HHFileProvider.getUriForFile(context,
                        context.getPackageName() +
                                ".hhsdk.fileprovider", new File(path)));
            }
            // The path is returned only after the launch succeeds; an exception from any earlier
            // step falls through to the empty string.
            context.startActivityForResult(intent, code);
            return path;
        } catch (Exception e) {
            Logger.e("");
        }
        return "";
    }

    /**
     * Unlike the photo helper there is no API-level split: the video always goes to a temp .mp4
     * shared through the SDK's FileProvider, and the method returns that path or "" on failure.
     */
    public static String doTakeVideo(Activity context, int code) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            String path = createVideoPath(context);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, HHFileProvider.getUriForFile(context,
                    context.getPackageName() +
                            ".hhsdk.fileprovider", new File(path)));
            context.startActivityForResult(intent, code);
            return path;
        } catch (Exception e) {
            Logger.e("");
        }
        return "";
    }

    /**
     * 创建以当前时间命名的本地视频存储路径
     */
    public static String createVideoPath(Context context) {
        // The name is the current epoch milliseconds plus ".mp4", for example 1234567890123.mp4,
        // placed in the directory HHDirUtils returns for temp files.
        return HHDirUtils.getTempPath(context, System.currentTimeMillis() + ".mp4");
    }

    /**
     * 拍照返回图片的文件路径
     */
    public static String onTakePhoto(Activity context) {
        return doTakePhoto(context, TAKE_PHOTO);
    }

    /**
     * 跳转到小视频录制
     */
    public static String onTakeVideo(Activity context) {
        // Also uses TAKE_PHOTO, so a result handler cannot tell a recorded video from a photo by
        // code and must remember which one it started.
        return doTakeVideo(context, TAKE_PHOTO);
    }

    /**
     * Single place naming the home activity; backMessage and home both launch whatever class this
     * returns.
     */
    public static Class<?> getHomeClass() {
        return HomeActWeb.class;
    }

    public static void backMessage(Context context) {
        Intent intent = new Intent(context, getHomeClass());
        // With SINGLE_TOP, CLEAR_TOP finishes the activities above an existing home instance and
        // hands it the intent instead of creating a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Each browser overload ends in the four-argument version, with a null title and ignore set to
     * false where they are not given.
     */
    public static void browser(Context context, String url) {
        browser(context, null, url, false);
    }

    public static void browserPdf(Context context, String url) {
        // The title is a single space, which passes the isEmpty check, so the TITLE extra is sent
        // with a blank value rather than left out.
        browser(context, " ", "https://viewer.sdkhost.example/physical/lib/pdfJS/web/viewer.html?file=" + url);
    }

    public static void browser(Context context, String url, boolean isIgnore) {
        browser(context, null, url, isIgnore);
    }

    public static void browser(Context context, String title, String url) {
        browser(context, title, url, false);
    }

    /**
     * A null or empty url or title is left out of the intent entirely, while IS_IGNORE is always
     * set; a failure to start the activity is logged under the tag "HH".
     */
    public static void browser(Context context, String title, String url, boolean ignore) {
        try {
            Intent intent = new Intent(context, HHBrowserAct.class);
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra(Key.URL, url);
            }
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(Key.TITLE, title);
            }
            intent.putExtra(Key.IS_IGNORE, ignore);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("HH", e.getLocalizedMessage());
        }
    }


    /**
     * @param scene     加固认证场景 必传
     * @param jumpUrl   认证完成后回调的地址
     */
    public static void goRealName(Context context, String userToken, RealName.SCENE scene, String jumpUrl) {
        // BaseConfig.isTest chooses the test or the production host; the path is the same on both.
        String baseUrl = BaseConfig.isTest ?
                "https://auth-test.sdkhost.example/familymhealthh5/real-auth/home.html"
                :
                "https://auth.sdkhost.example/familymhealthh5/real-auth/home.html";

        // Two tokens are sent: the cached session token as userToken and the argument as
        // realUserToken. Values are percent-encoded before insertion.
        baseUrl = baseUrl + String.format("?userToken=%s&realUserToken=%s&scene=%s&sdkProductId=%s", Uri.encode(String.valueOf(Caches.getUserToken(context))), Uri.encode(String.valueOf(userToken)), Uri.encode(String.valueOf(scene.value)), Uri.encode(String.valueOf(BaseConfig.getPid())));
        // jumpUrl is percent-encoded, so its own query parameters stay inside its value.
        if (jumpUrl != null) {
            baseUrl += "&jumpUrl=" + Uri.encode(jumpUrl);
        }
        browser(context, baseUrl);
    }

    public static void editMember(Context context, HHUserPro user) {
        // 1 when HHWXShare has a share config, else 0; OrderUrls receives this flag with the
        // member's token.
        int showShareDialog = 0;
        if (HHWXShare.getInstance(context).hasShareConfig()) {
            showShareDialog = 1;
        }
        String url = OrderUrls.getMemberEditUrl(user.userToken, showShareDialog);
        browser(context, url);
    }

    public static void editMemberAndNotCall(Context context, HHUserPro user) {
        // Builds the same URL as editMember, with the flag computed as a ternary.
        int showShareDialog = HHWXShare.getInstance(context).hasShareConfig() ? 1 : 0;
        String url = OrderUrls.getMemberEditUrl(user.userToken, showShareDialog);
        browser(context, url);
    }

    public static void addMember(Context context) {
        int showShareDialog = HHWXShare.getInstance(context).hasShareConfig() ? 1 : 0;
        // Passes null as the token where the edit helpers pass the member's token.
        String url = OrderUrls.getMemberEditUrl(null, showShareDialog);
        browser(context, url);
    }

    public static void home(Context context, HHCall.OnCallNext next) {
        try {
            // The callback is registered before the activity starts, so it is in place when the
            // home screen runs; if startActivity throws, the error is only logged and the callback
            // stays registered.
            CallNotify.addNext(next);
            Intent intent = new Intent(context, getHomeClass());
            context.startActivity(intent);
        } catch (Exception ex) {
            Logger.e(ex.getMessage());
        }
    }

    public static void setting(Context context) {
        try {
            Intent intent = new Intent(context, SettingAct.class);
            context.startActivity(intent);
        } catch (Exception ex) {
            Logger.e("setting error:" + ex.getLocalizedMessage());
        }
    }

    /**
     * No try block here, so a failure to start ActivateAct reaches the caller, unlike setting and
     * home.
     */
    public static void activate(Context context) {
        Intent intent = new Intent(context, ActivateAct.class);
        context.startActivity(intent);
    }

    public static String getExpertDetailUrl(String docId) {
        // NetEnvironmental.isTest picks the host; docId is concatenated as is, so a null id
        // becomes the text "null" in the URL.
        if (NetEnvironmental.isTest()) {
            return "https://test.sdkhost.example/client-sdk-1/#/pages/expertDetail/expertDetail?&expertId=" + docId;
        }
        return "https://sec.sdkhost.example/client-sdk-1/#/pages/expertDetail/expertDetail?&expertId=" + docId;
    }

}
