/*
 * Background start-up for SdkCore. It fetches configuration from a URL built from the app id and
 * lets RjsbPreferences parse and persist it. It then copies the stored primary and secondary hosts
 * into the core and starts the timer and reporting when the core is enabled. Any exception ends
 * the thread silently.
 */
package com.netease.mobsecurity.rjsb;

import org.json.JSONObject;

public class InitThread extends Thread {
    final SdkCore core;

    public InitThread(SdkCore sdkCore) {
        super();
        core = sdkCore;
    }

    @Override
    public void run() {
        try{
            String url = String.format("", core.appId);
            JSONObject json = RequestBuilder2.fetchConfig(url, 3);
            if (json != null) {
                int code = SdkCore.preferences.parseConfig(json);
                // A 420 result from parsing gets one more fetch and parse; a null first fetch
                // likewise gets one retry.
                if (code == 420) {
                    new RequestBuilder2();
                    json = RequestBuilder2.fetchConfig(url, 3);
                    if (json != null) {
                        code = SdkCore.preferences.parseConfig(json);
                    }
                }
            } else {
                json = RequestBuilder2.fetchConfig(url, 3);
                if (json != null) {
                    int code = SdkCore.preferences.parseConfig(json);
                }
            }

            // Hosts are read from stored preferences even when every fetch failed, so a previously
            // saved configuration still applies.
            core.host  = SdkCore.preferences.readPrimary();
            core.secondaryHost  =  SdkCore.preferences.readSecondary();

            if (core.isEnabled()) {
                core.startTimer();
                core.startReporting();
            }
        }catch (Exception e) {

        }
    }

}
