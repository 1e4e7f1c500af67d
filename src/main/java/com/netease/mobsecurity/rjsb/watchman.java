/*
 * Static entry point for the SDK that holds one shared SdkCore. The init overloads create that
 * core on first use, then pass it the token and the debug, network client and encryption settings.
 * getToken, start, stop and cleanSDKCache delegate to the core; until some init has run they do
 * nothing or return "".
 */
package com.netease.mobsecurity.rjsb;

import android.content.Context;

public class watchman {
    private static watchman instance = null;
    private static SdkCore sdkCore = null;

    private watchman() {

    }

    public static watchman getInstance() {
        if (instance == null) {
            instance = new watchman();
        }
        return instance;
    }

    /**
     * Uses the fixed level 9876.
     */
    public static String getToken(String token) {
        if (getInstance() != null) {
            if (sdkCore != null)
                return sdkCore.getToken(token, 9876);
        }
        return "";
    }

    public static String getToken(String token, int level) {
        if (getInstance() != null) {
            if (sdkCore != null)
                return sdkCore.getToken(token, level);
        }
        return "";
    }


    /**
     * Defaults: debug off, no custom network client, encryption on.
     */
    public static void init(Context context, String token) {
        if (getInstance() != null) {
            // The core is created only once; later init calls reuse it and call its init again
            // with the new arguments.
            if (sdkCore == null) {
                sdkCore = SdkCore.getInstance(context);
            }
            if (sdkCore != null) {
                sdkCore.init(context, token, false, null, true);
            }
        }
    }


    public static void init(Context context, String token, AbstractNetClient netClient, boolean isEncryption) {
        if (getInstance() != null) {
            if (sdkCore == null) {
                sdkCore = SdkCore.getInstance(context);
            }
            if (sdkCore != null) {
                sdkCore.init(context, token, false, netClient, isEncryption);
            }
        }
    }

    public static void init(Context context, String token, boolean debug) {
        if (getInstance() != null) {
            if (sdkCore == null) {
                sdkCore = SdkCore.getInstance(context);
            }
            if (sdkCore != null) {
                sdkCore.init(context, token, debug, null, true);
            }
        }
    }


    public static void start() {
        if (getInstance() != null) {
            if (sdkCore != null)
                sdkCore.start();
        }
    }

    public static void stop() {
        if (getInstance() != null) {
            if (sdkCore != null)
                sdkCore.stop();
        }
    }

    public static void cleanSDKCache() {
        if (getInstance() != null) {
            if (sdkCore != null) {
                sdkCore.cleanCache();
            }
        }
    }
}
