/*
 * Gates a call on the permissions that PermissionUtils.havePermission checks. start() runs the
 * listener's startCall at once when they are held; otherwise it asks for them and keeps the
 * listener until the answer arrives. The host activity's onRequestPermissionsResult must then call
 * permissionResult() on the same shared instance. That call checks again and either starts the
 * call or shows a non-cancelable dialog that leads to the permission settings, and then it
 * releases. The activity is held only through a WeakReference, so the check is skipped once the
 * activity is gone.
 */
package com.galmenix.android.sdk.module.home;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.permission.PermissionUtils;
import com.galmenix.android.sdk.uikit.widget.HHTips;

import java.lang.ref.WeakReference;

public class CallPermission {
    private static CallPermission instance;
    private WeakReference<Activity> mContext = null;
    private final HHTips mTips = new HHTips();
    private CallPermissionResult permissionResult;

    /**
     * One shared instance, so start and permissionResult, called from different places, see the
     * same listener and activity.
     */
    public static CallPermission getInstance() {
        if (instance == null) {
            instance = new CallPermission();
        }
        return instance;
    }

    public void start(Context context, CallPermissionResult resultListener) {
        // A non-Activity context returns at once, without calling the listener.
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        mContext = new WeakReference<>(activity);
        boolean hasPermission = PermissionUtils.havePermission(context);
        if (hasPermission) {
            if (resultListener != null) {
                resultListener.startCall();
            }
            permissionResult = null;
        } else {
            PermissionUtils.askForPermissions(activity);
            // The listener is kept only while the runtime prompt is open; when permission is
            // already held it runs and is not kept.
            permissionResult = resultListener;
        }
    }

    public void permissionResult() {
        if (mContext.get() != null) {
            boolean hasPermission = PermissionUtils.havePermission(mContext.get());
            if (hasPermission) {
                if (permissionResult != null) {
                    permissionResult.startCall();
                }
            } else {
                userRejectPermission();
            }
        }
        release();
    }

    private void userRejectPermission() {
        if (mContext.get() != null) {
            Context context = mContext.get();
            new AlertDialog.Builder(context)
                    .setMessage(R.string.hp_call_permission_tips)
                    .setPositiveButton(context.getString(R.string.hh_permission_alert_setting), (dialog1, which) -> {
                                dialog1.dismiss();
                                PermissionUtils.goPermissionSetting(context);
                            }
                    ).setCancelable(false)
                    .show();

        }
    }

    /**
     * Nulls mContext; calling release() twice, or before start(), does nothing more.
     */
    public void release() {
        if (mContext != null) mContext.clear();
        mContext = null;
        permissionResult = null;
    }

    public interface CallPermissionResult {
        void startCall();
    }
}
