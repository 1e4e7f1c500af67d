/*
 * Three-argument signature that HHWXShare calls reflectively on the mini card.
 */
package com.galmenix.android.sdk.module.share;

import android.content.Context;

public abstract class HHWXShareMiniCardApi {
    public abstract void onShareToWXMiniProgram(Context context, String hhMsgId, String wxMiniAppId);
}
