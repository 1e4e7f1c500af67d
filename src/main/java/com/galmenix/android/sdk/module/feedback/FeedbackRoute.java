/*
 * Opens the order evaluation page in the SDK browser, using the test page when HHConfig.isTest()
 * is true and the other page otherwise.
 */
package com.galmenix.android.sdk.module.feedback;

import android.content.Context;

import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.SDKRoute;

public class FeedbackRoute {
    private static final String FeedbackSec = "https://sec.clinic.example/web_mobile/evaluation/home.html";
    private static final String FeedbackTest = "https://test.clinic.example/web_mobile/evaluation/home.html";

    public static void feedback(Context context, String orderId) {
        String baseUrl;
        if (HHConfig.isTest()) {
            baseUrl = FeedbackTest;
        } else {
            baseUrl = FeedbackSec;
        }
        // Example: order id 42 on a test build opens the test page followed by ?orderId=42.
        SDKRoute.browser(context, baseUrl + "?orderId=" + orderId);

    }
}
