/*
 * Filters TRTC network-quality samples and forwards a poor one, or a network-type change, to the
 * log backend through Log.sendNetInfo.
 */
package com.galmenix.android.sdk.video.chat;

import android.content.Context;

import com.galmenix.android.sdk.module.video.data.Log;
import com.orhanobut.logger.Logger;
import com.tencent.trtc.TRTCCloudDef;

public class NetQualityReport {
    private Context mContext;
    private int mCount = 0;

    public NetQualityReport(Context context) {
        this.mContext = context;
    }

    /**
     * Quality below 4 or null is ignored. Poor samples are counted and never reset: the first
     * three are skipped, only the fourth is sent, and from the fifth on it returns true without
     * sending.
     */
    public boolean report(String account, TRTCCloudDef.TRTCQuality quality) {
        if(quality == null) return false;
        if (quality != null && quality.quality < 4) {
            Logger.e("net quality is ok");
            return false;
        }
        if(++mCount >= 5) {
            return true;
        }
        if(mCount <= 3) {
            Logger.e("skip report in first");
            return false;
        }
        Log.NetInfo info = new Log.NetInfo(quality.quality);
        Log.sendNetInfo(mContext, account, info);
        return true;
    }

    public void netType(String account, int type) {
        Log.NetInfo info = new Log.NetInfo(0);
        info.changeNet = true;
        info.netType = type;
        Log.sendNetInfo(mContext, account, info);
    }
}
