/*
 * Five-argument signature that HHWXShare calls by reflection on the full share card.
 */
package com.galmenix.android.sdk.module.share;

import android.content.Context;

public abstract class HHWXShareCardApi {

    public abstract void onShareToWXMiniProgram(Context context, String hhMsgId, String userToken, String name, String wxId);
}
