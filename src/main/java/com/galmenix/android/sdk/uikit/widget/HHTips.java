/*
 * Shows centred short toasts, and keeps one non-cancelable progress dialog that showProgress makes
 * or replaces and hideProgress dismisses.
 */
package com.galmenix.android.sdk.uikit.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.Toast;

/** Short tips as toasts, and one progress dialog per instance. */
public class HHTips {
    private Dialog mProgress;

    public void errorTips(Context context, String message) {
        // A null context or message shows nothing.
        if (context == null || message == null) return;
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void errorTips(Context context, int resId) {
        if (context != null) errorTips(context, context.getString(resId));
    }

    public void successTips(Context context, String message) {
        // Shows the same centred toast as errorTips.
        errorTips(context, message);
    }

    public void showProgress(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) return;
        // A new dialog is made whenever none is held or the held one's getContext() is not the
        // given context; the old one is hidden first.
        if (mProgress == null || mProgress.getContext() != context) {
            hideProgress(context);
            mProgress = new Dialog(context);
            mProgress.setContentView(new ProgressBar(context));
            mProgress.setCancelable(false);
        }
        mProgress.show();
    }

    /**
     * The context argument is not used; the dialog stays referenced after dismissal, so a later
     * showProgress can show it again.
     */
    public void hideProgress(Context context) {
        if (mProgress != null && mProgress.isShowing()) {
            try {
                mProgress.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is gone with its screen
            }
        }
    }
}
