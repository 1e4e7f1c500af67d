/*
 * Reports whether a user still needs details added; a null user counts as not needing them.
 */
package com.galmenix.android.sdk.module.call.data;

import com.galmenix.android.sdk.module.account.HHUserPro;

public class CallExpertCheck {
    public static boolean isExpertPhoneNull(HHUserPro selectUserInfo) {
        return selectUserInfo != null && selectUserInfo.needAddInfo();
    }
}
