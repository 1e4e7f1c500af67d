/*
 * Static helpers that build and show modal alert dialogs and wire up the protocol link text. Every
 * dialog is built and shown inside a try block, and any exception is logged. For the two
 * member-editing alerts, a failure sends the user straight to the editing route, so that step
 * still happens without confirmation. Button callbacks reach callers through the two listener
 * interfaces, and each listener runs before its dialog is dismissed. Some methods use the platform
 * AlertDialog and others the AndroidX one, and only some of them apply the SDK dialog style.
 */
package com.galmenix.android.sdk.module.call.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.orhanobut.logger.Logger;

public final class DialogCommon {

    /**
     * Sets the protocol label on the given view and makes a tap open the agreement page through
     * the SDK browser route, using the tapped view's own context. A null view is ignored, so a
     * caller can pass a findViewById result without checking it.
     */
    static void protocol(TextView text){
        if(text==null) return;
        text.setText(R.string.hh_call_protocol_str);
        text.setOnClickListener(v -> SDKRoute.browser(v.getContext(), "https://sec.provider.example/patient_web/agreement/index.html"));
    }
    /**
     * Asks the user to confirm before member editing opens. Cancel only closes the dialog, and
     * confirm closes it and then routes to editing. Because the dialog is not cancelable, back or
     * an outside touch cannot close it without a choice.
     */
    public static void alertEditMember(Context ctx, HHUserPro info){
        try {
            new AlertDialog.Builder(ctx, R.style.hh_sdk_dialog)
                    .setMessage(R.string.hh_alert_edit_member)
                    .setNegativeButton(R.string.hh_cancel, (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(R.string.hh_alert_edit_confirm, (dialog, which) -> {
                        dialog.dismiss();
                        SDKRoute.editMember(ctx, info);
                    }).setCancelable(false)
                    .show();
        } catch (Exception e){
            // Any exception from building or showing the dialog falls through to here. Editing
            // then opens directly, so the flow continues without the confirmation step.
            Logger.e("alert EditMember Error:"+e.getMessage());
            SDKRoute.editMember(ctx, info);
        }
    }
    /**
     * Works like alertEditMember but with the service-specific message, and it routes to
     * editMemberAndNotCall both on confirm and when the dialog fails.
     */
    public static void alertEditMemberForService(Context ctx, HHUserPro info){
        try {
            new AlertDialog.Builder(ctx, R.style.hh_sdk_dialog)
                    .setMessage(R.string.hh_alert_edit_member_for_service)
                    .setNegativeButton(R.string.hh_cancel, (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(R.string.hh_alert_edit_confirm, (dialog, which) -> {
                        dialog.dismiss();
                        SDKRoute.editMemberAndNotCall(ctx, info);
                    }).setCancelable(false)
                    .show();
        } catch (Exception e){
            Logger.e("alert EditMember Error:"+e.getMessage());
            SDKRoute.editMemberAndNotCall(ctx, info);
        }
    }
    /**
     * Shows an acknowledgment-only AndroidX dialog that can be dismissed by back or an outside
     * touch. A failure is only logged, and nothing else runs.
     */
    public static void alertOnlyForMainUser(Context ctx){
        try {
            new androidx.appcompat.app.AlertDialog.Builder(ctx)
                    .setMessage(R.string.hh_third_service_cannot_for_member)
                    .setPositiveButton(R.string.hh_alert_i_known, (dialog, which) -> dialog.dismiss())
                    .setCancelable(true)
                    .show();
        } catch (Exception e){
            Logger.e( "alertOnlyForMainUser error:"+e.getMessage());
        }
    }

    /**
     * One-button alert from a string resource. The optional listener fires before the dialog
     * closes, and a null listener simply closes it.
     */
    public static void alertWith1Button(Context ctx, int strId, AlertOneButtonListener listener){
        try {
            new AlertDialog.Builder(ctx).setMessage(strId)
                    .setPositiveButton(R.string.hh_alert_i_known, (dialog, which) -> {
                        if(listener!=null) listener.submit();
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception e){
            Logger.e("alertOnlyForMainUser error:"+e.getMessage());
        }
    }

    /**
     * Same as the resource overload, but takes the message as a ready string.
     */
    public static void alertWith1Button(Context ctx, String str, AlertOneButtonListener listener){
        try {
            new AlertDialog.Builder(ctx).setMessage(str)
                    .setPositiveButton(R.string.hh_alert_i_known, (dialog, which) -> {
                        if(listener!=null) listener.submit();
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception e){
            Logger.e("alertOnlyForMainUser error:"+e.getMessage());
        }
    }

    /**
     * Two-button alert where a null positive or negative label falls back to the common submit or
     * cancel string. Each button calls submit or cancel on the listener, if one is set, before it
     * dismisses the dialog.
     */
    public static void alertWith2Button(Context ctx, String msg, String positive, String negative, AlertListener listener){
        try {
            new androidx.appcompat.app.AlertDialog.Builder(ctx)
                    .setMessage(msg)
                    .setPositiveButton(positive ==null ? ctx.getResources().getString(R.string.hh_alert_common_submit) : positive, (dialog, which) -> {
                        if(listener!=null) listener.submit();
                        dialog.dismiss();
                    })
                    .setNegativeButton(negative == null ? ctx.getResources().getString(R.string.hh_alert_common_cancel) : negative, (dialog, which) -> {
                        if(listener!=null) listener.cancel();
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception e){
            Logger.e("alertOnlyForMainUser error:"+e.getMessage());
        }
    }

    /**
     * Resource-id variant of the two-button alert, styled with the SDK dialog theme. All three ids
     * are passed through as given, with no fallback.
     */
    public static void alertWith2Button(Context ctx, int resMsg, int resPositive, int resNegative, AlertListener listener){
        try {
            new androidx.appcompat.app.AlertDialog.Builder(ctx, R.style.hh_sdk_dialog)
                    .setMessage(resMsg)
                    .setPositiveButton(resPositive, (dialog, which) -> {
                        if(listener!=null) listener.submit();
                        dialog.dismiss();
                    })
                    .setNegativeButton(resNegative, (dialog, which) -> {
                        if(listener!=null) listener.cancel();
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception e){
            Logger.e("alertOnlyForMainUser error:"+e.getMessage());
        }
    }

    /**
     * Callback for the single button of alertWith1Button.
     */
    public interface AlertOneButtonListener{
        void submit();
    }

    /**
     * Callbacks for the positive (submit) and negative (cancel) buttons of alertWith2Button.
     */
    public interface AlertListener{
        void submit();
        void cancel();
    }
}
