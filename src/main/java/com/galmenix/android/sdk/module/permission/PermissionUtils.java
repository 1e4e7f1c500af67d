/*
 * Static checks and requests for the runtime permissions the SDK needs, grouped into call,
 * location and media sets. Each have method returns true only if every permission in its set is
 * granted. Each ask method calls ActivityCompat.requestPermissions with a fixed request code, so
 * the activity's onRequestPermissionsResult can tell the answers apart by code. The media sets
 * depend on the API level, because Android split storage access into media permissions.
 */
package com.galmenix.android.sdk.module.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** The runtime permissions the SDK's screens ask for: calls, location and media. */
public final class PermissionUtils {
    /**
     * Request codes handed back in onRequestPermissionsResult, where callers compare against them.
     */
    public static final int CALL_REQUEST = 10100;
    public static final int LOCATION_REQUEST = 10101;
    public static final int MEDIA_REQUEST = 10102;
    public static final int READ_REQUEST = 10001;
    private static final String[] CALL = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private PermissionUtils() {
    }

    /**
     * Stops at the first permission not granted; an empty list gives true.
     */
    private static boolean have(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Camera and microphone, which a call needs. */
    public static boolean havePermission(Context context) {
        return have(context, CALL);
    }

    public static void askForPermissions(Activity activity) {
        // The answer arrives asynchronously under CALL_REQUEST; this call returns before the user
        // decides.
        ActivityCompat.requestPermissions(activity, CALL, CALL_REQUEST);
    }

    public static boolean haveLocation(Context context) {
        return have(context, LOCATION);
    }

    public static void askLocationPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, LOCATION, LOCATION_REQUEST);
    }

    public static boolean haveCamera(Context context) {
        return have(context, Manifest.permission.CAMERA);
    }

    /** Reading pictures and videos: the media permissions from Android 13, storage before. */
    public static boolean haveReadSdcard(Context context) {
        // From API 33, READ_MEDIA_IMAGES and READ_MEDIA_VIDEO must both be granted. Below 33, the
        // single storage permission decides.
        return Build.VERSION.SDK_INT >= 33
                ? have(context, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                : have(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Reading pictures: the call screen's photo sheet asks for it (its answer comes back as READ_REQUEST). */
    public static void askReadForPermissions(Activity activity) {
        String[] read = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, read, READ_REQUEST);
    }

    /** Writing to shared storage needs no permission from Android 10 on. */
    public static boolean haveWriteSdCard(Context context) {
        // From API 29 this returns true without looking at the permission.
        return Build.VERSION.SDK_INT >= 29 || have(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void askMediaPermissions(Activity activity) {
        // Camera plus the read permissions for the device's API level; below 33, write is asked
        // for as well.
        String[] media = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, media, MEDIA_REQUEST);
    }

    /** The app's page in the system settings, where the user can grant what was refused. */
    public static void goPermissionSetting(Context context) {
        // The package URI points the settings screen at this app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // A non-activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
