// Stand-in for the security SDK's risk-token engine (com.netease.mobsecurity; not served, its logic is native):
// init keeps the app's token (appId) and fetches the config (InitThread); when the config enables it and names a
// host, a timer collects the device data and reports it (RequestThread), and the token of the reply is kept.
package com.netease.mobsecurity.rjsb;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import java.util.Timer;

public class SdkCore {
    static RjsbPreferences preferences;
    static boolean reported;
    private static SdkCore instance;

    String appId = "";
    String host = "";
    String secondaryHost = "";
    private Context context;
    private Timer timer;
    private boolean initialized;

    public static synchronized SdkCore getInstance(Context context) {
        if (instance == null) instance = new SdkCore();
        return instance;
    }

    public void init(Context context, String token, boolean debug, AbstractNetClient netClient, boolean isEncryption) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appId = token == null ? "" : token;
        preferences = new RjsbPreferences(this.context);
        initialized = true;
        start();
    }

    /** The risk token of the last report; "" before init or any report. */
    public String getToken(String businessId, int level) {
        return initialized ? preferences.loadToken() : "";
    }

    public synchronized void start() {
        if (initialized && timer == null) new InitThread(this).start();
    }

    public synchronized void stop() {
        if (timer != null) timer.cancel();
        timer = null;
    }

    public void cleanCache() {
        if (preferences != null) preferences.clearAll();
        reported = false;
    }

    /** 1 when reporting, 0 when not enabled (no config, or no host to report to). */
    public Integer checkStatus() {
        return isEnabled() ? 1 : 0;
    }

    public boolean isEnabled() {
        return initialized && !host.isEmpty() && preferences.readEnabled();
    }

    synchronized void startTimer() {
        if (timer != null) return;
        timer = new Timer("rjsb", true);
        long interval = preferences.readInterval();
        timer.schedule(new SdkTimerTask(this), interval, interval);
    }

    void onTimerTick() {
        startReporting();
    }

    void startReporting() {
        new RequestThread(this).start();
    }

    /** The device data of a report. */
    String collectData() {
        try {
            JSONObject data = new JSONObject();
            data.put("appId", appId);
            data.put("package", context.getPackageName());
            data.put("model", Build.MODEL);
            data.put("os", Build.VERSION.SDK_INT);
            data.put("time", preferences.secondsSinceBase());
            return data.toString();
        } catch (Exception e) {
            return null;
        }
    }

    void onReported() {
        preferences.storeTime(System.currentTimeMillis());
    }
}
