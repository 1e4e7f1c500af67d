/*
 * Static hook only: on a forced logout it writes an error log entry and takes no other action.
 */
package com.galmenix.android.sdk.tim;

import com.orhanobut.logger.Logger;

/**
 * Hears what happens to the user's IM session.
 */
public class HHUserObserver {
    /** The account logged in elsewhere: this IM session has ended. */
    public static void onForceOffline() {
        Logger.e("IM session ended: logged in on another device");
    }
}
