/*
 * Thin routing layer: statistics logs go to HHStatistics, and tracking points go to HHPointNet.
 */
package com.galmenix.android.sdk.log;

import android.content.Context;

import java.util.HashMap;

public class SystemNetLog {
    public static void send(Context context, HashMap<String,Object> map){
        HHStatistics.send(context,map);
    }

    public static void sendPoint(Context context, HashMap<String, Object> map) {
        HHPointNet.send(context,map);
    }
}
