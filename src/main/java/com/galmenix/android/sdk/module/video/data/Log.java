/*
 * Every record goes to VideoNetLog.send as a key/value map. Order-bound records get their order id
 * added by sendVideoRecord, while network reports carry the account instead.
 */
package com.galmenix.android.sdk.module.video.data;

import android.content.Context;

import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.log.VideoNetLog;

import java.util.HashMap;

/**
 * The call's records for the server log (VideoNetLog): events of an order, multi-call steps and
 * network reports.
 */
public class Log {
    /**
     * Only quality is set by the constructor; changeNet and netType stay false and 0 until the
     * caller assigns them.
     */
    public static class NetInfo {
        public int quality;
        public boolean changeNet;
        public int netType;

        public NetInfo(int quality) {
            this.quality = quality;
        }
    }

    public static void sendVideoRecord(Context context, String orderId, HashMap<String, Object> map) {
        // Adds to the caller's map in place; a null order id is sent as an empty string, so the
        // key is always present.
        map.put("orderId", orderId == null ? "" : orderId);
        VideoNetLog.send(context, map);
    }

    public static void sendLog(Context context, String orderId, String action, String extra) {
        // A null extra becomes an empty string; multiLog passes its log through as given.
        sendVideoRecord(context, orderId, Maps.of("action", action, "extra", extra == null ? "" : extra));
    }

    public static void multiLog(Context context, String orderId, String log) {
        sendVideoRecord(context, orderId, Maps.of("action", "multi", "extra", log));
    }

    public static void sendNetInfo(Context context, String account, NetInfo info) {
        VideoNetLog.send(context, Maps.of("action", "net_info", "account", account, "quality", info.quality,
                "changeNet", info.changeNet, "netType", info.netType));
    }
}
