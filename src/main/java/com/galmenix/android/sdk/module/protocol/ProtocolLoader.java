/*
 * Decides whether the user must confirm an updated agreement. It fetches protocol data for the
 * locally cached version, then either reports agreement at once or shows a dialog. The listener
 * gets true when the fetch fails or returns no update text, and otherwise the user's choice in the
 * dialog. It also opens the user and privacy agreement pages in the SDK browser.
 */
package com.galmenix.android.sdk.module.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.protocol.data.ProtocolCache;
import com.galmenix.android.sdk.module.protocol.data.ProtocolDC;
import com.galmenix.android.sdk.module.protocol.entity.ProtocolResult;
import com.galmenix.android.sdk.module.protocol.widget.HHBaseDialog;
import com.galmenix.android.sdk.module.protocol.widget.ProtocolDialog;

public class ProtocolLoader {

    public static void check(final Context context, final HHBaseDialog.HHConfirmListener listener){
        String version = ProtocolCache.version(context);
        // With no cached version, "0" is sent so the fetch still has a version to compare.
        if(version == null) version = "0";
        final ProtocolDC protocolDC = new ProtocolDC(context);
        protocolDC.fetchProtocol(version,new HHDataControllerListener() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
                // A failed fetch counts as agreement, and the listener receives true.
                if(!isSuccess){
                    if(listener != null) listener.agree(true);
                }else{
                    // The result is read from the controller's mData after success; null data or
                    // empty updateContent means nothing to confirm.
                    if(protocolDC.mData == null||TextUtils.isEmpty(protocolDC.mData.updateContent)){
                        if(listener != null) listener.agree(true);
                    }else{
                        checkResult(context,protocolDC.mData,listener);
                    }
                }
            }
        });
    }

    private static void checkResult(Context context,ProtocolResult result,final HHBaseDialog.HHConfirmListener listener){
        // With a null context no dialog is shown and the listener is never called.
        if(context == null) return;
        new ProtocolDialog(context, result, new HHBaseDialog.HHConfirmListener() {
            @Override
            public void agree(boolean confirm) {
                if(listener != null) listener.agree(confirm);
            }
        }).show();
    }

    public static void userProtocol(Context context,String title,String productId){
        SDKRoute.browser(context,title, ProtocolUrl.user(productId));
    }

    /**
     * The argument order differs from userProtocol, with productId before title.
     */
    public static void privacy(Context context,String productId,String title){
        SDKRoute.browser(context,title, ProtocolUrl.privacy(productId));
    }
}
