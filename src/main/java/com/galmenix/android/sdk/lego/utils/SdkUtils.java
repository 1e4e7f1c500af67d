package com.galmenix.android.sdk.lego.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.user.Caches;

/**
 * Helpers about the SDK's own user.
 */
public class SdkUtils {
    /** True when the account (an RTC user id) is the logged-in user's. */
    public static boolean isSelf(Context context, String account) {
        return !TextUtils.isEmpty(account) && TextUtils.equals(account, Caches.getUUID(context));
    }
}
