/*
 * Opens delivery-platform pages in the SDK browser. h5OrderList shows the fixed order list, and
 * buy calls SDKRoute.backMessage before opening the given URL.
 */
package com.galmenix.android.sdk.module.drug.ele;

import android.content.Context;

import com.galmenix.android.sdk.base.utils.HHActivityCompat;
import com.galmenix.android.sdk.module.SDKRoute;
import com.orhanobut.logger.Logger;

public class Ele {

    public static void h5OrderList(Context context) {
        String url = "https://h5.ele.me/order";
        SDKRoute.browser(context,url);
    }

    public static void buy(Context context, String eleUrl) {
        try {
            // Nothing opens when the context's activity is already gone; other failures are only
            // logged.
            if (HHActivityCompat.isDead(context)) return;
            SDKRoute.backMessage(context);
            SDKRoute.browser(context, "", eleUrl, true);
        } catch (Exception e) {
            Logger.e("");
        }
    }
}
