/*
 * Reports a click as fast when it comes within 3000 ms of the last accepted click. The timestamp
 * is shared by every caller.
 */
package com.galmenix.android.sdk.module.video.viewModel.chat;

public class FastChangeUtil {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 3000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
