/*
 * One static entry point that opens a drug order's cart URL in the SDK browser, or only logs an
 * error when the URL is missing.
 */
package com.galmenix.android.sdk.module.drug.otherCp;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.module.SDKRoute;
import com.orhanobut.logger.Logger;

/**
 * Orders of pharmacies other than the "ele" retailer: their cart page opens in the SDK browser.
 */
public class CommonCp {

    public static void buy(Context context, String drugOrderId, String cartUrl, boolean isIgnore) {
        // TextUtils.isEmpty covers both null and an empty string, so either ends here with an
        // error log and no page.
        if (TextUtils.isEmpty(cartUrl)) {
            Logger.e("no cart url for drug order " + drugOrderId);
            return;
        }
        // isIgnore is handed on to SDKRoute.browser unchanged.
        SDKRoute.browser(context, cartUrl, isIgnore);
    }
}
